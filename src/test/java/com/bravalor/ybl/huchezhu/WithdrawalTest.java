/*
 * Robolectric tests of the withdrawal screen against the stub server state held in server. earner
 * seeds an account whose invitee has one paid order, gives the account one bank card and calls
 * signIn. open starts the screen with a balance extra, pickCard goes through the bank card screen
 * and feeds its result back, and withdraw types an amount and presses the button.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.ybl.huchezhu.activity.BankCardActivity;
import com.bravalor.ybl.huchezhu.activity.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

public class WithdrawalTest extends AppTest {
    private static final int MSG = com.hb.sjz.mylibrary.R.id.tv_alert_msg;

    /** A fresh account earning 10.00 (10% of a 100.00 order of its subordinate), with one card. */
    private static State.Account earner() {
        State.Account a = newAccount(null), sub = newAccount(null);
        // The test writes State's public lists under the State object's lock, the one its
        // synchronized methods take.
        synchronized (server) {
            sub.inviterId = a.id;
            State.Order o = new State.Order();
            o.orderNum = "T4W" + a.id;
            o.userId = sub.id;
            o.cardId = 1;
            o.goodsName = "银卡会员";
            o.totalPrice = "100.00";
            // Only SUCCESS orders of an account's invitees count toward its commission, and so
            // toward the withdrawable balance.
            o.state = "SUCCESS";
            o.createTime = System.currentTimeMillis() / 1000;
            server.orders.add(o);
            State.BankCard b = new State.BankCard();
            b.id = server.bankCards.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            b.userId = a.id;
            b.name = "中国银行";
            b.code = "6212345678905678";
            server.bankCards.add(b);
        }
        signIn(a.id);
        return a;
    }

    private static WithdrawalActivity open() {
        return start(WithdrawalActivity.class, new Intent().putExtra("ketixianMoney", "10.00"));
    }

    private static void pickCard(WithdrawalActivity w) {
        click(w, R.id.ll_w_chang_ka);
        Intent pick = started(w);
        BankCardActivity b = start(BankCardActivity.class, pick);
        RecyclerView rv = b.findViewById(R.id.rcv_bc);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // RecyclerView makes its child views during layout, so without measure and layout
        // getChildAt(0) would be null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        // The bank card screen's result is delivered to the withdrawal screen by hand.
        shadowOf(w).receiveResult(pick, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    private static void withdraw(WithdrawalActivity w, String amount) {
        ((EditText) w.findViewById(R.id.et_w_tx_money)).setText(amount);
        click(w, R.id.tv_w_withdrawal);
    }

    @Test
    public void sendsWithdrawalOfNetAmountAndCloses() {
        State.Account a = earner();
        WithdrawalActivity w = open();
        assertEquals("10.00", ((TextView) w.findViewById(R.id.tv_w_money)).getText().toString());
        pickCard(w);
        withdraw(w, "3.3");
        Dialog d = ShadowDialog.getLatestDialog();
        // 3.3 × 0.006 = 0.0198, so the net sum shown is 3.3 − 0.0198 = 3.2802.
        assertEquals("提现利率:0.006    提现金额:3.2802元", ((TextView) d.findViewById(MSG)).getText().toString());
        d.findViewById(com.hb.sjz.mylibrary.R.id.tv_alert_pos).performClick();
        waitUntil(w::isFinishing);
        assertEquals("提现申请已提交", toast());
        synchronized (server) {
            State.Withdrawal x = server.withdrawals.stream().filter(v -> v.userId == a.id).findFirst().get();
            // The server records the gross amount at two places; its fee 0.02 fits 3.3 × 0.006 =
            // 0.0198 rounded half up.
            assertEquals("3.30", x.amount);
            assertEquals("0.02", x.fee);
        }
    }

    @Test
    public void refusesNoCardNoAmountAndOverBalance() {
        State.Account a = earner();
        WithdrawalActivity w = open();
        // No card is picked yet, so even a valid amount is refused for the missing card first.
        withdraw(w, "1");
        assertEquals("请选择提现的银行卡", toast());
        pickCard(w);
        withdraw(w, "");
        assertEquals("请请入提现金额", toast());
        withdraw(w, "10.01");
        assertEquals("提现金额不能大于可提现余额", toast());
        // An amount equal to the balance passes every check and opens the dialog; cancelling
        // closes it and sends nothing.
        withdraw(w, "10");
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.hb.sjz.mylibrary.R.id.tv_alert_neg).performClick();
        assertFalse(d.isShowing());
        assertFalse(w.isFinishing());
        synchronized (server) {
            assertTrue(server.withdrawals.stream().noneMatch(x -> x.userId == a.id));
        }
    }
}
