/*
 * Keeps at most one horizontal progress dialog in a static field. Showing a new dialog dismisses
 * the old one first. Updates and cancels do nothing while no dialog exists.
 */
package com.teldetro.gamesdk.update.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The download's progress dialog; max and progress are counted in bytes.
 */
public class NofProgressDialogUtils {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String title, String max) {
        cancel();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(title);
        // max arrives as text and is parsed here. Text that is not an integer throws
        // NumberFormatException before the dialog appears.
        progressDialog.setMax(Integer.parseInt(max));
        // Back key and outside touches cannot close it, so cancel() is the way to remove it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
