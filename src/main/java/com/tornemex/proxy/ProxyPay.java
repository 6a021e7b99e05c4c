/*
 * Holds one order as plain mutable fields, filled through setters and read by
 * BstProxyManager.createOrder, which puts each into the pay page's query string. The field names
 * are the query keys themselves. The seven string fields are percent-encoded there, while
 * gamecount and order_amount go in as Java prints them.
 */
package com.tornemex.proxy;

/**
 * The order handed to a ProxyManager.
 */
public class ProxyPay {

    /**
     * A string field left null is sent as an empty query value, because BstProxyManager.encode
     * turns null into an empty string first.
     */
    private String cp_order_id;
    private String sign;
    private String timestamp;
    private String goods_id;
    private String goods_name;
    private String goods_desc;
    /**
     * Defaults to 0 when never set, and is sent as gamecount=0 then.
     */
    private int gamecount;
    /**
     * Appended with Double's string form, so an amount of 6 reaches the URL as 6.0, which is what
     * the test's pay URL check expects.
     */
    private double order_amount;
    private String extrasParams;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public int getGamecount() {
        return gamecount;
    }

    public void setGamecount(int gamecount) {
        this.gamecount = gamecount;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
