/*
 * Carries one picture entry as strings. A single picture has its url and name; for a group, url is
 * the cover and count holds how many pictures the group has. Nothing is validated, and count stays
 * text, so callers parse it when they need a number.
 */
package com.lanratix.beans.choose;

/**
 * A picture, or a picture group's cover with its count.
 */
public class CarPic {
    private String carId;
    private String colorid;
    private String name;
    private String url;
    private String count;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setColorid(String colorid) {
        this.colorid = colorid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
