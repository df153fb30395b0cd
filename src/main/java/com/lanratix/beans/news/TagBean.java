/*
 * Holds one page of a tag or identity news list together with its follow state.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:标签、身份新闻列表返回数据
 */
public class TagBean {
    private String focus; // 是否已关注, 0 未关注
    /**
     * Id of the last item on this page, kept as text; it marks where this page ends.
     */
    private String lastid; // 本次返回的最后一条数据id
    /**
     * Starts empty, so an empty page can be looped over; NewsItemBean rows are held as given.
     */
    private List<NewsItemBean> data = new ArrayList<>(); // 列表数据

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public List<NewsItemBean> getData() {
        return data;
    }

    public void setData(List<NewsItemBean> data) {
        this.data = data;
    }
}
