/*
 * Tracks how many activities are started and sends foreground or background events through
 * NofExtensionFunc when the count leaves or returns to zero. The other lifecycle methods do
 * nothing.
 */
package com.teldetro.gamesdk.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;

/**
 * Counts started activities: the first start brings the game to the foreground, the last stop
 * sends it to the background.
 */
public class NofActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: the check sees the old count, so only the 0 to 1 step fires. For
        // example, A starts (0 to 1, foreground) and B starts (1 to 2, nothing).
        if (startedCount++ == 0) {
            NofExtensionFunc.getInstance().switchToForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: the check sees the new count. Continuing the example, A stops (2 to 1,
        // nothing) and B stops (1 to 0, background). Android starts a new activity before stopping
        // the old one, so switching screens does not reach zero.
        if (--startedCount == 0) {
            NofExtensionFunc.getInstance().switchToBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
