package com.bravalor.ybl.huchezhu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The program's start (README): the launcher activity from the manifest, under Robolectric, with
 * the server stand-in answering; prints what the first screen shows. Not part of the test run.
 */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        waitUntil(() -> !com.bravalor.ybl.huchezhu.utils.PreferenceUtils
                .getPrefString(activity, "appUrl", "").isEmpty());
        System.out.println("== " + type.getName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
