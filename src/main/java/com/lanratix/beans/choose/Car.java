/*
 * Holds one row of the choose screens as plain strings that setters fill and getters read back.
 * Nothing is checked or converted, so a null stays null and an empty string stays empty. The class
 * is Serializable and every field is a String, so the whole object can be written out as it is;
 * any new field must keep that true.
 */
package com.lanratix.beans.choose;

import java.io.Serializable;

/**
 * One row of the choose screens: a brand, series or car (CityActivity keeps a city's code in serialId).
 */
public class Car implements Serializable {
    /**
     * Ids are kept as text, so compare two rows' ids with equals, not ==.
     */
    private String carId;
    private String serialId;
    private String brandId;
    private String shopId;
    private String name;
    /**
     * Price is stored exactly as received, so any unit or format comes from the source and not
     * from this class.
     */
    private String price;
    private String logo;
    private String engine;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }
}
