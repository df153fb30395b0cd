/*
 * Holds one dealer's details as strings that are set from a reply and read by the screens. Values
 * are stored as given with no checks, so a missing value stays null.
 */
package com.lanratix.beans.choose;

/**
 * A dealer of a series.
 */
public class CarShop {
    private String dealerid;
    private String coaName;
    private String phone;
    private String address;
    private String type;
    /**
     * Guide price is text as received, with no unit or parsing applied here.
     */
    private String guidePrice;

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getCoaName() {
        return coaName;
    }

    public void setCoaName(String coaName) {
        this.coaName = coaName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }
}
