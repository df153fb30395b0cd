/*
 * Holds one car of the model and gallery recommendations: its picture and picture count, the
 * brand, series and model ids and names, and its price, all as strings set from a reply.
 */
package com.lanratix.beans.news;

/**
 * Description:车型、图集推荐里的车
 */
public class NewsPicBean {
    private String img; // 图片地址
    /**
     * A picture count held as text; parse it before using it as a number.
     */
    private String number; // 图片数
    private String bname; // 品牌名称
    private String sname; // 车系名称
    /**
     * Holds ids at three levels, brand, series and model. Each is set on its own, and nothing here
     * checks that they belong together.
     */
    private String brandid; // 品牌id
    private String serialid; // 车系id
    private String carid; // 车型id
    private String name; // 车型名称
    private String price; // 价格

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getSerialid() {
        return serialid;
    }

    public void setSerialid(String serialid) {
        this.serialid = serialid;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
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
}
