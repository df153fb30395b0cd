package com.lanratix.beans.personal;

import com.lanratix.beans.news.NewsTagBean;

import java.util.List;

/**
 * All tags in their groups (reply of taglist); a tag's selected is "1" when subscribed.
 */
public class AllTagBean
{
    private List<TagGroup> data;

    public List<TagGroup> getData()
    {
        return data;
    }

    public void setData(List<TagGroup> data)
    {
        this.data = data;
    }

    public static class TagGroup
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
}
