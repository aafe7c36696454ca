/*
 * Sends a heartbeat post to the heart domain on a 60 s cycle using a Handler on the main looper.
 * The running flag makes repeated starts harmless, and stop clears it and removes the pending
 * post.
 */
package com.teldetro.gamesdk.heartbeat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.teldetro.gamesdk.net.DataApi;

public class NofHeartbeatUtils {
    private static final long PERIOD = 60 * 1000;
    private static NofHeartbeatUtils instance;
    /**
     * Bound to the main looper, so every delayed heartbeat after the first runs on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            DataApi.getInstance().heartbeat();
            // Each run schedules the next one, so the cycle continues until stopHeartbeat removes
            // the pending post.
            handler.postDelayed(this, PERIOD);
        }
    };

    public static NofHeartbeatUtils getInstance() {
        if (instance == null) {
            instance = new NofHeartbeatUtils();
        }
        return instance;
    }

    /**
     * Sends a heartbeat at once and every 60 s until stopped; a second start while running does
     * nothing.
     */
    public void startHeartbeat(Activity activity) {
        if (running) {
            return;
        }
        running = true;
        // The first heartbeat runs synchronously on the caller's thread; later ones come from the
        // handler.
        heartbeatRunnable.run();
    }

    public void stopHeartbeat(Activity activity) {
        running = false;
        // Clearing running lets a later startHeartbeat begin a new cycle straight away.
        handler.removeCallbacks(heartbeatRunnable);
    }
}
