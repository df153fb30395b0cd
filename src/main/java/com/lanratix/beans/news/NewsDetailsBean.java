/*
 * Data holder for a news detail response: like and comment counts, a favourite flag, the article
 * info and an identity list.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:详情返回数据
 */
public class NewsDetailsBean {
    /**
     * Counts and the flag are strings, so callers parse or compare the text.
     */
    private String fanum;
    private String commentnum;
    private String isfavor;

    /**
     * Null until set, unlike identitylist, which starts empty.
     */
    private NewsDetailsInfoBean newsInfo;
    private List<NewsTagBean> identitylist = new ArrayList<>(); // 身份列表

    public String getFanum() {
        return fanum;
    }

    public void setFanum(String fanum) {
        this.fanum = fanum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(String isfavor) {
        this.isfavor = isfavor;
    }

    public NewsDetailsInfoBean getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(NewsDetailsInfoBean newsInfo) {
        this.newsInfo = newsInfo;
    }

    /**
     * Returns the bean's own list; setIdentitylist replaces it outright.
     */
    public List<NewsTagBean> getIdentitylist() {
        return identitylist;
    }

    public void setIdentitylist(List<NewsTagBean> identitylist) {
        this.identitylist = identitylist;
    }
}
