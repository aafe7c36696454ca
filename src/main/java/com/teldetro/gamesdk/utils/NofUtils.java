/*
 * Helpers for reading the app's manifest meta-data, reading an asset file as UTF-8 text, and
 * checking a phone-number pattern. They keep no state.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.teldetro.gamesdk.connect.NofBaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NofUtils {

    public static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Never returns null. Missing meta-data or a failed lookup yields an empty Bundle.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new Bundle();
        }
    }

    public static int getIntFromMateData(Context context, String key) {
        // A missing or non-int key gives 0.
        return getMetaData(context).getInt(key);
    }

    public static String readFromAssets(String name) {
        // Opens the asset through the activity held by NofBaseInfo. A missing asset is logged and
        // null is returned.
        try (InputStream in = NofBaseInfo.getActivity().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            NofLogUtils.e("read assets " + name + " error:" + e.getMessage());
            return null;
        }
    }

    public static boolean isPhone(String s) {
        // matches() tests the whole string: "1" followed by exactly ten digits passes, while a
        // ten-digit string or one with a leading "+" fails.
        return s != null && s.matches("1\\d{10}");
    }
}
