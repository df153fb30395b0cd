/*
 * Holds one news tag: its id, its name and whether the user follows it.
 */
package com.lanratix.beans.news;

/**
 * Description:新闻标签
 */
public class NewsTagBean {
    private String tagid; // 标签id
    private String tagname; // 标签名称
    /**
     * Defaults to "0", so a tag that is never given a value reads as not followed; compare it with
     * "1" using equals.
     */
    private String selected = "0"; // "1" 已关注

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
