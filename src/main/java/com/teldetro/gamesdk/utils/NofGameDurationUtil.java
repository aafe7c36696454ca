/*
 * Reports play time periodically. Once started, a main-thread Handler fires every 60 s and
 * uploads, through DataApi, the seconds elapsed since the previous tick. The singleton holds the
 * started flag and the last tick time, so repeated startCount calls do nothing.
 */
package com.teldetro.gamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.teldetro.gamesdk.net.DataApi;

public class NofGameDurationUtil {
    private static final long PERIOD = 60 * 1000;
    private static NofGameDurationUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private long lastTime;

    private final Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // The elapsed time is divided by 1000 with truncation. For example, 60450 ms uploads
            // 60, and the 450 ms is not carried into the next tick because lastTime moves to now.
            long now = SystemClock.elapsedRealtime();
            DataApi.getInstance().uploadGameDuration((now - lastTime) / 1000);
            lastTime = now;
            // Re-posts itself, so once started the loop keeps running.
            handler.postDelayed(this, PERIOD);
        }
    };

    public static NofGameDurationUtil getInstance() {
        if (instance == null) {
            instance = new NofGameDurationUtil();
        }
        return instance;
    }

    /**
     * Starts once; every 60 s the seconds played since the last upload are sent.
     */
    public void startCount() {
        if (started) {
            return;
        }
        started = true;
        lastTime = SystemClock.elapsedRealtime();
        handler.postDelayed(countRunnable, PERIOD);
    }
}
