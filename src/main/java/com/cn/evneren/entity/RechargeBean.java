package com.cn.evneren.entity;

/**
 * One membership offer of the recharge screens: its text, months, price, discounted price and
 * whether it is discounted.
 */
public class RechargeBean {

    private String content;
    private String month;
    private boolean discount;
    private String price;
    private String discountPrice;

    public RechargeBean(String content, String month, boolean discount, String price, String discountPrice) {
        this.content = content;
        this.month = month;
        this.discount = discount;
        this.price = price;
        this.discountPrice = discountPrice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
