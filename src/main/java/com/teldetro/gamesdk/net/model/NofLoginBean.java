/*
 * Holds a login or register answer. NofLoginControl treats ret == 1 as success and stores the bean
 * in NofBaseInfo. NofNormal reads realname and tel to decide which binding page to show.
 */
package com.teldetro.gamesdk.net.model;

public class NofLoginBean {
    private int ret;
    private String msg;
    private String uid;
    private String uname;
    private String sessionid;
    private int isnew;
    private int realname;
    private String tel;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getRealname() {
        return realname;
    }

    public String getTel() {
        return tel;
    }
}
