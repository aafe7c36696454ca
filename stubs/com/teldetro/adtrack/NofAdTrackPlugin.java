// Stand-in for the ad-tracking plugins (Baidu, Kuaishou, Toutiao, UC, GDT) that the game names for
// plugin numbers 12, 10, 7, 11 and 8: it logs each call with its arguments.
package com.teldetro.adtrack;

import android.app.Activity;
import android.util.Log;

import com.teldetro.gamesdk.plugin.INofBaidu;
import com.teldetro.gamesdk.plugin.INofKuaiShou;
import com.teldetro.gamesdk.plugin.INofToutiao;
import com.teldetro.gamesdk.plugin.IUC;
import com.teldetro.gamesdk.plugin.NofGDT;

import java.util.Arrays;

public class NofAdTrackPlugin implements INofBaidu, INofKuaiShou, INofToutiao, IUC, NofGDT {

    private static void log(String method, Object... args) {
        Log.i("NofAdTrack", method + Arrays.toString(args));
    }

    @Override
    public void onApplicationCreate() {
        log("onApplicationCreate");
    }

    @Override
    public void setRegister() {
        log("setRegister");
    }

    @Override
    public void setRegister(String type, boolean success) {
        log("setRegister", type, success);
    }

    @Override
    public void setPurchase(String orderId, String productId, String productName, String roleId, int count, String channelName, String currency, boolean success, int totalPrice) {
        log("setPurchase", orderId, productId, productName, roleId, count, channelName, currency, success, totalPrice);
    }

    @Override
    public void setPurchase(String orderId, boolean success) {
        log("setPurchase", orderId, success);
    }

    @Override
    public void setOrder(String orderId, String productId, String productName, int orderAmount, int count, String currency) {
        log("setOrder", orderId, productId, productName, orderAmount, count, currency);
    }

    @Override
    public void setOrder(String productDesc, String productName, String productId, int count, boolean success, int price, String orderId) {
        log("setOrder", productDesc, productName, productId, count, success, price, orderId);
    }

    @Override
    public void setOrder(int price, String orderId) {
        log("setOrder", price, orderId);
    }

    @Override
    public void setOaid(String oaid) {
        log("setOaid", oaid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode);
    }

    @Override
    public void onAppActive() {
        log("onAppActive");
    }

    @Override
    public void onPageResume(Activity context) {
        log("onPageResume");
    }

    @Override
    public void onPagePause(Activity context) {
        log("onPagePause");
    }

    @Override
    public void onPay(String orderId, String productId, String productName, String roleId, int itemCount, int perPrice, boolean bindGoldCoin) {
        log("onPay", orderId, productId, productName, roleId, itemCount, perPrice, bindGoldCoin);
    }

    @Override
    public void onGameCreateRole(String roleName) {
        log("onGameCreateRole", roleName);
    }

    @Override
    public void onGameUpgradeRole(int roleLevel) {
        log("onGameUpgradeRole", roleLevel);
    }

    @Override
    public void onRegister() {
        log("onRegister");
    }

    @Override
    public void onOrderSubmit(String orderId, String productId, String productName, int productCount, int perPrice, String currency) {
        log("onOrderSubmit", orderId, productId, productName, productCount, perPrice, currency);
    }

    @Override
    public void setUserUniqueID(String userId) {
        log("setUserUniqueID", userId);
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onLaunchApp() {
        log("onLaunchApp");
    }

    @Override
    public void onExitApp() {
        log("onExitApp");
    }

    @Override
    public void active() {
        log("active");
    }
}
