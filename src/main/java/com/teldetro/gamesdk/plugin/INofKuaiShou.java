/*
 * Declares the callbacks a plugin implements to receive game lifecycle and business events:
 * application creation and activation, per-Activity resume and pause, registration, role creation
 * and level-up, order submission and payment. The two string constants name an ID and a name
 * setting.
 */
package com.teldetro.gamesdk.plugin;

import android.app.Activity;

public interface INofKuaiShou {
    public static final String NOF_KUAISHOU_ID = "NOF_KUAISHOU_ID";
    public static final String NOF_KUAISHOU_NAME = "NOF_KUAISHOU_NAME";

    void onApplicationCreate();

    void onAppActive();

    void onPageResume(Activity context);

    void onPagePause(Activity context);

    void onPay(final String orderId,
               final String productId,
               final String productName,
               final String roleId,
               final int itemCount,
               final int perPrice,
               boolean bindGoldCoin
    );

    void onGameCreateRole(String roleName);

    void onGameUpgradeRole(final int roleLevel);

    void onRegister();

    /**
     * Prices here are ints per item plus a currency code, while onPay takes no currency.
     */
    void onOrderSubmit(final String orderId,
                       final String productId,
                       final String productName,
                       final int productCount,
                       final int perPrice,
                       final String currency
    );
}
