/*
 * Contract for a plugin told about application create, registration results, the user id, orders,
 * purchases and pause/resume. Implementations and callers live elsewhere.
 */
package com.teldetro.gamesdk.plugin;

public interface INofToutiao {
    void onApplicationCreate();

    void setRegister(String type, boolean success);

    void setUserUniqueID(String userId);

    /**
     * setOrder takes orderId last, while setPurchase takes it first, so arguments must be matched
     * to each signature.
     */
    void setOrder(final String productDesc, final String productName, final String productId, final int count, boolean success, final int price, final String orderId
    );

    void setPurchase(final String orderId, final String productDesc, final String productName, final String productId, final int count, final String payWay, final String currency, boolean success, final int price
    );

    void onPause();

    void onResume();
}
