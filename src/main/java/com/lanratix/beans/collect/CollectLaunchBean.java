/*
 * Data holder for one page-open record: when it happened, which page, the session it belongs to,
 * and a position.
 */
package com.lanratix.beans.collect;

/**
 * Description:页面打开数据收集
 */
public class CollectLaunchBean {

    /**
     * Time and position are plain strings; their format is whatever the caller stores.
     */
    private String datetime; // 触发动作发生的时间

    private String access; // 事件发生时所在的页面id

    private String session_id; // 页面启动的时候一个session

    private String gps; // 坐标

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
