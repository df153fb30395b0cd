/*
 * Container for collected analytics: one header plus launch, event and exception record lists.
 */
package com.lanratix.beans.collect;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:最终收集的数据bean
 */
public class CollectBean {

    /**
     * Every field starts non-null, so records can be added through the getters without first
     * creating the lists.
     */
    private CollectHeaderBean header = new CollectHeaderBean();// 头部信息
    private List<CollectLaunchBean> launch = new ArrayList<>(); // 应用打开的收集记录
    private List<CollectEventBean> event = new ArrayList<>(); // 应用内部的事件记录
    private List<CollectExceptionBean> exception = new ArrayList<>(); // 应用内部的异常记录

    /**
     * Getters return the bean's own objects, so adding to a returned list changes this bean;
     * setters replace the object outright.
     */
    public CollectHeaderBean getHeader() {
        return header;
    }

    public void setHeader(CollectHeaderBean header) {
        this.header = header;
    }

    public List<CollectLaunchBean> getLaunch() {
        return launch;
    }

    public void setLaunch(List<CollectLaunchBean> launch) {
        this.launch = launch;
    }

    public List<CollectEventBean> getEvent() {
        return event;
    }

    public void setEvent(List<CollectEventBean> event) {
        this.event = event;
    }

    public List<CollectExceptionBean> getException() {
        return exception;
    }

    public void setException(List<CollectExceptionBean> exception) {
        this.exception = exception;
    }
}
