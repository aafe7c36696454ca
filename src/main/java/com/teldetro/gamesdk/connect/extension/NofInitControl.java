/*
 * Keeps a list of init listeners and fans each init event out to all of them. initSDK's config
 * success triggers these through NofExtensionFunc.
 */
package com.teldetro.gamesdk.connect.extension;

import com.teldetro.gamesdk.net.model.NofConfigBean;

import java.util.ArrayList;
import java.util.List;

public class NofInitControl {
    private static NofInitControl instance;
    private final List<OnInitListener> listeners = new ArrayList<>();

    public interface OnInitListener {
        void onInit();

        void onInitConfig(NofConfigBean config);
    }

    public static NofInitControl getInstance() {
        if (instance == null) {
            instance = new NofInitControl();
        }
        return instance;
    }

    public void addOnInitListener(OnInitListener listener) {
        listeners.add(listener);
    }

    /**
     * Calls listeners in registration order on the calling thread. With no listeners the event is
     * dropped.
     */
    public void onInit() {
        for (OnInitListener listener : listeners) {
            listener.onInit();
        }
    }

    public void onInitConfig(NofConfigBean config) {
        for (OnInitListener listener : listeners) {
            listener.onInitConfig(config);
        }
    }
}
