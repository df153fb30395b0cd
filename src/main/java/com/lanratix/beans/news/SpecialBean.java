/*
 * Wraps a special reply, whose content sits in data and stays null until set.
 */
package com.lanratix.beans.news;

/**
 * Description:专题返回数据
 */
public class SpecialBean {
    private SpecialDataBean data;

    public SpecialDataBean getData() {
        return data;
    }

    public void setData(SpecialDataBean data) {
        this.data = data;
    }
}
