// Stand-in for the device-id (OAID) library: answers "result later" (1008614) and then, on its own
// thread, reports ids made from the device's ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, final IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Always reports support with ids made from ANDROID_ID, whereas the real library
                // asks the phone maker's service and may report none.
                listener.OnSupport(true, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return id("oaid");
                    }

                    @Override
                    public String getVAID() {
                        return id("vaid");
                    }

                    @Override
                    public String getAAID() {
                        return id("aaid");
                    }

                    private String id(String kind) {
                        return UUID.nameUUIDFromBytes((kind + androidId).getBytes()).toString();
                    }
                });
            }
        }).start();
        return 1008614;
    }
}
