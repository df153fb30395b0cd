/*
 * Holds one article of the special, price-drop and recommended lists as strings, including brand
 * and series names and a price-drop amount.
 */
package com.lanratix.beans.news;

/**
 * Description:专题、降价、精彩推荐里的新闻
 */
public class NewsListBean {
    private String newsid; // 文章id
    /**
     * Kept as text. The same kind of value appears as type in News and as tztype in
     * HistoryNewsBean, so code that maps between these beans must copy it across explicitly.
     */
    private String tztype; // 右侧图关联类型
    private String title; // 标题
    private String img; // 图片地址
    private String url; // 文章地址
    private String bname; // 品牌名称
    private String sname; // 车系名称
    /**
     * Text as received, with no unit or sign fixed here; parse it before doing any arithmetic.
     */
    private String downprice; // 降价
    /**
     * A count held as text; parse it first if it has to change by one.
     */
    private String fanum; // 喜欢数
    /**
     * isfavor, isread and ifengorig are flags held as strings, not booleans, so a test compares
     * text, and a null value matches neither state.
     */
    private String isfavor; // 是否已经喜欢
    private String isread; // 是否已读
    private String ifengorig; // 是否原创
    private String source; // 来源

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getTztype() {
        return tztype;
    }

    public void setTztype(String tztype) {
        this.tztype = tztype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getDownprice() {
        return downprice;
    }

    public void setDownprice(String downprice) {
        this.downprice = downprice;
    }

    public String getFanum() {
        return fanum;
    }

    public void setFanum(String fanum) {
        this.fanum = fanum;
    }

    public String getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(String isfavor) {
        this.isfavor = isfavor;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getIfengorig() {
        return ifengorig;
    }

    public void setIfengorig(String ifengorig) {
        this.ifengorig = ifengorig;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
