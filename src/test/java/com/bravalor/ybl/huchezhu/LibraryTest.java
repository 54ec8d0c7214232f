/*
 * Tests for the helpers and dialogs of the com.hb.sjz.mylibrary module. These are StringMyUtils
 * (phone check, star masking, timestamp formatting, date comparison and the fast-click guard),
 * RequestTimeDialog's progress dialog, AlertDialog, ActionSheetDialog and EditDialog. activity()
 * provides a bare host Activity. Each dialog test shows a dialog, fetches it with
 * ShadowDialog.getLatestDialog, clicks its views and checks which listeners ran and whether it
 * closed.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.sjz.mylibrary.R;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.hb.sjz.mylibrary.dialogmy.EditDialog;
import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.hb.sjz.mylibrary.view.RequestTimeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class LibraryTest extends AppTest {
    /**
     * setup() drives the Activity through its start-up lifecycle, so the dialogs shown on it have
     * a window to attach to.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void phoneRuleMaskingTimesAndFastClick() throws Exception {
        assertTrue(StringMyUtils.isTelephone("13800000001"));
        // A number of the same length whose second digit is 2 must be refused, and so must an
        // empty string.
        assertFalse(StringMyUtils.isTelephone("12800000001"));
        assertFalse(StringMyUtils.isTelephone(""));

        // Bank cards show only their last four digits.
        assertEquals("***************0123", StringMyUtils.getStarString("6222021234567890123", 0, 15));
        // The test expects the input back unchanged for the range 0..0, and also for 0..5 on a
        // five-character string.
        assertEquals("1234", StringMyUtils.getStarString("1234", 0, 0));
        assertEquals("12345", StringMyUtils.getStarString("12345", 0, 5));

        long s = 1700000000L;
        // The expected text is built with java.time from epoch seconds in the system zone, so the
        // assertion holds whatever zone the test machine uses.
        assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(s)
                .atZone(ZoneId.systemDefault())), StringMyUtils.stampToDateTime(s, "yyyy-MM-dd HH:mm"));
        // compareDate returns true only when the first time is earlier than the second; here 11:00
        // is before 12:30 and 13:00 is not.
        assertTrue(StringMyUtils.compareDate("2020-01-01 11:00", "2020-01-01 12:30"));
        assertFalse(StringMyUtils.compareDate("2020-01-01 13:00", "2020-01-01 12:30"));

        Field last = StringMyUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Setting the private static lastClickTime to 2000 ms before now makes the first call
        // count as a slow click; that call records the current time.
        last.setLong(null, System.currentTimeMillis() - 2000);
        assertFalse(StringMyUtils.isFastClick());
        // The second call comes immediately after the first, inside the 2 s window, so it must
        // report a fast click.
        assertTrue("second tap within 2 s", StringMyUtils.isFastClick());
    }

    @Test
    public void progressDialogShowsOnTheScreenThatAsks() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        RequestTimeDialog.showProgressDialog(first.get(), "正在加载...");
        Dialog old = ShadowDialog.getLatestDialog();
        // The first host is destroyed while its progress dialog is still recorded, so the next
        // call must not reuse that dialog.
        first.pause().stop().destroy();
        RequestTimeDialog.showProgressDialog(activity(), "正在加载...");
        // A different, showing instance proves the dialog was rebuilt on the new activity.
        assertNotSame(old, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RequestTimeDialog.dismissProgressDialog();
    }

    @Test
    public void alertDialogButtonsRunListenerAndClose() {
        Activity a = activity();
        List<String> ran = new ArrayList<>();
        new AlertDialog(a).builder().setTitle("退出").setMsg("确定吗")
                .setPositiveButton("好", v -> ran.add("pos")).setNegativeButton("取消", v -> ran.add("neg")).show();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView neg = d.findViewById(R.id.tv_alert_neg);
        // With both a positive and a negative button set, the divider v_alert_line between them is
        // visible.
        assertEquals(View.VISIBLE, d.findViewById(R.id.v_alert_line).getVisibility());
        neg.performClick();
        // Only the negative listener ran, and the click also closed the dialog.
        assertEquals(List.of("neg"), ran);
        assertFalse(d.isShowing());
    }

    @Test
    public void actionSheetItemsCallBackAndCancelCloses() {
        List<Integer> which = new ArrayList<>();
        // Both items share which::add; clicking the second child records 2, so the index passed to
        // the listener starts at 1.
        ActionSheetDialog sheet = new ActionSheetDialog(activity()).builder()
                .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue, which::add)
                .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue, which::add);
        sheet.show();
        Dialog d = ShadowDialog.getLatestDialog();
        LinearLayout items = d.findViewById(R.id.ll_sheet_content);
        assertEquals(2, items.getChildCount());
        assertEquals("百度地图", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        assertEquals(List.of(2), which);
        assertFalse(d.isShowing());

        // The same sheet is shown again; its cancel view closes it without calling any item
        // listener, so the list still holds only 2.
        sheet.show();
        d.findViewById(R.id.tv_sheet_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of(2), which);
    }

    @Test
    public void editDialogRefusesBlankText() {
        EditDialog e = new EditDialog(activity());
        List<String> got = new ArrayList<>();
        e.setTvTitle("修改昵称");
        e.setOnConfirmClickListener("确定", got::add);
        e.setOnCancelCickListener(null, e::dismiss);
        e.show();
        assertEquals("修改昵称", ((TextView) e.findViewById(R.id.tv_title)).getText().toString());
        EditText et = e.findViewById(R.id.et_name);
        // Text made only of spaces is refused with the toast below, and the confirm listener is
        // not called.
        et.setText("   ");
        e.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入", toast());
        assertTrue(got.isEmpty());
        // The surrounding spaces are trimmed before the text reaches the confirm listener.
        et.setText(" 小明 ");
        e.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of("小明"), got);
        e.findViewById(R.id.tv_cancel).performClick();
        assertFalse(e.isShowing());
    }
}
