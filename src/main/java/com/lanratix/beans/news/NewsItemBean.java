/*
 * Data holder for one feed item: display text and image, ids, timestamps, type and state flags,
 * and nested tag, picture and multi-item lists. It is the element type of the feed's data and
 * fixeddata lists. Every scalar is a String, so flags such as isfavor, isFixed and isread and the
 * fanum count are text that callers compare or parse themselves. The four lists start as empty
 * ArrayLists and are exposed directly.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页UGC
 */
public class NewsItemBean {
    /**
     * A favourite toggle must update isfavor and fanum together, since nothing here keeps the two
     * in step.
     */
    private String isfavor; // 是否已经喜欢
    private String fanum;// 喜欢数
    private String img; // 图片地址
    private String title; // 标题
    private String desc; // 文字
    private String type; // UGC类型
    private String newsid; // 文章id
    /**
     * createtime and showtime are separate fields; storing one does not set the other.
     */
    private String createtime; // 生成时间
    private String position;
    private String empty; // newslist为空时，标记
    private String engine;
    private String isFixed; // 是否是标头
    private String showtime; // 显示时间
    private String sourceid; // 板块ID
    private String recomlabel; // 推荐标签
    private String ifengorig;
    private String tztype; // 右侧图关联类型
    private String isread; // 是否已读

    /**
     * taglist and exttaglist hold the same type but are stored and read separately.
     */
    private List<NewsTagBean> taglist = new ArrayList<>();
    private List<NewsTagBean> exttaglist = new ArrayList<>();

    /**
     * piclist and newslist start empty, so an item without them still yields non-null lists.
     */
    private List<NewsPicBean> piclist = new ArrayList<>(); // 图集列表数据
    private List<NewsListBean> newslist = new ArrayList<>();// 多图展示的数据

    public String getIfengorig() {
        return ifengorig;
    }

    public void setIfengorig(String ifengorig) {
        this.ifengorig = ifengorig;
    }

    public String getRecomlabel() {
        return recomlabel;
    }

    public void setRecomlabel(String recomlabel) {
        this.recomlabel = recomlabel;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public String getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(String isfavor) {
        this.isfavor = isfavor;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFanum() {
        return fanum;
    }

    public void setFanum(String fanum) {
        this.fanum = fanum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Returns the item's own list, so adding or removing entries through it changes the item.
     */
    public List<NewsTagBean> getTaglist() {
        return taglist;
    }

    public void setTaglist(List<NewsTagBean> taglist) {
        this.taglist = taglist;
    }

    public List<NewsTagBean> getExttaglist() {
        return exttaglist;
    }

    public void setExttaglist(List<NewsTagBean> exttaglist) {
        this.exttaglist = exttaglist;
    }

    public List<NewsPicBean> getPiclist() {
        return piclist;
    }

    /**
     * Replaces the list object; a list fetched earlier through getPiclist no longer reflects the
     * item.
     */
    public void setPiclist(List<NewsPicBean> piclist) {
        this.piclist = piclist;
    }

    public List<NewsListBean> getNewslist() {
        return newslist;
    }

    /**
     * A null passed here makes getNewslist return null, unlike the empty default.
     */
    public void setNewslist(List<NewsListBean> newslist) {
        this.newslist = newslist;
    }

    public String getTztype() {
        return tztype;
    }

    public void setTztype(String tztype) {
        this.tztype = tztype;
    }

    /**
     * Read state is stored as a string, like the other flags.
     */
    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
}
