/*
 * Helpers used after login. log reads the debug flag from meta-data. bindName and bindTel open a
 * web page when the stored account lacks a real-name check or a phone number. Both need
 * NofBaseInfo.loginBean to be set, and both build the page URL from the base domain, app id, uid
 * and session id.
 */
package com.teldetro.gamesdk.normal;

import android.content.Context;
import android.text.TextUtils;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

public class NofNormal {
    private static NofNormal instance;

    public static NofNormal getInstance() {
        if (instance == null) {
            instance = new NofNormal();
        }
        return instance;
    }

    /**
     * Whether the game's meta-data NOF_DEBUG turns logging on.
     */
    public boolean log(Context context) {
        // Bundle.getBoolean returns false when NOF_DEBUG is absent, so logging is off by default.
        return NofUtils.getMetaData(context).getBoolean("NOF_DEBUG");
    }

    public void bindName() {
        // Any realname value other than 1, including the default 0, opens the page.
        if (NofBaseInfo.loginBean.getRealname() != 1) {
            showPage("实名认证", "realname.html");
        }
    }

    public void bindTel() {
        // TextUtils.isEmpty covers both null and "", so either opens the phone page.
        if (TextUtils.isEmpty(NofBaseInfo.loginBean.getTel())) {
            showPage("绑定手机", "bindphone.html");
        }
    }

    private void showPage(String title, String page) {
        String url = "https://" + NofDomainUtils.getInstance().getBaseDomain() + "/" + page + "?game_id=" + NofBaseInfo.appId
                + "&uid=" + NofBaseInfo.loginBean.getUid() + "&sessionid=" + NofBaseInfo.sessionid;
        NofViewControl.getInstance().showBaseWebView(NofBaseInfo.getActivity(), title, url);
    }
}
