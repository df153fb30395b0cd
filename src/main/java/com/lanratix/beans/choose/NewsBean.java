/*
 * Holds one news row of a series as strings taken from a reply: ids, title, date, logo picture and
 * url. Values are kept exactly as received, so the date stays text in whatever form the source
 * used and is not parsed here.
 */
package com.lanratix.beans.choose;

/**
 * A market-news row of a series.
 */
public class NewsBean {
    private String serialId;
    private String newsId;
    private String title;
    private String date;
    private String logo;
    private String url;

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
