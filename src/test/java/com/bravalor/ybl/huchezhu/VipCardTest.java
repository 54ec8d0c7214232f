/*
 * Checks the membership card list, its paging and refresh, the detail page, and the purchase
 * request against the server's card list. Seven extra cards are added for the test and removed in
 * finally, so other tests see the original list. The counts below show the list pages ten cards at
 * a time.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.ybl.huchezhu.activity.CarFareCardActivity;
import com.bravalor.ybl.huchezhu.activity.CarFareCardDetailActivity;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.State;

public class VipCardTest extends AppTest {
    @Test
    public void listsCardsPagesAndBuysOne() {
        State.Account me = newAccount(null);
        signIn(me.id);
        List<State.VipCard> extra = new ArrayList<>();
        synchronized (server) {
            // Seven cards with ids 900 to 906, each at 1.00 in group 1. With them the list holds
            // 11 cards: 10 on the first page and 1 more after loading more.
            for (int i = 0; i < 7; i++) {
                State.VipCard c = new State.VipCard();
                c.id = 900 + i;
                c.name = c.groupName = "测试卡" + i;
                c.price = "1.00";
                c.groupId = 1;
                extra.add(c);
            }
            server.vipCards.addAll(extra);
        }
        try {
            CarFareCardActivity list = start(CarFareCardActivity.class);
            RecyclerView rv = list.findViewById(R.id.rcv_cfc);
            BGARefreshLayout layout = list.findViewById(R.id.rl_cfc_refresh);
            waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
            list.onBGARefreshLayoutBeginLoadingMore(layout);
            waitUntil(() -> rv.getAdapter().getItemCount() == 11);
            list.onBGARefreshLayoutBeginRefreshing(layout);
            waitUntil(() -> rv.getAdapter().getItemCount() == 10);
            listOutlivesFailures(() -> start(CarFareCardActivity.class), R.id.rcv_cfc, R.id.rl_cfc_refresh, 10, 11);

            // Specs of 0 mean UNSPECIFIED; measuring and then laying out at 1080 by 1920 is enough
            // to bind the first row.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
            assertEquals("采购价：99.00元", ((TextView) first.itemView.findViewById(R.id.tv_iic_money)).getText().toString());
            // Tapping the first card's image starts the detail screen with cId "1".
            first.itemView.findViewById(R.id.iv_iic_img).performClick();
            Intent open = started(list);
            assertEquals("1", open.getStringExtra("cId"));

            CarFareCardDetailActivity detail = start(CarFareCardDetailActivity.class, open);
            TextView money = detail.findViewById(R.id.tv_cfcd_money);
            // The detail price arrives from the server, so the test waits for it.
            waitUntil(() -> money.getText().toString().equals("99.00"));
            WebView web = detail.findViewById(R.id.wv_cfcd);
            // The description is loaded as HTML data, and the shadow records the last
            // loadDataWithBaseURL call.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>银卡会员</h3>"));

            click(detail, R.id.tv_cfcd_purchase);
            // Paying ends in the WeChat-not-supported toast. By then the order must already exist
            // under the number stored in out_trade_no.
            waitUntil(() -> "微信版本不支持支付".equals(toast()));
            String no = PreferenceUtils.getPrefString(detail, "out_trade_no", "");
            State.Order order = server.order(no);
            assertEquals(me.id, order.userId);
            assertEquals(1, order.cardId);
            // The order belongs to the account, is for card 1, is still unpaid and has a prepay
            // id.
            assertEquals("NOTPAY", order.state);
            assertNotNull(order.prepayId);
        } finally {
            synchronized (server) {
                server.vipCards.removeAll(extra);
            }
        }
    }
}
