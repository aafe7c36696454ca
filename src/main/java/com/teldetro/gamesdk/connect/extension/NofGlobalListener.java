/*
 * Abstract base that combines the activity callback, the init, login, pay and auth listener
 * interfaces and three proxy-application hooks. One subclass object can therefore be handed to
 * each control's add method and to the proxy calls. It adds no behaviour of its own.
 */
package com.teldetro.gamesdk.connect.extension;

import android.content.Context;
import android.content.res.Configuration;

import com.teldetro.game.sdk.NofActivityCallback;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.connect.NofPayControl;

public abstract class NofGlobalListener implements NofActivityCallback, NofInitControl.OnInitListener,
        NofLoginControl.OnLoginCallbackListener, NofPayControl.OnPayActionListener, NofOnAuthControl.OnAuthListener {

    public abstract void onNofProxyCreate();

    public abstract void onNofProxyAttachBaseContext(Context base);

    public abstract void onNofProxyConfigurationChanged(Configuration config);
}
