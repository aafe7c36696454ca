/*
 * Posts user actions, game duration and heartbeats to three separate domains from NofDomainUtils.
 * Results go to a plain NofHttpCallBack and are not looked at.
 */
package com.teldetro.gamesdk.net;

import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class DataApi {
    private static DataApi instance;

    public static DataApi getInstance() {
        if (instance == null) {
            instance = new DataApi();
        }
        return instance;
    }

    public void uploadUserAction(String action, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        // A null extra map is allowed and sends only the action.
        if (extra != null) {
            params.putAll(extra);
        }
        // action is put after the extras, so an "action" key in extra is replaced by the action
        // argument.
        params.put("action", action);
        NofHttpUtils.post(NofDomainUtils.getInstance().getDataDomain(), "userAction", params, new NofHttpCallBack<Object>());
    }

    public void uploadGameDuration(long seconds) {
        Map<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(seconds));
        NofHttpUtils.post(NofDomainUtils.getInstance().getTjDomain(), "gameDuration", params, new NofHttpCallBack<Object>());
    }

    public void heartbeat() {
        // Sends no parameters at all, unlike the other two calls.
        NofHttpUtils.post(NofDomainUtils.getInstance().getHeartDomain(), "heartbeat", null, new NofHttpCallBack<Object>());
    }
}
