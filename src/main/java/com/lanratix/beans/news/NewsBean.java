/*
 * Data holder for one page of the news feed: version and status strings, first and last ids of the
 * page, and regular and pinned item lists.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:封面的bean
 */
public class NewsBean {
    private String version; // 版本号
    private String istoplist; // 是否有刷新数据
    /**
     * firstid and lastid mark the edges of the page returned in this response.
     */
    private String firstid; // 本次返回的第一条数据id
    private String lastid; // 本次返回的最后一条数据id
    private String status; // 状态码

    /**
     * Both lists start empty, so the getters return null only if a setter stored null.
     */
    private List<NewsItemBean> data = new ArrayList<>();// 列表数据
    private List<NewsItemBean> fixeddata = new ArrayList<>();// 固顶的数据

    public String getIstoplist() {
        return istoplist;
    }

    public void setIstoplist(String istoplist) {
        this.istoplist = istoplist;
    }

    public String getFirstid() {
        return firstid;
    }

    public void setFirstid(String firstid) {
        this.firstid = firstid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the bean's own list, so changes to it change this bean.
     */
    public List<NewsItemBean> getData() {
        return data;
    }

    public void setData(List<NewsItemBean> data) {
        this.data = data;
    }

    public List<NewsItemBean> getFixeddata() {
        return fixeddata;
    }

    public void setFixeddata(List<NewsItemBean> fixeddata) {
        this.fixeddata = fixeddata;
    }
}
