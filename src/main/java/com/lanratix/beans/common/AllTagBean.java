/*
 * Holds one guide-page tag group: its id, its name and the TagBean tags under it.
 */
package com.lanratix.beans.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:引导页标签分组
 */
public class AllTagBean {
    private String id; // 分组id
    private String name; // 分组名称
    /**
     * Starts as an empty list, so a reader can loop over it before anything is set; setList can
     * still replace it with null.
     */
    private List<TagBean> list = new ArrayList<>(); // 分组下的标签

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TagBean> getList() {
        return list;
    }

    public void setList(List<TagBean> list) {
        this.list = list;
    }
}
