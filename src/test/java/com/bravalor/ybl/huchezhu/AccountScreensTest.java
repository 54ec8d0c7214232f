/*
 * Robolectric tests of the account screens against the shared server state. Each test creates
 * accounts and orders directly in that state under its lock, signs one in, starts a screen and
 * waits for its RecyclerView to reach an expected item count before checking row text. The pages
 * helper drives the refresh layout's delegate callbacks to check paging by tens. The inherited
 * helpers then check recovery from network failures and from answers that arrive after the screen
 * has gone.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.ybl.huchezhu.activity.MyBillActivity;
import com.bravalor.ybl.huchezhu.activity.MyRecommenderActivity;
import com.bravalor.ybl.huchezhu.activity.OneAddOilActivity;
import com.bravalor.ybl.huchezhu.activity.TuiGuangCentreActivity;
import com.bravalor.ybl.huchezhu.activity.YeJiAllActivity;
import com.bravalor.ybl.huchezhu.activity.YongJinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate;
import stubserver.State;

public class AccountScreensTest extends AppTest {
    private static void orders(State.Account buyer, String... states) {
        // Holds the lock the other helpers use on the shared state, since the server reads it
        // while answering.
        synchronized (server) {
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < states.length; i++) {
                State.Order o = new State.Order();
                // Order numbers are unique per buyer and position, e.g. buyer 5 gets T4O5-0,
                // T4O5-1 and so on.
                o.orderNum = "T4O" + buyer.id + "-" + i;
                o.userId = buyer.id;
                o.goodsName = "银卡会员";
                o.totalPrice = "99.00";
                o.state = states[i];
                // Each later order is one second older, so position 0 is the newest order and is
                // expected in the first row.
                o.createTime = now - i;
                server.orders.add(o);
            }
        }
    }

    private static String[] many(int n, String state) {
        String[] s = new String[n];
        Arrays.fill(s, state);
        return s;
    }

    private static RecyclerView list(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        // Rows arrive asynchronously; the count is the signal that the awaited page has been
        // handled.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        rv.measure(0, 0);
        // Measuring and laying out creates the child views that getChildAt reads; without it the
        // list has no children.
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Loads more twice, refreshes (page 1), loads more again: counts after the 1st and 2nd load. */
    private static void pages(Activity a, int list, int layout, int... counts) {
        BGARefreshLayoutDelegate d = (BGARefreshLayoutDelegate) a;
        BGARefreshLayout l = a.findViewById(layout);
        // With 25 orders the steps give 20, then 25, then 10 after the refresh, then 20 again,
        // showing that refresh restarts from page 1.
        d.onBGARefreshLayoutBeginLoadingMore(l);
        list(a, list, counts[0]);
        d.onBGARefreshLayoutBeginLoadingMore(l);
        list(a, list, counts[1]);
        d.onBGARefreshLayoutBeginRefreshing(l);
        list(a, list, 10);
        d.onBGARefreshLayoutBeginLoadingMore(l);
        list(a, list, counts[0]);
    }

    @Test
    public void myOrdersShowPaymentStatesInWords() {
        State.Account u = newAccount(null);
        // Each raw state must map to the word at the same position below.
        orders(u, "SUCCESS", "REFUND", "NOTPAY", "CLOSED");
        signIn(u.id);
        MyBillActivity a = start(MyBillActivity.class);
        RecyclerView rv = list(a, R.id.rcv_mb, 4);
        String[] words = {"支付成功", "转入退款", "未支付", "已关闭"};
        for (int i = 0; i < 4; i++) assertEquals(words[i], text(rv.getChildAt(i), R.id.tv_ib_state));
        // Row 0 is order -0, the newest one.
        assertEquals("订单号：T4O" + u.id + "-0", text(rv.getChildAt(0), R.id.tv_ib_number));
    }

    @Test
    public void myOrdersLoadNextPagesAndRefreshRestartsThem() {
        State.Account u = newAccount(null);
        // Twenty-five orders make three pages: 10, 20 and then 25 items.
        orders(u, many(25, "NOTPAY"));
        signIn(u.id);
        MyBillActivity a = start(MyBillActivity.class);
        list(a, R.id.rcv_mb, 10);
        pages(a, R.id.rcv_mb, R.id.rl_mb_refresh, 20, 25);
        listOutlivesFailures(() -> start(MyBillActivity.class), R.id.rcv_mb, R.id.rl_mb_refresh, 10, 20);
    }

    @Test
    public void recommenderShowsInviter() {
        State.Account r = newAccount(null), u = newAccount(r.id);
        r.avatar = "http://m.app.example/img/card2.png";
        signIn(u.id);
        MyRecommenderActivity a = start(MyRecommenderActivity.class);
        waitUntil(() -> text(a, R.id.tv_mr_phone).equals(r.mobile));
        assertEquals(r.nickname, text(a, R.id.tv_mr_name));
        ImageView iv = a.findViewById(R.id.iv_mr_tx);
        // Waits until the loaded image has replaced the placeholder; layer 1 of the transition
        // holds the image that arrived.
        waitUntil(() -> iv.getDrawable() instanceof TransitionDrawable);
        Drawable d = ((TransitionDrawable) iv.getDrawable()).getDrawable(1);
        // Compares proportions rather than sizes, so any scaling passes, e.g. 96x60: 48 × 60 =
        // 2880 = 30 × 96.
        assertEquals(48 * d.getIntrinsicHeight(), 30 * d.getIntrinsicWidth()); // card2.png is 48x30
        leaveBeforeAnswers(MyRecommenderActivity.class);
    }

    @Test
    public void promotionCentreShowsCardSubordinatesAndShares() {
        State.Account u = newAccount(null);
        // Twelve subordinates give 10 on page 1 and 12 after either load-more, since the second
        // finds nothing new.
        for (int i = 0; i < 12; i++) newAccount(u.id);
        signIn(u.id);
        TuiGuangCentreActivity a = start(TuiGuangCentreActivity.class);
        RecyclerView rv = list(a, R.id.rcv_tgc, 10);
        assertEquals(u.nickname, text(a, R.id.tv_tgc_one));
        assertEquals("No：" + u.inviteCode, text(a, R.id.tv_tgc_two));
        assertEquals("普通用户", text(a, R.id.tv_tgc_three));
        // Subordinate rows show the group name given to every new account.
        assertEquals("普通用户", text(rv.getChildAt(0), R.id.tv_iit_name));
        pages(a, R.id.rcv_tgc, R.id.rl_tgc_refresh, 12, 12);
        listOutlivesFailures(() -> start(TuiGuangCentreActivity.class), R.id.rcv_tgc, R.id.rl_tgc_refresh, 10, 12);
        leaveBeforeAnswers(TuiGuangCentreActivity.class);
        click(a, R.id.tv_tgc_for);
        // The share button opens an action sheet whose only row is checked here.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(com.hb.sjz.mylibrary.R.id.ll_sheet_content);
        assertEquals(1, items.getChildCount());
        assertEquals("微信好友", ((TextView) items.getChildAt(0)).getText().toString());
        // Tapping the item must close the sheet without starting a screen or closing the centre.
        items.getChildAt(0).performClick();
        assertFalse(sheet.isShowing());
        assertNull(started(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void performanceListsCommissionsWithRefreshAndMore() {
        State.Account u = newAccount(null), sub = newAccount(u.id);
        // Twelve successful 99.00 orders by the subordinate; each row's commission of 9.90 is a
        // tenth of 99.00.
        orders(sub, many(12, "SUCCESS"));
        signIn(u.id);
        YeJiAllActivity a = start(YeJiAllActivity.class);
        RecyclerView rv = list(a, R.id.rcv_yja, 10);
        assertEquals(sub.nickname, text(rv.getChildAt(0), R.id.tv_iit_name));
        assertEquals("佣金：9.90元", text(rv.getChildAt(0), R.id.tv_iit_three));
        pages(a, R.id.rcv_yja, R.id.rl_yja_refresh, 12, 12);
        listOutlivesFailures(() -> start(YeJiAllActivity.class), R.id.rcv_yja, R.id.rl_yja_refresh, 10, 12);
    }

    @Test
    public void commissionAndOneKeyRefuelOpenAndClose() {
        // Both screens are started before the loop; clicking the title view must finish each.
        Activity[] screens = {start(YongJinActivity.class), start(OneAddOilActivity.class)};
        String[] titles = {"加油佣金", "一键加油"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], text(screens[i], R.id.tv_th_rt));
            click(screens[i], R.id.tv_th_rt);
            assertTrue(screens[i].isFinishing());
        }
    }
}
