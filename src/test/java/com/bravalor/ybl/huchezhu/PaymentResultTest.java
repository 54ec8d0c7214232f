/*
 * Drives the payment result screen against orders added to the shared server state. Each test
 * signs in a fresh account and adds an order with a chosen state through order. It then opens the
 * screen through result, which stores the order number under out_trade_no and waits until the
 * success panel or the failure panel shows. The assertions read the panel texts and check which
 * activity each button or the back key starts.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravalor.ybl.huchezhu.activity.CarFareCardActivity;
import com.bravalor.ybl.huchezhu.activity.MyBillActivity;
import com.bravalor.ybl.huchezhu.activity.PaymentResultActivity;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import stubserver.State;

public class PaymentResultTest extends AppTest {
    /**
     * Builds an order for the given user on card 2, priced 199.00, with the given state. The order
     * is added to the server's list while holding the server's monitor, as every other change to
     * shared server state in these tests is.
     */
    private static State.Order order(int userId, String state) {
        State.Order o = new State.Order();
        // nanoTime gives each call its own order number, including the three orders made in one
        // run of failedAndCancelledPaymentsAndTheWaysOn.
        o.orderNum = "T5" + System.nanoTime();
        o.userId = userId;
        o.cardId = 2;
        o.goodsName = "金卡会员";
        o.totalPrice = "199.00";
        o.state = state;
        // Creation time is stored in whole seconds, not milliseconds.
        o.createTime = System.currentTimeMillis() / 1000;
        synchronized (server) {
            server.orders.add(o);
        }
        return o;
    }

    /** The result screen for the order, once its state query has been answered. */
    private static PaymentResultActivity result(Intent intent, State.Order o) {
        // Stored before the screen starts, so the screen's state query is for this order rather
        // than one left by an earlier call.
        PreferenceUtils.setPrefString(app(), "out_trade_no", o.orderNum);
        PaymentResultActivity a = start(PaymentResultActivity.class, intent);
        View success = a.findViewById(R.id.ll_pr_success), fail = a.findViewById(R.id.ll_pr_fail);
        // Waiting for either panel lets the same helper serve both paid and failed orders.
        waitUntil(() -> success.getVisibility() == View.VISIBLE || fail.getVisibility() == View.VISIBLE);
        return a;
    }

    private static boolean shown(PaymentResultActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void wechatPayAnswerOpensResultOfPaidOrder() {
        State.Account me = newAccount(null);
        signIn(me.id);
        State.Order o = order(me.id, "SUCCESS");
        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        // A default PayResp is enough: the paid state comes from the server's order, and the test
        // only expects the entry screen to move on to the result screen.
        entry.onResp(new PayResp());
        Intent next = started(entry);
        assertEquals(PaymentResultActivity.class.getName(), next.getComponent().getClassName());

        // The intent started by the entry screen is reused, so the result screen gets whatever
        // extras the entry screen put on it.
        PaymentResultActivity a = result(next, o);
        assertEquals(true, shown(a, R.id.ll_pr_success));
        assertEquals(false, shown(a, R.id.ll_pr_fail));
        assertEquals("199.00", ((TextView) a.findViewById(R.id.tv_pr_money)).getText().toString());
        assertEquals("订单编号：" + o.orderNum, ((TextView) a.findViewById(R.id.tv_pr_bh)).getText().toString());
        click(a, R.id.tv_pr_buy_again);
        assertEquals(CarFareCardActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void failedAndCancelledPaymentsAndTheWaysOn() {
        State.Account me = newAccount(null);
        signIn(me.id);
        // A CLOSED order shows only the failure panel, with the failed title.
        PaymentResultActivity a = result(new Intent(), order(me.id, "CLOSED"));
        assertEquals(false, shown(a, R.id.ll_pr_success));
        assertEquals(true, shown(a, R.id.ll_pr_fail));
        assertEquals("支付失败", ((TextView) a.findViewById(R.id.tv_pr_one)).getText().toString());

        // A NOTPAY order shows the cancelled title and hides the reason line, and its see button
        // opens the bill list.
        a = result(new Intent(), order(me.id, "NOTPAY"));
        assertEquals(false, shown(a, R.id.ll_pr_success));
        assertEquals("支付取消", ((TextView) a.findViewById(R.id.tv_pr_one)).getText().toString());
        assertEquals(false, shown(a, R.id.tv_pr_yuanyin));
        click(a, R.id.tv_pr_see);
        assertEquals(MyBillActivity.class.getName(), started(a).getComponent().getClassName());

        a = result(new Intent(), order(me.id, "NOTPAY"));
        // Back on the result screen starts MainActivity rather than returning to whatever came
        // before.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
