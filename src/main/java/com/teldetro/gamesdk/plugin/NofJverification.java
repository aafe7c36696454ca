/*
 * Lazily created singleton whose init hands the given context to the JVerification SDK's own init
 * call.
 */
package com.teldetro.gamesdk.plugin;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

public class NofJverification {
    private static NofJverification instance;

    public static NofJverification getInstance() {
        if (instance == null) {
            instance = new NofJverification();
        }
        return instance;
    }

    /**
     * The context is passed unchanged to JVerificationInterface.init.
     */
    public void init(Context context) {
        JVerificationInterface.init(context);
    }
}
