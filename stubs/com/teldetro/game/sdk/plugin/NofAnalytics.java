// Stand-in for the game SDK framework's analytics plugin: it logs each call with its arguments.
package com.teldetro.game.sdk.plugin;

import android.content.Context;
import android.util.Log;

public class NofAnalytics {
    private static NofAnalytics instance;

    public static NofAnalytics getInstance() {
        if (instance == null) {
            instance = new NofAnalytics();
        }
        return instance;
    }

    public void onEvent(Context context, String eventId) {
        Log.i("NofAnalytics", "onEvent " + eventId);
    }

    public void registerEvent(Context context, String type, boolean success) {
        Log.i("NofAnalytics", "registerEvent " + type + " " + success);
    }

    public void loginEvent(Context context, String type, boolean success) {
        Log.i("NofAnalytics", "loginEvent " + type + " " + success);
    }

    public void onPause(Context context) {
        Log.i("NofAnalytics", "onPause");
    }

    public void onResume(Context context) {
        Log.i("NofAnalytics", "onResume");
    }
}
