/*
 * Holds one guide-page tag and whether the user has picked it. It is Serializable so it can be
 * passed along whole.
 */
package com.lanratix.beans.common;

import java.io.Serializable;

/**
 * Description:引导页标签
 */
public class TagBean implements Serializable {
    private String id; // 标签id
    private String name; // 标签名称
    /**
     * Defaults to false, so every tag starts unselected until setSelect marks it.
     */
    private boolean select; // 是否选中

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
