/*
 * Holds one special: a title, lead text and head picture, then its articles as NewsListBean rows
 * and its tags as NewsTagBean rows.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:专题内容
 */
public class SpecialDataBean {
    private String title; // 标题
    private String desc; // 导语
    private String img; // 头图
    /**
     * Both lists start empty, so a special with no articles or no tags can be shown without a null
     * check, unless a setter puts null in.
     */
    private List<NewsListBean> newslist = new ArrayList<>(); // 专题新闻
    private List<NewsTagBean> tagslist = new ArrayList<>(); // 专题标签

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<NewsListBean> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<NewsListBean> newslist) {
        this.newslist = newslist;
    }

    public List<NewsTagBean> getTagslist() {
        return tagslist;
    }

    public void setTagslist(List<NewsTagBean> tagslist) {
        this.tagslist = tagslist;
    }
}
