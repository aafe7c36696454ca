/*
 * Sends login and register requests through NofApi and reports the outcome to every registered
 * listener. On a successful login it stores the account in NofBaseInfo and closes the login view.
 * A successful register leads straight into a login with the same credentials.
 */
package com.teldetro.gamesdk.connect;

import android.widget.Toast;

import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;

import java.util.ArrayList;
import java.util.List;

public class NofLoginControl {
    private static NofLoginControl instance;
    /**
     * Listeners are called in the order they were added. The same listener added twice is called
     * twice.
     */
    private final List<OnLoginCallbackListener> listeners = new ArrayList<>();

    public interface OnLoginCallbackListener {
        void onLoginSuccess(NofLoginBean result);

        void onLoginFail();

        void onRegisterSuccess(NofLoginBean result);
    }

    public static NofLoginControl getInstance() {
        if (instance == null) {
            instance = new NofLoginControl();
        }
        return instance;
    }

    public void addOnLoginCallbackListener(OnLoginCallbackListener listener) {
        listeners.add(listener);
    }

    /**
     * Only ret == 1 counts as success; any other value calls onLoginFail on each listener and
     * toasts the server's msg.
     */
    public void login(String account, String password) {
        NofApi.getInstance().login(account, password, new NofHttpCallBack<NofLoginBean>() {
            @Override
            public void onSuccess(NofLoginBean result) {
                super.onSuccess(result);
                if (result.getRet() == 1) {
                    // loginBean and sessionid are stored before the view closes and listeners run,
                    // so listeners can read them from NofBaseInfo.
                    NofBaseInfo.loginBean = result;
                    NofBaseInfo.sessionid = result.getSessionid();
                    NofViewControl.getInstance().closeLoginView();
                    for (OnLoginCallbackListener listener : listeners) {
                        listener.onLoginSuccess(result);
                    }
                } else {
                    for (OnLoginCallbackListener listener : listeners) {
                        listener.onLoginFail();
                    }
                    Toast.makeText(NofBaseInfo.getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every answer reaches onRegisterSuccess, which checks ret itself; a registered account is
     * then logged in.
     */
    public void register(final String account, final String password) {
        NofApi.getInstance().register(account, password, new NofHttpCallBack<NofLoginBean>() {
            @Override
            public void onSuccess(NofLoginBean result) {
                super.onSuccess(result);
                // Listeners receive every answer, including failed ones, and must check getRet
                // themselves.
                for (OnLoginCallbackListener listener : listeners) {
                    listener.onRegisterSuccess(result);
                }
                if (result.getRet() == 1) {
                    // The follow-up login fires onLoginSuccess or onLoginFail, so after a
                    // successful register the listeners get onRegisterSuccess and then a login
                    // event.
                    login(account, password);
                } else {
                    Toast.makeText(NofBaseInfo.getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
