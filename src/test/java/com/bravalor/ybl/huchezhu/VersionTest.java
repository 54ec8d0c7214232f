/*
 * Tests the update flow against the server's version record. When the server reports version 2,
 * the app starts UpdateAppActivity and the download reports through log lines tagged ===. When the
 * version matches, nothing is offered. SettingsTest reuses views and updateScreen.
 */
package com.bravalor.ybl.huchezhu;

import static com.bravalor.ybl.huchezhu.StartTest.pref;
import static com.bravalor.ybl.huchezhu.StartTest.startedClasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.bravalor.ybl.huchezhu.activity.SheZhiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import update.UpdateAppActivity;

public class VersionTest extends AppTest {
    static ArrayList<View> views(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches by case-insensitive containment, so a count of 1 means exactly
        // one view holds the text.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Whether the app's update listener logged a line starting so. */
    static boolean logged(String start) {
        return ShadowLog.getLogsForTag("===").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    /** Waits for the update screen to be started and starts it. */
    static UpdateAppActivity updateScreen() {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each pass drains every started intent and keeps the last one aimed at the update
            // screen; the other drained intents are lost. waitUntil repeats the pass until one has
            // appeared.
            for (Intent i; (i = shadowOf((Application) app()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(UpdateAppActivity.class.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return start(UpdateAppActivity.class, found[0]);
    }

    @Test
    public void newerVersionAtStartOpensUpdateAndDownloads() {
        server.version.newversion = "2";
        try {
            start(MainActivity.class);
            UpdateAppActivity u = updateScreen();
            assertEquals(1, views(u, "发现新版本").size());
            assertEquals(1, views(u, "优化加油站列表").size());
            // This update screen offers no cancel option.
            assertTrue(views(u, "取消").isEmpty());
            View update = views(u, "立即更新").get(0);
            update.performClick();
            // Without Wi-Fi, pressing update shows the not-Wi-Fi message and the listener logs
            // onError.
            assertEquals(1, views(u, "当前不是WiFi网络").size());
            assertTrue(logged("onError"));

            // The active network is made a connected Wi-Fi network, so the second press starts the
            // download.
            shadowOf(u.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            update.performClick();
            waitUntil(() -> logged("onResult"));
            assertTrue(logged("onStart"));
            assertTrue(logged("onDownload: 100"));
            assertTrue(logged("onFinish"));
            // The download reaches 100 and finishes, yet onResult reports false and the screen
            // shows the package check failure message.
            assertTrue(logged("onResult: false"));
            assertEquals(1, views(u, "安装包校验失败").size());
        } finally {
            server.version.newversion = "1";
        }
    }

    @Test
    public void sameVersionOffersNoUpdate() {
        start(MainActivity.class);
        waitUntil(() -> !pref("appUrl").isEmpty());
        SheZhiActivity s = start(SheZhiActivity.class);
        // The settings screen's latest dialog must close before the version marker is read.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, s.findViewById(R.id.tv_a_xbb).getVisibility());
        click(s, R.id.ll_a_bbgx);
        // With the same version there is no download path, so the entry only toasts. Idling the
        // looper confirms no update screen was started.
        assertEquals("无下载路径", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(startedClasses().contains(UpdateAppActivity.class.getName()));
    }
}
