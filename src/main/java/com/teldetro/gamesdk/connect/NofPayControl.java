/*
 * Handles a purchase: pay records the order with NofOrderStatesUtils and asks the server for an
 * order. Every answer goes to listeners, and on ret "1" the returned pay_url is opened for result.
 * onPay relays a later pay outcome to the same listeners. The last params and pay way are kept for
 * the getters.
 */
package com.teldetro.gamesdk.connect;

import android.content.Intent;
import android.net.Uri;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofOrderIDBean;
import com.teldetro.gamesdk.order.NofOrderStatesUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class NofPayControl {
    public static final String PAY_WAY_ALIPAY = "alipay";
    public static final String PAY_WAY_WECHAT = "wechat";
    private static NofPayControl instance;
    private final List<OnPayActionListener> listeners = new ArrayList<>();
    /**
     * Overwritten by each pay call, so the getters return the most recent request, even one still
     * awaiting its answer.
     */
    private NofPayParams nofPayParams;
    private String payWay;

    public interface OnPayActionListener {
        void onGetOrder(NofOrderIDBean result);

        void onPay(int code, String msg);
    }

    public static NofPayControl getInstance() {
        if (instance == null) {
            instance = new NofPayControl();
        }
        return instance;
    }

    public void addOnPayActionListener(OnPayActionListener listener) {
        listeners.add(listener);
    }

    public NofPayParams getNofPayParams() {
        return nofPayParams;
    }

    public String getPayWay() {
        return payWay;
    }

    /**
     * Asks the server for the order; when it is made, the pay page is started for result with
     * request code 2134 for alipay and 3176 for wechat.
     */
    public void pay(NofPayParams params, final String payWay) {
        this.nofPayParams = params;
        this.payWay = payWay;
        // The order is stored as "created" under the game's order id before the request, so it
        // exists even if the server never answers.
        NofOrderStatesUtils.getInstance().addOrder(params);
        NofApi.getInstance().getOrderID(params, payWay, new NofHttpCallBack<NofOrderIDBean>() {
            @Override
            public void onSuccess(NofOrderIDBean result) {
                super.onSuccess(result);
                for (OnPayActionListener listener : listeners) {
                    listener.onGetOrder(result);
                }
                // ret is a String; only exactly "1" opens the pay page, and null or any other
                // value stops here.
                if ("1".equals(result.getRet())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getPay_url()));
                    // Any payWay other than "alipay" gets 3176, including "wechat" and null. For
                    // example, "alipay" gives 2134 and "wechat" gives 3176. The result comes back
                    // through the activity's onActivityResult.
                    NofBaseInfo.getActivity().startActivityForResult(intent, PAY_WAY_ALIPAY.equals(payWay) ? 2134 : 3176);
                }
            }
        });
    }

    public void onPay(int code, String msg) {
        for (OnPayActionListener listener : listeners) {
            listener.onPay(code, msg);
        }
    }
}
