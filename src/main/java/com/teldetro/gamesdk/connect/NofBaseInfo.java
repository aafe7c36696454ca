/*
 * Static fields that the SDK's classes share instead of passing values around. initSDK fills
 * activity, appId and channelId, and login fills loginBean and sessionid. roleId and serviceId are
 * read by order and welfare requests and stay null until something sets them.
 */
package com.teldetro.gamesdk.connect;

import android.app.Activity;

import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.net.model.NofLoginBean;

public class NofBaseInfo {
    /**
     * Used as the context for Toasts, pay pages and web views, so it must be set by initSDK before
     * any of those run.
     */
    public static Activity activity;
    public static String appId;
    public static String channelId;
    public static String roleId;
    public static String roleName;
    public static String serviceId;
    public static String serviceName;
    public static String sessionid;
    public static String oaid;
    public static NofLoginBean loginBean;
    public static NofConfigBean configBean;

    public static Activity getActivity() {
        return activity;
    }
}
