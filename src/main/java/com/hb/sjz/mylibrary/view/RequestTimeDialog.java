/*
 * Keeps one shared ProgressDialog in static fields. It is reused while the same Context asks again
 * and rebuilt when a different Context (compared by reference) calls. dismissProgressDialog closes
 * it and clears both fields, so the next show builds a fresh dialog.
 */
package com.hb.sjz.mylibrary.view;

import android.app.ProgressDialog;
import android.content.Context;

public class RequestTimeDialog {
    private static ProgressDialog progressDialog;
    private static Context progressContext;

    public static void showProgressDialog(Context context, CharSequence message) {
        if (progressDialog == null || progressContext != context) {
            progressDialog = new ProgressDialog(context);
            progressContext = context;
            progressDialog.setIndeterminate(true);
        }
        // The dialog is set not to close on outside touches, and its message is updated on every
        // call, reused dialog or not.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            progressContext = null;
        }
    }
}
