// Stand-in for the game SDK framework's push plugin: it logs each call with its arguments.
package com.teldetro.game.sdk.plugin;

import android.util.Log;

public class NofPush {
    private static NofPush instance;

    public static NofPush getInstance() {
        if (instance == null) {
            instance = new NofPush();
        }
        return instance;
    }

    public void addAlias(String alias) {
        Log.i("NofPush", "addAlias " + alias);
    }
}
