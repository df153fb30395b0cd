/*
 * Holds one colour choice of the picture filter: an id, the name to show, and color, a colour
 * value kept as text exactly as received.
 */
package com.lanratix.beans.choose;

/**
 * A body colour of the picture filter.
 */
public class ColorBean {
    private String colorId;
    private String colorName;
    private String color;

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
