package com.lanratix.beans.personal;

/**
 * A liked article. pictype "1" has a picture, "2" is a special, anything else is text only;
 * isselected "1" marks a row checked in edit mode (set by the screen, not by the server).
 */
public class LikeListBean
{
    private String newsid;
    private String title;
    private String pic;
    private String pictype;
    private String tztype;
    private String isselected;

    public String getNewsid()
    {
        return newsid;
    }

    public void setNewsid(String newsid)
    {
        this.newsid = newsid;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public String getPictype()
    {
        return pictype;
    }

    public void setPictype(String pictype)
    {
        this.pictype = pictype;
    }

    public String getTztype()
    {
        return tztype;
    }

    public void setTztype(String tztype)
    {
        this.tztype = tztype;
    }

    public String getIsselected()
    {
        return isselected;
    }

    public void setIsselected(String isselected)
    {
        this.isselected = isselected;
    }
}
