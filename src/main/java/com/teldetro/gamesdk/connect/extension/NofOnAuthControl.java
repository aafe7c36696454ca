/*
 * Keeps a list of auth listeners and passes each NofUToken to all of them in the order they were
 * added. A token sent before a listener is added is not replayed to it.
 */
package com.teldetro.gamesdk.connect.extension;

import com.teldetro.game.sdk.verify.NofUToken;

import java.util.ArrayList;
import java.util.List;

public class NofOnAuthControl {
    private static NofOnAuthControl instance;
    private final List<OnAuthListener> listeners = new ArrayList<>();

    public interface OnAuthListener {
        void onAuth(NofUToken token);
    }

    public static NofOnAuthControl getInstance() {
        if (instance == null) {
            instance = new NofOnAuthControl();
        }
        return instance;
    }

    public void addOnAuthListener(OnAuthListener listener) {
        listeners.add(listener);
    }

    public void onAuth(NofUToken token) {
        for (OnAuthListener listener : listeners) {
            listener.onAuth(token);
        }
    }
}
