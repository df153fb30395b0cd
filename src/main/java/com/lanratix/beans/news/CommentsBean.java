/*
 * Holds a comment listing split into a hottest list and a newest list of CommentsItemBean.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:评论bean
 */
public class CommentsBean {

    /**
     * Both lists start empty, so a response without one of them still gives a non-null list.
     */
    private List<CommentsItemBean> hottest = new ArrayList<>(); // 热评
    private List<CommentsItemBean> newest = new ArrayList<>(); // 新评

    public List<CommentsItemBean> getHottest() {
        return hottest;
    }

    public void setHottest(List<CommentsItemBean> hottest) {
        this.hottest = hottest;
    }

    public List<CommentsItemBean> getNewest() {
        return newest;
    }

    public void setNewest(List<CommentsItemBean> newest) {
        this.newest = newest;
    }
}
