/*
 * Keeps at most one progress dialog on screen through a lazily created shared instance: each show
 * first dismisses the previous dialog, then opens an indeterminate one that the user cannot
 * cancel.
 */
package com.teldetro.gamesdk.view.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class NofProgressDialogUtils {
    private static NofProgressDialogUtils instance;
    private ProgressDialog progressDialog;

    public static NofProgressDialogUtils getInstance() {
        if (instance == null) {
            instance = new NofProgressDialogUtils();
        }
        return instance;
    }

    public void showProgressDialog(Activity activity, String msg) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, msg, true, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a repeated hide do nothing.
            progressDialog = null;
        }
    }
}
