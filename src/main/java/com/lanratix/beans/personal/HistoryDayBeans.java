package com.lanratix.beans.personal;

import java.util.List;

/**
 * One day of the reading history: the number of articles read and the articles.
 */
public class HistoryDayBeans
{
    private String count;
    private List<HistoryNewsBean> list;

    public String getCount()
    {
        return count;
    }

    public void setCount(String count)
    {
        this.count = count;
    }

    public List<HistoryNewsBean> getList()
    {
        return list;
    }

    public void setList(List<HistoryNewsBean> list)
    {
        this.list = list;
    }
}
