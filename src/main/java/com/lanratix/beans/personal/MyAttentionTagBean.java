/*
 * Wraps the list of NewsTagBean tags the user follows. The list stays null until set, so check it
 * before looping.
 */
package com.lanratix.beans.personal;

import com.lanratix.beans.news.NewsTagBean;

import java.util.List;

/**
 * The user's subscribed tags (reply of personaltaglist).
 */
public class MyAttentionTagBean
{
    private List<NewsTagBean> taglist;

    public List<NewsTagBean> getTaglist()
    {
        return taglist;
    }

    public void setTaglist(List<NewsTagBean> taglist)
    {
        this.taglist = taglist;
    }
}
