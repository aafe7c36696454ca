/*
 * Holds an order answer. ret is a String that callers compare with "1", and pay_url is the page
 * opened for payment.
 */
package com.teldetro.gamesdk.net.model;

public class NofOrderIDBean {
    private String ret;
    private String msg;
    private String pay_url;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getPay_url() {
        return pay_url;
    }
}
