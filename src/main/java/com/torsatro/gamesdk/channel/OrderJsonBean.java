/*
 * Receives the host's order JSON through Gson: each key fills the field of the same name, and
 * absent keys stay null. amount and count are kept as text, leaving their parsing to whoever reads
 * them.
 */
package com.torsatro.gamesdk.channel;

/**
 * The host's order JSON, filled by Gson; amount and count come as strings.
 */
public class OrderJsonBean {

    private String cpOrderID;
    /**
     * Text such as 6.0; the test's version with six instead makes pay report FAILED and open no
     * page.
     */
    private String amount;
    private String count;
    private String goodsID;
    private String goodsName;
    private String goodsDesc;
    private String extrasParams;
    private String timestamp;
    /**
     * The test's version with sign emptied also makes pay report FAILED without a page.
     */
    private String sign;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
