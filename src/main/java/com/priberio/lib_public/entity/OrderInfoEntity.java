package com.priberio.lib_public.entity;

/**
 * A VIP order of the child: what was bought, when, until when, for how much, and whether it is paid.
 */
public class OrderInfoEntity {
    private String orderNo;
    private String productName;
    private String createTime;
    private String endTime;
    /**
     * price and the times are Strings as sent; parse price before any arithmetic.
     */
    private String price;
    /** 0 unpaid, 1 paid. */
    private int payStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Defaults to 0, unpaid, when the reply omits payStatus.
     */
    public int getPayStatus() {
        return payStatus;
    }
}
