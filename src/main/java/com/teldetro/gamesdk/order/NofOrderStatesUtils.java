/*
 * Keeps the pay params and a state string for each order id, checks an order with the server and
 * reports the result through NofExtensionFunc.onPayResult. NofPayControl adds orders here before
 * requesting them.
 */
package com.teldetro.gamesdk.order;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofOrderIDBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class NofOrderStatesUtils {
    private static NofOrderStatesUtils instance;
    /**
     * Both maps share the order-id key and keep insertion order for printDebugInfo. Adding an id
     * again replaces its params and resets it to "created" without moving it.
     */
    private final Map<String, NofPayParams> orders = new LinkedHashMap<>();
    private final Map<String, String> states = new LinkedHashMap<>();

    public static NofOrderStatesUtils getInstance() {
        if (instance == null) {
            instance = new NofOrderStatesUtils();
        }
        return instance;
    }

    public void addOrder(NofPayParams params) {
        orders.put(params.getOrderID(), params);
        states.put(params.getOrderID(), "created");
    }

    /**
     * Returns null for an id that was never added.
     */
    public NofPayParams getPayParamsByOrderId(String orderId) {
        return orders.get(orderId);
    }

    public void printDebugInfo() {
        for (Map.Entry<String, String> entry : states.entrySet()) {
            NofLogUtils.i("order " + entry.getKey() + " state:" + entry.getValue() + " params:" + orders.get(entry.getKey()));
        }
    }

    /**
     * Asks the server whether the order is paid, keeps the state and reports code 10 (paid) or
     * 11 (not paid) with "code:C,orderId:ID,msg:M".
     */
    public void addOrderCheckTask(final String orderId) {
        NofApi.getInstance().checkOrder(orderId, new NofHttpCallBack<NofOrderIDBean>() {
            @Override
            public void onSuccess(NofOrderIDBean result) {
                super.onSuccess(result);
                // For example, ret "1" and msg "ok" for order "A1" give code 10, state "paid" and
                // "code:10,orderId:A1,msg:ok". Any other ret, null included, gives 11 and
                // "unpaid".
                boolean paid = "1".equals(result.getRet());
                int code = paid ? 10 : 11;
                // An id never passed to addOrder gains a state here with no params, and
                // printDebugInfo then shows params:null.
                states.put(orderId, paid ? "paid" : "unpaid");
                NofExtensionFunc.getInstance().onPayResult(code, "code:" + code + ",orderId:" + orderId + ",msg:" + result.getMsg());
            }
        });
    }
}
