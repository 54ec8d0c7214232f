/*
 * Robolectric tests of the home tab of MainActivity, run against the stub server that AppTest
 * provides. main() starts the activity, waits until the "appUrl" preference is stored, and then
 * drains any launches already queued. After that, each test clicks an entry and checks the intent
 * that follows. The tests cover leaving the screen before replies arrive, Glide filling the gas
 * image and the banner, signed-out entries routing to LoginActivity, and signed-in entries opening
 * their own screens or a dial confirmation dialog.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalor.ybl.huchezhu.activity.CarFareCardActivity;
import com.bravalor.ybl.huchezhu.activity.LocalRefuelingActivity;
import com.bravalor.ybl.huchezhu.activity.LoginActivity;
import com.bravalor.ybl.huchezhu.activity.WebPageActivity;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import cn.bingoogolapple.bgabanner.BGABanner;

public class HomeTest extends AppTest {
    /**
     * These are the six clickable entries checked while signed out; the signed-in test lists five
     * of them itself and handles tv_fh_for separately, because that entry opens a dialog rather
     * than a screen.
     */
    private static final int[] ENTRIES = {R.id.iv_home_one, R.id.tv_fh_one, R.id.tv_fh_two,
            R.id.tv_fh_three, R.id.tv_fh_for, R.id.tv_fh_five};

    private static MainActivity main() {
        MainActivity a = start(MainActivity.class);
        // The home screen counts as ready once a non-empty "appUrl" has been saved to preferences
        // by the activity's startup request.
        waitUntil(() -> !PreferenceUtils.getPrefString(a, "appUrl", "").isEmpty());
        while (started(a) != null) ;
        return a;
    }

    @Test
    public void leavingBeforeTheAnswersArriveIsSafe() {
        // The new account has a null inviter, and signing it in makes the activity issue its
        // signed-in requests, which are still pending when the test leaves.
        signIn(newAccount(null).id);
        leaveBeforeAnswers(MainActivity.class);
    }

    /** The picture Glide put into the view (crossfading from the placeholder, or at once from its cache). */
    private static Bitmap loaded(ImageView v) {
        Drawable d = v.getDrawable();
        // During a crossfade, layer 1 of the TransitionDrawable holds the loaded picture and layer
        // 0 holds the placeholder.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        // This returns null while the view shows anything other than a Glide bitmap, which is what
        // the waitUntil below polls on.
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void indexFillsGasImageAndBanner() throws Exception {
        // A fresh Glide: a load an earlier test left running never ends (Robolectric drops its posts).
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is a static method, so it is invoked with a null receiver once access has been
        // opened.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        MainActivity a = main();
        ImageView gas = a.findViewById(R.id.iv_home_one);
        BGABanner banner = a.findViewById(R.id.banner_h_lbt);
        waitUntil(() -> loaded(gas) != null && banner.getItemCount() > 0);
        // Checking the exact size proves the view holds the served picture and not a placeholder.
        assertEquals(64, loaded(gas).getWidth()); // stubs/data/img/gas_ad.png is 64x24
        assertEquals(24, loaded(gas).getHeight());
        // Every banner the server returns must become one banner item.
        assertEquals(server.home.banners.size(), banner.getItemCount());
        for (View v : banner.getViews()) assertTrue(v instanceof ImageView);
    }

    @Test
    public void signedOutEveryEntryOpensLogin() {
        MainActivity a = main();
        for (int id : ENTRIES) {
            click(a, id);
            // Each click must launch LoginActivity; started(a) takes that click's intent, so the
            // next iteration starts clean.
            assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        }
    }

    @Test
    public void signedInEntriesOpenTheirScreens() {
        signIn(1);
        MainActivity a = main();
        int[] ids = {R.id.iv_home_one, R.id.tv_fh_one, R.id.tv_fh_two, R.id.tv_fh_three, R.id.tv_fh_five};
        Class<?>[] opens = {LocalRefuelingActivity.class, WebPageActivity.class, WebPageActivity.class,
                WebPageActivity.class, CarFareCardActivity.class};
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            Intent in = started(a);
            assertEquals(opens[i].getName(), in.getComponent().getClassName());
            // Only WebPageActivity launches carry a "url" extra, and they are collected in a set
            // so that repeated values collapse.
            if (opens[i] == WebPageActivity.class) urls.add(in.getStringExtra("url"));
        }
        // Three distinct values mean each of the three web entries passes its own URL.
        assertEquals(3, urls.size());
        assertTrue(urls.stream().allMatch(u -> u.startsWith("http")));

        click(a, R.id.tv_fh_for);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("您确定拨打4000000000电话吗？", ((TextView) d.findViewById(R.id.tv_alert_msg)).getText().toString());
        // Pressing the positive button must both start the dial intent and close the dialog.
        d.findViewById(R.id.tv_alert_pos).performClick();
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(d.isShowing());
    }
}
