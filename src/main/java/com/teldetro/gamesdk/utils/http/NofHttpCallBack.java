package com.teldetro.gamesdk.utils.http;

import com.teldetro.gamesdk.utils.NofLogUtils;

/**
 * The answer is parsed into this class's type argument, so callers subclass it with the type
 * they expect, e.g. {@code new NofHttpCallBack<NofLoginBean>() {...}}.
 */
public class NofHttpCallBack<T> {

    public void onSuccess(T result) {
        NofLogUtils.i("http success:" + result);
    }

    /**
     * Both defaults only log. The failure text is the request path, then the exception.
     */
    public void onFailure(String msg) {
        NofLogUtils.e("http failure:" + msg);
    }
}
