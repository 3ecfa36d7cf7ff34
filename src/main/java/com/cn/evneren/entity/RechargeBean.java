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

    public String getMonth() {
        return month;
    }

    public boolean isDiscount() {
        return discount;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }
}
