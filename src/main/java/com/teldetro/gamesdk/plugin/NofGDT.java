/*
 * Hooks a plugin implements for app creation, activation, registration, user ID, order creation,
 * purchase outcome and resume.
 */
package com.teldetro.gamesdk.plugin;

public interface NofGDT {
    void onApplicationCreate();

    void active();

    void setRegister();

    void setUserUniqueID(String userId);

    void setOrder(final int price, final String orderId);

    void setPurchase(final String orderId, boolean success);

    void onResume();
}
