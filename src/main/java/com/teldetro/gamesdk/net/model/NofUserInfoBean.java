/*
 * Holds the phone-query answer: a ret code and a data block with the regday flag, all read-only.
 */
package com.teldetro.gamesdk.net.model;

public class NofUserInfoBean {
    private int ret;
    private Data data;

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean regday;

        public boolean isRegday() {
            return regday;
        }
    }
}
