/*
 * Groups CompareCar rows under one section heading. The list is stored as given, so it stays null
 * until set.
 */
package com.lanratix.beans.choose;

import java.util.List;

/**
 * A parameter section and its rows.
 */
public class CompareCarBean {
    private String text;
    private List<CompareCar> list;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<CompareCar> getList() {
        return list;
    }

    public void setList(List<CompareCar> list) {
        this.list = list;
    }
}
