/*
 * Holds one read article of the history: its id, title and tztype, all as strings set from a
 * reply.
 */
package com.lanratix.beans.personal;

/**
 * An article in the reading history.
 */
public class HistoryNewsBean
{
    private String newsid;
    private String title;
    /**
     * The same kind of linked-type key as tztype in NewsListBean, kept as text.
     */
    private String tztype;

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

    public String getTztype()
    {
        return tztype;
    }

    public void setTztype(String tztype)
    {
        this.tztype = tztype;
    }
}
