/*
 * Exercises the nearby fuel station list, its grade picker and the station detail screen, with
 * stored coordinates near 38.04, 114.51 and exactly one map app installed. Helpers lay a
 * RecyclerView out at 1080 by 1920 so that its rows exist, and treat a replaced adapter as the
 * sign that a request has finished. They also tap through whichever dialog was shown last. The
 * grade choices are static fields of LocalRefuelingActivity, so the picker test reads them
 * directly. Names, prices and coordinates are the values the server returns for its stations.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.ybl.huchezhu.activity.LocalRefuelingActivity;
import com.bravalor.ybl.huchezhu.activity.LocalRefuelingChangeActivity;
import com.bravalor.ybl.huchezhu.activity.WebPageTwoActivity;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.hb.sjz.mylibrary.utils.StringMyUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class RefuelingTest extends AppTest {
    /**
     * Runs before each test. It signs in a fresh account and stores the start coordinates that the
     * route links must carry. It also installs a package under the AMap app's name, so the
     * navigation sheet has one map app to offer.
     */
    @Before
    public void nearShijiazhuang() {
        signIn(newAccount(null).id);
        PreferenceUtils.setPrefString(app(), "appLatitude", "38.04");
        PreferenceUtils.setPrefString(app(), "appLongitude", "114.51");
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app().getPackageManager()).installPackage(amap);
    }

    /**
     * Views are not laid out on their own here. Measuring with exact 1080 by 1920 specs and then
     * laying out makes the RecyclerView bind holders for the visible rows. Without this,
     * findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static LocalRefuelingActivity stations() {
        LocalRefuelingActivity a = start(LocalRefuelingActivity.class);
        RecyclerView rv = a.findViewById(R.id.rcv_c);
        // A set adapter is taken to mean the first page has arrived.
        waitUntil(() -> rv.getAdapter() != null);
        return a;
    }

    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rcv_c)).getAdapter().getItemCount();
    }

    /** Taps the only map app of the navigation sheet; returns the route handed to it. */
    private static Intent navigate(Activity a) {
        // The sheet must list exactly one entry, the map app installed in setup.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_content);
        assertEquals(1, items.getChildCount());
        assertEquals("高德地图", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        return started(a);
    }

    /** Picks the grade in one of the picker's grids and waits for the list to reload. */
    private static void pick(LocalRefuelingActivity a, int grid, int index) {
        RecyclerView rv = a.findViewById(R.id.rcv_c);
        // Adapter identity is compared rather than the item count, so a reload is noticed even
        // when the new list has as many rows as the old one.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        click(a, R.id.tv_c_hao);
        // Opens the picker from the grade label, then taps the row at index in the given grid.
        row(ShadowDialog.getLatestDialog().findViewById(grid), index).performClick();
        waitUntil(() -> rv.getAdapter() != before);
    }

    private static LocalRefuelingChangeActivity firstStation() {
        LocalRefuelingActivity list = stations();
        // The row tap only records the intent it starts; Robolectric does not launch it. The
        // detail screen is therefore started by hand with that intent.
        row(list.findViewById(R.id.rcv_c), 0).performClick();
        LocalRefuelingChangeActivity d = start(LocalRefuelingChangeActivity.class, started(list));
        // The latest dialog is taken as the detail screen's loading dialog, and the helper returns
        // once it has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return d;
    }

    @Test
    public void nearbyStationsPageReloadAndNavigate() {
        LocalRefuelingActivity a = stations();
        BGARefreshLayout layout = a.findViewById(R.id.rl_c_refresh);
        // The first page holds 5 stations. Loading more brings the count to 7, and refreshing
        // brings it back to the first page's 5.
        assertEquals(5, count(a));
        a.onBGARefreshLayoutBeginLoadingMore(layout);
        waitUntil(() -> count(a) == 7);
        a.onBGARefreshLayoutBeginRefreshing(layout);
        waitUntil(() -> count(a) == 5);
        listOutlivesFailures(() -> start(LocalRefuelingActivity.class), R.id.rcv_c, R.id.rl_c_refresh, 5, 7);
        RecyclerView rv = a.findViewById(R.id.rcv_c);
        RecyclerView.Adapter<?> before = rv.getAdapter();
        // Sorting by distance reloads the list, again with 5 rows.
        click(a, R.id.tv_c_juli);
        waitUntil(() -> rv.getAdapter() != before);
        assertEquals(5, count(a));

        View first = row(rv, 0);
        assertEquals("中国石化裕华路加油站", text(first, R.id.tv_ic_name));
        assertEquals("￥6.60", text(first, R.id.tv_ic_money));
        assertEquals("已降￥0.52", text(first, R.id.tv_ic_jiang_jia));
        // Tapping the distance label opens the navigation sheet for this station.
        first.findViewById(R.id.tv_ic_jl).performClick();
        Intent route = navigate(a);
        assertEquals("com.autonavi.minimap", route.getPackage());
        String uri = route.getData().toString();
        assertTrue(uri, uri.startsWith("amapuri://route/plan?"));
        // The route starts at the coordinates stored in setup and ends at this station's
        // coordinates and address.
        assertTrue(uri, uri.contains("&slat=38.04&slon=114.51&dlat=38.0365&dlon=114.521&dname=石家庄市裕华区裕华东路128号"));
    }

    @Test
    public void gradePickerKeepsOneGradeChosen() {
        LocalRefuelingActivity a = stations();
        // Index 0 of the rcv_dcy_trq grid sets the label to CNG and leaves two stations in the
        // list.
        pick(a, R.id.rcv_dcy_trq, 0);
        assertEquals("CNG", text(a.getWindow().getDecorView(), R.id.tv_c_hao));
        assertEquals(2, count(a));
        pick(a, R.id.rcv_dcy_cy, 5);
        assertEquals("0#", text(a.getWindow().getDecorView(), R.id.tv_c_hao));
        assertEquals("￥6.40", text(row(a.findViewById(R.id.rcv_c), 0), R.id.tv_ic_money));
        // A pick in one grid resets the other two static choices to -1. After index 5 in
        // rcv_dcy_cy, only changechaiyou holds a value (5). After index 2 in rcv_dcy_qy, only
        // changeqiyou holds 2.
        assertEquals(-1, LocalRefuelingActivity.changeqiyou);
        assertEquals(5, LocalRefuelingActivity.changechaiyou);
        assertEquals(-1, LocalRefuelingActivity.changetianranqi);
        pick(a, R.id.rcv_dcy_qy, 2);
        assertEquals("￥7.07", text(row(a.findViewById(R.id.rcv_c), 0), R.id.tv_ic_money));
        assertEquals(2, LocalRefuelingActivity.changeqiyou);
        assertEquals(-1, LocalRefuelingActivity.changechaiyou);
        assertEquals(-1, LocalRefuelingActivity.changetianranqi);

        click(a, R.id.tv_c_hao);
        Dialog picker = ShadowDialog.getLatestDialog();
        // In the reopened picker, the chosen row has the blue outline and the row chosen before it
        // is back to gray. getCreatedFromResId names the resource each background was loaded from.
        assertEquals(R.drawable.shape_blue_kuang, shadowOf(row(picker.findViewById(R.id.rcv_dcy_qy), 2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_gray_c, shadowOf(row(picker.findViewById(R.id.rcv_dcy_cy), 5).getBackground()).getCreatedFromResId());
    }

    @Test
    public void stationDetailOpensPaymentForChosenGun() throws Exception {
        LocalRefuelingChangeActivity d = firstStation();
        View v = d.getWindow().getDecorView();
        assertEquals("中国石化裕华路加油站", text(v, R.id.tv_cc_name));
        assertEquals("价格：￥6.60", text(v, R.id.tv_cc_money));
        assertEquals("比国际价降0.52元", text(v, R.id.tv_cc_guoji));
        assertEquals("比油站降0.45元", text(v, R.id.tv_cc_youqiang));
        click(d, R.id.tv_cc_juli);
        assertTrue(navigate(d).getData().toString().contains("&slat=38.04&slon=114.51&dlat=38.0365&dlon=114.521&"));

        // The gun row at index 1 is labelled 2, and the same number reaches the pay URL as
        // gunNo=2.
        View gun = row(d.findViewById(R.id.rcv_cc_qiang), 1);
        assertEquals("2号", text(gun, R.id.tv_iaig_one));
        gun.performClick();
        // The field is private and static, so it is reached by reflection, and setLong takes null
        // as its target.
        Field last = StringMyUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0); // a tap elsewhere in the run must not make this one "fast"
        click(d, R.id.tv_cc_submit);
        Intent pay = started(d);
        assertEquals(WebPageTwoActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getStringExtra("webUrl");
        // The pay page URL must begin with the pay path and end with the station id and the chosen
        // gun number.
        assertTrue(url, url.startsWith("https://m.fuelapp.example/fuel/pay?platformType=92652519&authCode="));
        assertTrue(url, url.endsWith("&gasId=GS1001&gunNo=2"));
    }

    @Test
    public void gradeChangeRecomputesSavingsAndClearsGun() {
        LocalRefuelingChangeActivity d = firstStation();
        View v = d.getWindow().getDecorView();
        // Submitting before any gun is chosen only shows the choose-gun toast.
        click(d, R.id.tv_cc_submit);
        assertEquals("请选择枪号", toast());

        row(d.findViewById(R.id.rcv_cc_qiang), 0).performClick();
        // Choosing the grade at index 2 after gun 0 changes the price to 7.85. The saving against
        // the national price is recomputed from 0.52 to 0.56, while the saving against the station
        // stays 0.45. The gun list is rebuilt, so its first row now reads 5号 and the earlier gun
        // choice is gone.
        row(d.findViewById(R.id.rcv_cc_you), 2).performClick();
        assertEquals("价格：￥7.85", text(v, R.id.tv_cc_money));
        assertEquals("比国际价降0.56元", text(v, R.id.tv_cc_guoji));
        assertEquals("比油站降0.45元", text(v, R.id.tv_cc_youqiang));
        assertEquals("5号", text(row(d.findViewById(R.id.rcv_cc_qiang), 0), R.id.tv_iaig_one));
        // The earlier toast is cleared, so the next read reflects only the second submit.
        ShadowToast.reset();
        click(d, R.id.tv_cc_submit);
        assertEquals("请选择枪号", toast());
        // No activity was started, so the payment page did not open.
        assertEquals(null, started(d));
    }
}
