/*
 * Holds the welfare notice answer: ret code, image, url and a time value, all read-only.
 */
package com.teldetro.gamesdk.net.model;

public class NofWelfareBean {
    private int ret;
    private String img;
    private String url;
    private int time;

    public int getRet() {
        return ret;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getTime() {
        return time;
    }
}
