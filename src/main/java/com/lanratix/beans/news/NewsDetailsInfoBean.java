/*
 * Holds one article's detail: its text as HTML, its source, time, original link, pictures and
 * tags, all set from a reply.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:详情的文章内容
 */
public class NewsDetailsInfoBean {
    private String newsid; // 文章id
    private String title; // 标题
    /**
     * Holds HTML markup as received. It is not escaped or changed here, so whatever displays it
     * decides how the markup is handled.
     */
    private String content; // 正文 (HTML)
    private String source; // 来源
    /**
     * Seconds as text, unlike the millisecond fields elsewhere in these beans; multiply by 1000 to
     * get milliseconds, so 60 becomes 60000.
     */
    private String createtime; // 生成时间 (秒)
    private String ifengurl; // 原文地址
    private String ifengorig; // 是否原创
    /**
     * topimg and sharepic are two separate pictures; neither falls back to the other here.
     */
    private String topimg; // 头图
    private String sharepic; // 分享图
    /**
     * Starts empty so a reader can loop over the tags at once; setTaglist can still put null here.
     */
    private List<NewsTagBean> taglist = new ArrayList<>(); // 标签

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIfengurl() {
        return ifengurl;
    }

    public void setIfengurl(String ifengurl) {
        this.ifengurl = ifengurl;
    }

    public String getIfengorig() {
        return ifengorig;
    }

    public void setIfengorig(String ifengorig) {
        this.ifengorig = ifengorig;
    }

    public String getTopimg() {
        return topimg;
    }

    public void setTopimg(String topimg) {
        this.topimg = topimg;
    }

    public String getSharepic() {
        return sharepic;
    }

    public void setSharepic(String sharepic) {
        this.sharepic = sharepic;
    }

    public List<NewsTagBean> getTaglist() {
        return taglist;
    }

    public void setTaglist(List<NewsTagBean> taglist) {
        this.taglist = taglist;
    }
}
