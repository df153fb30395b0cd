/*
 * Holds one model of a group buy: its id, name, engine text, guide price and group price, all as
 * strings. It is Serializable so it can be passed on whole.
 */
package com.lanratix.beans.sale;

import java.io.Serializable;

/**
 * Description:团购车型
 */
public class Car implements Serializable {
    private String carId;
    private String carName;
    private String engine; // 排量信息
    private String price; // 指导价
    /**
     * The group price is text kept apart from the guide price; nothing here keeps it below the
     * guide price.
     */
    private String minPrice; // 团购价

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
}
