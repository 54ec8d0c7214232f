// Stand-in for the SystemBarTintManager shipped in the com.lzy imagepicker library: colours the
// status bar area of an activity (used by the app's BaseActivity after it sets a translucent status bar).
package com.lzy.imagepicker.view;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/** Puts a coloured view of the status bar's height at the top of the window's decor view. */
public class SystemBarTintManager {
    private final Activity activity;
    private View tintView;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
        if (tintView != null) {
            tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        if (!enabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Takes effect when the status bar is not translucent; the view below covers the other case.
            activity.getWindow().setStatusBarColor(color);
        }
        if (tintView == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            tintView = new View(activity);
            decor.addView(tintView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(), Gravity.TOP));
        }
        tintView.setBackgroundColor(color);
        tintView.setVisibility(View.VISIBLE);
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return activity.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * activity.getResources().getDisplayMetrics().density);
    }
}
