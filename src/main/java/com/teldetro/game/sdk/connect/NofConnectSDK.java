/*
 * Entry point a game calls: initSDK records the Activity and ids and marks first run. It then
 * resolves domains and chains the config request, storing the config and firing the init events.
 * login and pay only open the matching SDK view. A single lazily created instance is kept, with no
 * locking.
 */
package com.teldetro.game.sdk.connect;

import android.app.Activity;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;

public class NofConnectSDK {
    private static NofConnectSDK instance;
    /**
     * Set by initSDK; true only if the "nof_has_run" flag in the "nof_xml" preferences was not yet
     * set.
     */
    public boolean isFirstRun;

    public static NofConnectSDK getInstance() {
        if (instance == null) {
            instance = new NofConnectSDK();
        }
        return instance;
    }

    /**
     * Reads the game's ids, registers the extension, resolves the domains and then fetches the
     * config, which ends the init.
     */
    public void initSDK(Activity activity) {
        NofBaseInfo.activity = activity;
        NofBaseInfo.appId = String.valueOf(NofUtils.getIntFromMateData(activity, "NOF_APPID"));
        NofBaseInfo.channelId = String.valueOf(NofUtils.getIntFromMateData(activity, "NOF_CHANNELID"));
        // The flag is read before it is written, so isFirstRun is true on the first initSDK call
        // and false on every later one while the preferences remain.
        isFirstRun = !NofSharedPreferencesUtils.getBool(activity, "nof_xml", "nof_has_run");
        NofSharedPreferencesUtils.putBool(activity, "nof_xml", "nof_has_run", true);
        // Listeners are registered before the config request starts, so they are in place for its
        // result.
        NofExtensionFunc.getInstance().initListener();
        // The config request waits for domain parsing because NofApi posts to the base domain that
        // NofDomainUtils provides.
        NofDomainUtils.getInstance().init(new NofDomainUtils.DomainParseListener() {
            @Override
            public void parseDomainComplete() {
                NofApi.getInstance().init(new NofHttpCallBack<NofConfigBean>() {
                    @Override
                    public void onSuccess(NofConfigBean config) {
                        super.onSuccess(config);
                        // configBean is stored before the two events fire so listeners can read it
                        // from NofBaseInfo. The config event is always sent before the init event.
                        NofBaseInfo.configBean = config;
                        NofExtensionFunc.getInstance().onInitConfigResult(config);
                        NofExtensionFunc.getInstance().onInitResult();
                    }
                });
            }
        });
    }

    public void login() {
        NofViewControl.getInstance().showLoginView();
    }

    public void pay(NofPayParams params) {
        NofViewControl.getInstance().showPayView(params);
    }
}
