/*
 * Wraps the list of identity entries, ShenfenListBean, under prelist.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:身份标签bean
 */
public class ShenfenTagBean {
    /**
     * Package-private and starts empty; same-package code can reach it directly.
     */
    List<ShenfenListBean> prelist = new ArrayList<>(); // 身份列表

    public List<ShenfenListBean> getPrelist() {
        return prelist;
    }

    public void setPrelist(List<ShenfenListBean> prelist) {
        this.prelist = prelist;
    }
}
