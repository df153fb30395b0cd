/*
 * Data holder for one identity entry: its id and its display name.
 */
package com.lanratix.beans.news;

/**
 * Description:身份bean
 */
public class ShenfenListBean {

    /**
     * Both values are strings with no default, so they are null until set.
     */
    private String preid; // 身份id
    private String prevalue; // 身份名称

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public String getPrevalue() {
        return prevalue;
    }

    public void setPrevalue(String prevalue) {
        this.prevalue = prevalue;
    }
}
