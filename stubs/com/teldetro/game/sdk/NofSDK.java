// Stand-in for the game SDK framework that loads this SDK: it holds the game's Application and
// the activity callback that the game's Activity forwards its events to.
package com.teldetro.game.sdk;

import android.app.Application;

public class NofSDK {
    private static NofSDK instance;
    private Application application;
    private NofActivityCallback activityCallback;

    public static NofSDK getInstance() {
        if (instance == null) {
            instance = new NofSDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public NofActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(NofActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }
}
