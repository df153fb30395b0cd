/*
 * Holds the tags a user marked as not interesting. The list starts empty, so reading it before
 * anything is set gives no tags.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:不感兴趣的标签
 */
public class HateBean {
    private List<NewsTagBean> exttaglist = new ArrayList<>();

    public List<NewsTagBean> getExttaglist() {
        return exttaglist;
    }

    public void setExttaglist(List<NewsTagBean> exttaglist) {
        this.exttaglist = exttaglist;
    }
}
