// Stand-in for the one-click sign-in service (JVerification): init only logs.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.util.Log;

public class JVerificationInterface {
    public static void init(Context context) {
        Log.i("JVerification", "init");
    }
}
