/*
 * Holds the login-gift answer: a ret code and a data block with an image and a code, both exposed
 * as read-only getters.
 */
package com.teldetro.gamesdk.net.model;

public class NofLoginGiftBean {
    private int ret;
    private Data data;

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String img;
        private String code;

        public String getImg() {
            return img;
        }

        public String getCode() {
            return code;
        }
    }
}
