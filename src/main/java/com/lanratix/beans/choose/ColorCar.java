/*
 * Data holder pairing one colour id with the CarPic entries for that colour.
 */
package com.lanratix.beans.choose;

import java.util.List;

/**
 * @类描述：不同颜色
 */
public class ColorCar {
    private String colorId;

    /**
     * Null until setList is called; there is no empty default.
     */
    private List<CarPic> list;

    public List<CarPic> getList() {
        return list;
    }

    public void setList(List<CarPic> list) {
        this.list = list;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }
}
