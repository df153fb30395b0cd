/*
 * Holds one group-buy series with its logo and its Car models. It is Serializable, so the list it
 * holds and each Car must also be serializable.
 */
package com.lanratix.beans.sale;

import java.io.Serializable;
import java.util.List;

/**
 * Description:团购车系及其车型; 品牌团购只有名称
 */
public class SerialCar implements Serializable {
    private String serialId;
    private String serialName;
    private String serialLogo;
    /**
     * For a brand group buy only the name is filled, so this list can be null; check it before
     * looping.
     */
    private List<Car> list;

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getSerialLogo() {
        return serialLogo;
    }

    public void setSerialLogo(String serialLogo) {
        this.serialLogo = serialLogo;
    }

    public List<Car> getList() {
        return list;
    }

    public void setList(List<Car> list) {
        this.list = list;
    }
}
