/*
 * Holds one article of the latest and followed lists, mostly as strings, with a read flag and a
 * tag list. It is filled from a reply and read by the list screens.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:最新、关注列表的新闻
 */
public class News {
    private String id; // 文章id
    /**
     * Two type fields come from different reply keys. type here holds tztype, the kind linked to
     * the right-side picture, and newsType holds the reply's type, the UGC kind, so keep that
     * mapping straight when binding.
     */
    private String type; // 右侧图关联类型 (tztype)
    private String newsType; // UGC类型 (type)
    private String title; // 标题
    private String logo; // 图片地址
    private String funNum; // 喜欢数
    private String isLike; // 是否已经喜欢
    private String ifengOrig; // 是否原创
    /**
     * time and showtime use different units, seconds and milliseconds. Multiply time by 1000
     * before comparing the two; for example, 90 seconds is 90000 ms.
     */
    private String time; // 生成时间 (秒)
    private String showtime; // 显示时间 (毫秒)
    /**
     * A plain boolean that is false until setRead(true), unlike the text flags beside it.
     */
    private boolean read; // 是否已读
    private String engine;
    private String first; // 第一页的数据为1
    /**
     * Starts as an empty list, and setTagList can replace it with any list, including null.
     */
    private List<NewsTagBean> tagList = new ArrayList<>(); // 标签

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIfengOrig() {
        return ifengOrig;
    }

    public void setIfengOrig(String ifengOrig) {
        this.ifengOrig = ifengOrig;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setTagList(List<NewsTagBean> tagList) {
        this.tagList = tagList;
    }
}
