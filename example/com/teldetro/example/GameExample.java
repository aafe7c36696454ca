/*
 * Runs the SDK inside Robolectric the way a game would and prints what happens at each step.
 * start() starts NofServer, writes the app ids, debug flag and domains into the application's
 * meta-data, and registers plugin classes. It then drives the proxy-application hooks and waits
 * for the oaid. Next it registers a login listener, builds GameActivity and waits for the config.
 * GameActivity forwards every lifecycle call to NofSDK's activity callback, and run() then opens
 * the login view. The SDK state lives in static singletons and NofBaseInfo, so the call order in
 * start() matters.
 */
package com.teldetro.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.teldetro.adtrack.NofAdTrackPlugin;
import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.utils.DomainType;
import com.teldetro.server.NofServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, run under Robolectric: it starts the server stand-in, sets the game's
 * meta-data and plugins, plays the framework's proxy application, and opens a game Activity that
 * starts the SDK and forwards its events through NofSDK's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Starting the SDK in onCreate means initSDK gets a live Activity. Each later lifecycle call
     * is passed on after the super call.
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // initSDK runs before the activity callback's onCreate, so NofBaseInfo.activity and
            // the app and channel ids are already set when that callback runs.
            NofConnectSDK.getInstance().initSDK(this);
            NofSDK.getInstance().getActivityCallback().onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            NofSDK.getInstance().getActivityCallback().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            NofSDK.getInstance().getActivityCallback().onPause();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            NofSDK.getInstance().getActivityCallback().onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            NofSDK.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the meta-data Bundle of the ApplicationInfo held by Robolectric's package manager
     * and creates an empty one on first use. Writes to it change the info the package manager
     * hands out afterwards.
     */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        return info.metaData;
    }

    /**
     * Idles the main looper until the condition holds, for 15 s at most.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any idling, so a condition that already holds returns at
        // once. Otherwise each pass checks the deadline, idles the main looper, then sleeps 20 ms.
        // Exceptions thrown by the condition propagate unchanged.
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the main-looper tasks that async callbacks post, so without it a
            // condition set from such a callback would never become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the game up to the end of the SDK's init and returns its activity; after a login
     * the game's framework verifies it and hands the result to onAuthResult.
     */
    public static ActivityController<GameActivity> start() throws Exception {
        // The server is started first so the SDK's requests to "localhost" have something to
        // reach.
        NofServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = metaData();
        // initSDK later reads these as ints and stores them as Strings, for example 1001 becomes
        // "1001".
        metaData.putInt("NOF_APPID", 1001);
        metaData.putInt("NOF_CHANNELID", 56);
        metaData.putBoolean("NOF_DEBUG", true);
        // Every DomainType name is mapped to "localhost", so all domains resolve to the local
        // server.
        for (DomainType type : DomainType.values()) {
            metaData.putString(type.name(), "localhost");
        }
        // The same class name is registered for each of the five plugin ids in the array.
        for (int plugin : new int[]{7, 8, 10, 11, 12}) {
            NofPluginFactory.getInstance().setPluginName(plugin, NofAdTrackPlugin.class.getName());
        }
        // The application is given to NofSDK before the proxy hooks run, then attachBaseContext is
        // called before create, in the same order an Application sees them.
        NofSDK.getInstance().setApplication(app);
        NofExtensionFunc.getInstance().onNofProxyAttachBaseContext(app);
        NofExtensionFunc.getInstance().onNofProxyCreate();
        // Fails with "timed out" if NofBaseInfo.oaid is still null after 15 s.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NofBaseInfo.oaid != null;
            }
        });
        // The listener is registered before the activity exists, so it is already in place when a
        // login answer arrives.
        NofLoginControl.getInstance().addOnLoginCallbackListener(new NofLoginControl.OnLoginCallbackListener() {
            @Override
            public void onLoginSuccess(NofLoginBean result) {
                // The uid is parsed as a decimal int for the token's first number and also passed
                // as a String; a non-numeric uid throws NumberFormatException here.
                NofExtensionFunc.getInstance().onAuthResult(new NofUToken(true, Integer.parseInt(result.getUid()),
                        result.getUname(), result.getUid(), result.getUname()));
            }

            @Override
            public void onLoginFail() {
            }

            @Override
            public void onRegisterSuccess(NofLoginBean result) {
            }
        });
        // setup() drives the activity through create, start and resume, so GameActivity.onCreate
        // calls initSDK.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // configBean is set only in initSDK's init-success callback, so this waits for the whole
        // domain-then-config chain.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NofBaseInfo.configBean != null;
            }
        });
        return controller;
    }

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output to standard out so the SDK's logging shows in the run.
        ShadowLog.stream = System.out;
        start();
        System.out.println("SDK init done, config: " + new com.google.gson.Gson().toJson(NofBaseInfo.configBean));
        NofConnectSDK.getInstance().login();
        // Assumes the login view is shown as a Dialog; getLatestDialog returns the most recently
        // shown one.
        System.out.println("login view shown: " + ShadowDialog.getLatestDialog().isShowing());
    }
}
