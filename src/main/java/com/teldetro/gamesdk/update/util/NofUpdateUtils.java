/*
 * Stateless helpers used around app updates. They cover the app's label and icon,
 * Drawable-to-Bitmap conversion, the last path segment of a URL, a download directory, and whether
 * the app's process is in the foreground.
 */
package com.teldetro.gamesdk.update.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class NofUpdateUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable already holds a bitmap, which is returned directly without drawing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // createBitmap rejects sizes below 1. A drawable with no intrinsic size reports -1, so it
        // still gets a 1x1 bitmap here.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getFileNameFromUrl(String url) {
        // For a URL whose path ends in /dl/game.apk followed by a query, this yields game.apk. A
        // URL with no path yields null.
        return Uri.parse(url).getLastPathSegment();
    }

    public static String getDownloadPath(Context context) {
        // Returns null when external storage is unavailable, hence the fallback to the internal
        // cache directory.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir == null ? context.getCacheDir() : dir).getAbsolutePath();
    }

    public static boolean isAppOnForeground(Context context) {
        // The list can be null. Only a process named exactly like the package and ranked
        // IMPORTANCE_FOREGROUND counts; any other process or importance leaves the result false.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
