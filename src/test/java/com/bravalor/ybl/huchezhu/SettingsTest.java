/*
 * Covers the settings screen: the version label and update entry, the two agreement links, and the
 * logout confirmation. It also checks that the privacy screen opens in portrait with a
 * translucent, blue-tinted status area and asks for network settings when no network is active.
 * The server's version is raised to 2 only inside try, and finally puts it back to 1 so other
 * tests sharing server see no update.
 */
package com.bravalor.ybl.huchezhu;

import static com.bravalor.ybl.huchezhu.StartTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravalor.ybl.huchezhu.activity.PrivacyNoteActivity;
import com.bravalor.ybl.huchezhu.activity.SheZhiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import update.UpdateAppActivity;

public class SettingsTest extends AppTest {
    @Test
    public void settingsShowVersionUpdateAndAgreements() {
        signIn(newAccount(null).id);
        // Version 2 on the server makes the screen show its new-version marker and lets the update
        // entry open the update screen.
        server.version.newversion = "2";
        SheZhiActivity s;
        try {
            s = start(SheZhiActivity.class);
            assertEquals("V1.0", ((TextView) s.findViewById(R.id.tv_a_bbh)).getText().toString());
            waitUntil(() -> s.findViewById(R.id.tv_a_xbb).getVisibility() == View.VISIBLE);
            click(s, R.id.ll_a_bbgx);
            // Borrowed from VersionTest: waits until the update screen has been started, then
            // starts it.
            UpdateAppActivity u = VersionTest.updateScreen();
            assertEquals(1, VersionTest.views(u, "优化加油站列表").size());
        } finally {
            server.version.newversion = "1";
        }
        click(s, R.id.tv_a_yhxy);
        Intent i = started(s);
        assertEquals(PrivacyNoteActivity.class.getName(), i.getComponent().getClassName());
        // Both agreement links open PrivacyNoteActivity and differ only in the isnage extra, 1 for
        // one link and 2 for the other.
        assertEquals("1", i.getStringExtra("isnage"));
        click(s, R.id.tv_a_yszc);
        assertEquals("2", started(s).getStringExtra("isnage"));
    }

    @Test
    public void logoutAsksThenSignsOut() {
        String token = signIn(newAccount(null).id);
        SheZhiActivity s = start(SheZhiActivity.class);
        click(s, R.id.tv_th_right);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("注销当前账号", ((TextView) d.findViewById(com.hb.sjz.mylibrary.R.id.tv_alert_title)).getText().toString());
        // Cancelling must close the dialog and leave the stored token as it was.
        d.findViewById(com.hb.sjz.mylibrary.R.id.tv_alert_neg).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals(token, pref("uToken"));

        click(s, R.id.tv_a_exit);
        ShadowDialog.getLatestDialog().findViewById(com.hb.sjz.mylibrary.R.id.tv_alert_pos).performClick();
        // Confirming logout clears uToken and uid and finishes the screen. It also removes the
        // token from the server's table, which is read under the server's monitor.
        waitUntil(() -> pref("uToken").isEmpty());
        assertEquals("", pref("uid"));
        assertTrue(s.isFinishing());
        synchronized (server) {
            assertFalse(server.tokens.containsKey(token));
        }
    }

    @Test
    public void baseScreensArePortraitTintedAndAskForNetwork() {
        Intent intent = new Intent(app(), PrivacyNoteActivity.class).putExtra("isnage", "1");
        start(PrivacyNoteActivity.class, intent);
        // While the network is active, opening the screen shows no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the default network is inactive, the same screen must ask for network settings.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        PrivacyNoteActivity p = start(PrivacyNoteActivity.class, intent);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertTrue((p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        int blue = ContextCompat.getColor(p, R.color.color_blue_bj);
        ViewGroup decor = (ViewGroup) p.getWindow().getDecorView();
        boolean tinted = false;
        // Any direct child of the decor view with a ColorDrawable background in color_blue_bj
        // counts as the tint, whichever child carries it.
        for (int k = 0; k < decor.getChildCount(); k++) {
            Drawable bg = decor.getChildAt(k).getBackground();
            tinted |= bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == blue;
        }
        assertTrue(tinted);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络设置", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog button clicks are handled through a posted message, so the main looper is
        // idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the Wi-Fi settings action rather than a named activity.
        assertEquals("android.settings.WIFI_SETTINGS", started(p).getAction());
    }
}
