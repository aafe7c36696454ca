/*
 * Declares the calls a plugin implements to report game events: app creation, registration, order
 * creation, purchase outcome with a success flag and total price, an OAID value and permission
 * results. The two constants name an ID and a key setting.
 */
package com.teldetro.gamesdk.plugin;

public interface INofBaidu {
    public static final String NOF_BAIDU_ID = "NOF_BAIDU_ID";
    public static final String NOF_BAIDU_KEY = "NOF_BAIDU_KEY";

    void onApplicationCreate();

    void setRegister();

    void setPurchase(final String orderId, final String productId, final String productName, final String roleId, final int count, final String channelName, final String currency, boolean success, final int totalPrice
    );

    void setOrder(final String orderId, final String productId, final String productName, final int orderAmount, final int count, final String currency
    );

    void setOaid(final String oaid);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
