/*
 * Wraps each server call as a POST to the base domain. Each method fixes the path and builds the
 * parameter map, and the caller's typed callback receives the parsed answer. Values are taken from
 * the arguments or from NofBaseInfo at the moment of the call.
 */
package com.teldetro.gamesdk.net;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.net.model.NofLoginGiftBean;
import com.teldetro.gamesdk.net.model.NofOrderIDBean;
import com.teldetro.gamesdk.net.model.NofUserInfoBean;
import com.teldetro.gamesdk.net.model.NofVipQQBean;
import com.teldetro.gamesdk.net.model.NofWelfareBean;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class NofApi {
    private static NofApi instance;

    public static NofApi getInstance() {
        if (instance == null) {
            instance = new NofApi();
        }
        return instance;
    }

    /**
     * Looks up the base domain on every call, so requests made before domain parsing finishes use
     * whatever NofDomainUtils holds at that time.
     */
    private <T> void post(String path, Map<String, String> params, NofHttpCallBack<T> callBack) {
        NofHttpUtils.post(NofDomainUtils.getInstance().getBaseDomain(), path, params, callBack);
    }

    /**
     * Login and register send the same two keys, "account" and "password".
     */
    private Map<String, String> account(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        return params;
    }

    /**
     * The config request carries no parameters; initSDK calls it once the domains are parsed.
     */
    public void init(NofHttpCallBack<NofConfigBean> callBack) {
        post("init", null, callBack);
    }

    public void login(String account, String password, NofHttpCallBack<NofLoginBean> callBack) {
        post("login", account(account, password), callBack);
    }

    public void register(String account, String password, NofHttpCallBack<NofLoginBean> callBack) {
        post("register", account(account, password), callBack);
    }

    public void getLoginGift(NofHttpCallBack<NofLoginGiftBean> callBack) {
        post("getLoginGift", null, callBack);
    }

    public void queryPhone(NofHttpCallBack<NofUserInfoBean> callBack) {
        post("queryPhone", null, callBack);
    }

    public void getVipQQ(NofHttpCallBack<NofVipQQBean> callBack) {
        post("getVipQQ", null, callBack);
    }

    public void ifWelfareActivityNotice(NofHttpCallBack<NofWelfareBean> callBack) {
        Map<String, String> params = new HashMap<>();
        // role_id and server_id come from NofBaseInfo and are null until set; HashMap accepts null
        // values.
        params.put("role_id", NofBaseInfo.roleId);
        params.put("server_id", NofBaseInfo.serviceId);
        post("welfareNotice", params, callBack);
    }

    public void getOrderID(NofPayParams payParams, String payWay, NofHttpCallBack<NofOrderIDBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", payParams.getOrderID());
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        // Numbers are sent as text, for example a price of 600 and a buy count of 1 become "600"
        // and "1".
        params.put("price", String.valueOf(payParams.getPrice()));
        params.put("buy_num", String.valueOf(payParams.getBuyNum()));
        params.put("pay_way", payWay);
        params.put("role_id", NofBaseInfo.roleId);
        params.put("server_id", NofBaseInfo.serviceId);
        post("getOrderID", params, callBack);
    }

    /**
     * The same bean type as getOrderID is used for the answer; NofOrderStatesUtils reads its ret
     * and msg.
     */
    public void checkOrder(String orderId, NofHttpCallBack<NofOrderIDBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        post("checkOrder", params, callBack);
    }
}
