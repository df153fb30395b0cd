/*
 * Holds one group-buy entry of the discount list as strings set from a reply, plus an int
 * discountType that tells which kind of group buy it is.
 */
package com.lanratix.beans.discount;

/**
 * Description:优惠列表中的一条团购
 */
public class GroupOnBean {
    private String brandId;
    private String brandLogo;
    /**
     * Kept as text in the form of a fraction such as 0.92; nothing here checks that form, so a
     * reader who shows it as a percent must parse it first.
     */
    private String discount; // 折扣, 如 0.92
    /**
     * Milliseconds as text; parse it as a long, because an int overflows past 2147483647 ms, which
     * is under 25 days.
     */
    private String endDate; // 毫秒
    private String grouponId;
    private String grouponName;
    private String icon;
    private String number; // 报名人数
    private String startDate;
    /**
     * As an int it defaults to 0, the model group buy, if it is never set; 1 marks a brand group
     * buy.
     */
    private int discountType; // 0 车型团购, 1 品牌团购

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(String grouponId) {
        this.grouponId = grouponId;
    }

    public String getGrouponName() {
        return grouponName;
    }

    public void setGrouponName(String grouponName) {
        this.grouponName = grouponName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }
}
