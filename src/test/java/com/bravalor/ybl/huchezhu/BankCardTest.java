/*
 * Robolectric tests of the bank card list, the add-card form and picking a card for withdrawal,
 * against the shared server state. withCards seeds cards for a fresh signed-in account, and list
 * waits for the RecyclerView and lays it out. The tests then drive the activity's refresh
 * callbacks, clicks and activity results by hand. Intents are passed from one screen to the next
 * as the app would pass them.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.ybl.huchezhu.activity.BankCardActivity;
import com.bravalor.ybl.huchezhu.activity.BankCardAddActivity;
import com.bravalor.ybl.huchezhu.activity.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.State;

public class BankCardTest extends AppTest {
    private static State.Account withCards(int n) {
        State.Account a = newAccount(null);
        synchronized (server) {
            for (int i = 0; i < n; i++) {
                State.BankCard b = new State.BankCard();
                // Ids are the highest so far plus one across all cards, so cards seeded by earlier
                // tests in the same run never collide.
                b.id = server.bankCards.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                b.userId = a.id;
                b.name = "银行" + i;
                // Sixteen-digit numbers ending in 1000 + i, e.g. the second card ends in 1001.
                b.code = "62220000000000" + (1000 + i);
                server.bankCards.add(b);
            }
        }
        signIn(a.id);
        return a;
    }

    private static RecyclerView list(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.rcv_bc);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        // Laying out creates the row views that text and getChildAt read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsCardsWithRefreshAndMore() {
        withCards(12);
        // whereBank "1" opens the list in plain listing mode; the withdrawal screen sends "2".
        BankCardActivity a = start(BankCardActivity.class, new Intent().putExtra("whereBank", "1"));
        BGARefreshLayout layout = a.findViewById(R.id.rl_bc_refresh);
        RecyclerView rv = list(a, 10);
        assertEquals("银行0", text(rv, 0, R.id.tv_ibc_name));
        // Only the last four digits stay visible: fourteen asterisks, then 1000.
        assertEquals("*".repeat(14) + "1000", text(rv, 0, R.id.tv_ibc_numb));
        // Twelve cards: page 2 adds two rows, and the refresh then falls back to the first 10.
        a.onBGARefreshLayoutBeginLoadingMore(layout);
        list(a, 12);
        a.onBGARefreshLayoutBeginRefreshing(layout);
        list(a, 10);
        listOutlivesFailures(() -> start(BankCardActivity.class, new Intent().putExtra("whereBank", "1")), R.id.rcv_bc, R.id.rl_bc_refresh, 10, 12);
    }

    @Test
    public void addsCardAndListReloads() {
        State.Account u = withCards(10);
        BankCardActivity a = start(BankCardActivity.class, new Intent().putExtra("whereBank", "1"));
        BGARefreshLayout layout = a.findViewById(R.id.rl_bc_refresh);
        list(a, 10);
        // With exactly 10 cards page 2 is empty, and settle waits for that answer before going on.
        a.onBGARefreshLayoutBeginLoadingMore(layout); // page 2: nothing yet
        settle();
        click(a, R.id.tv_th_right);
        // The intent the title button started is reused both to open the form and, later, to
        // return its result to the list.
        Intent add = started(a);
        BankCardAddActivity b = start(BankCardAddActivity.class, add);
        ((EditText) b.findViewById(R.id.et_bca_ka)).setText("6212345678901234");
        ((EditText) b.findViewById(R.id.et_bca_xm)).setText("中国银行");
        click(b, R.id.tv_bca_next);
        // Saving goes through the server asynchronously, so the form finishes only after the
        // answer.
        waitUntil(b::isFinishing);
        ShadowActivity sb = shadowOf(b);
        assertEquals(Activity.RESULT_OK, sb.getResultCode());
        synchronized (server) {
            assertTrue(server.bankCards.stream().anyMatch(c -> c.userId == u.id
                    && c.code.equals("6212345678901234") && c.name.equals("中国银行")));
        }
        // Feeds the form's result back to the list by hand, which makes the list reload from page
        // 1.
        shadowOf(a).receiveResult(add, sb.getResultCode(), sb.getResultIntent());
        settle();
        list(a, 10);
        a.onBGARefreshLayoutBeginLoadingMore(layout); // page 2 again: the new card
        // The new card is the eleventh, at row index 10, so it appears only once page 2 has
        // loaded.
        assertEquals("中国银行", text(list(a, 11), 10, R.id.tv_ibc_name));
    }

    @Test
    public void refusesEmptyOrBadNumberAndEmptyBankName() {
        State.Account u = withCards(0);
        BankCardAddActivity b = start(BankCardAddActivity.class);
        EditText no = b.findViewById(R.id.et_bca_ka), bank = b.findViewById(R.id.et_bca_xm);
        // Numbers of 15 and 20 digits are refused, while 19 digits passes the number check and
        // fails on the empty bank name instead.
        String[][] cases = {{"", "中国银行", "请填写银行卡号"}, {"621234567890123", "中国银行", "您的银行卡号不正确"},
                {"62123456789012345678", "中国银行", "您的银行卡号不正确"}, {"6212345678901234567", "", "请填写银行名称"}};
        for (String[] c : cases) {
            no.setText(c[0]);
            bank.setText(c[1]);
            // Resetting before each click means the toast and dialog checked below come from this
            // click alone.
            ShadowToast.reset();
            ShadowDialog.reset();
            click(b, R.id.tv_bca_next);
            assertEquals(c[2], toast());
            // No dialog means the form refused before any request, since a request would show the
            // loading dialog.
            assertNull(ShadowDialog.getLatestDialog()); // refused before any call (no loading dialog)
        }
        assertFalse(b.isFinishing());
        synchronized (server) {
            assertTrue(server.bankCards.stream().noneMatch(c -> c.userId == u.id));
        }
    }

    @Test
    public void tappedCardGoesBackToWithdrawal() {
        withCards(2);
        WithdrawalActivity w = start(WithdrawalActivity.class, new Intent().putExtra("ketixianMoney", "0.00"));
        click(w, R.id.ll_w_chang_ka);
        Intent pick = started(w);
        // The withdrawal screen asks for picking mode with whereBank "2".
        assertEquals("2", pick.getStringExtra("whereBank"));
        BankCardActivity a = start(BankCardActivity.class, pick);
        // Row 1 is the second card, whose number ends in 1001.
        list(a, 2).getChildAt(1).performClick();
        assertTrue(a.isFinishing());
        Intent card = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("0.006", card.getStringExtra("service_fee"));
        assertEquals("62220000000000" + 1001, card.getStringExtra("card_no"));
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, card);
        // The withdrawal screen shows the bank name, two spaces, then the card's last four digits.
        assertEquals("银行1  1001", ((TextView) w.findViewById(R.id.tv_w_ka)).getText().toString());
    }
}
