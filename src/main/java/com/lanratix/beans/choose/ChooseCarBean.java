/*
 * Pairs a section heading with its list of Car rows. The bean is Serializable, so the list it
 * holds and each Car must also be serializable for it to be written out.
 */
package com.lanratix.beans.choose;

import java.io.Serializable;
import java.util.List;

/**
 * A lettered or titled section and its rows.
 */
public class ChooseCarBean implements Serializable {
    private String text;
    private List<Car> list;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Car> getList() {
        return list;
    }

    public void setList(List<Car> list) {
        this.list = list;
    }
}
