/*
 * Holds three HistoryDayBeans values (today, yesterday and byesterday), each read and written
 * through its own plain getter and setter with no checks, so any of them is null until it is set.
 */
package com.lanratix.beans.personal;

public class HistoryBean
{
    private HistoryDayBeans today;
    private HistoryDayBeans yesterday;
    private HistoryDayBeans byesterday;

    public HistoryDayBeans getToday()
    {
        return today;
    }

    public void setToday(HistoryDayBeans today)
    {
        this.today = today;
    }

    public HistoryDayBeans getYesterday()
    {
        return yesterday;
    }

    public void setYesterday(HistoryDayBeans yesterday)
    {
        this.yesterday = yesterday;
    }

    public HistoryDayBeans getByesterday()
    {
        return byesterday;
    }

    public void setByesterday(HistoryDayBeans byesterday)
    {
        this.byesterday = byesterday;
    }
}
