/*
 * Shows a short toast centred on the screen; each call builds a new Toast and keeps it in a static
 * field, and any earlier toast is not cancelled.
 */
package com.bravalor.ybl.huchezhu.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toastText;

    private static TextView mTextView;
    private static ImageView mImageView;

    /**
     * 土司类弹窗
     *
     * @param context
     *
     * @param msg
     */
    public static void showToastText(final Context context, final String msg){
        toastText = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of
        // the default bottom position.
        toastText.setGravity(Gravity.CENTER, 0, 0);
        toastText.show();
    }
}
