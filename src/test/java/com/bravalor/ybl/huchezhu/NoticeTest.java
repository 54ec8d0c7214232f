/*
 * Tests of the notice list in MainActivity as it pages through BGARefreshLayout. The first page
 * shows 10 server titles, and loading more appends the rest. Reaching the end leaves the list as
 * it was, and a refresh resets paging so the next load-more fetches page 2 again. shown() reads
 * every title by binding each position into a fresh holder, without needing a layout pass.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class NoticeTest extends AppTest {
    private static List<String> shown(RecyclerView rv) {
        RecyclerView.Adapter ad = rv.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each position, so even items
            // not laid out can be read.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(h, i);
            titles.add(((TextView) h.itemView.findViewById(R.id.tv_itt_one)).getText().toString());
        }
        return titles;
    }

    private static List<String> serverTitles(int count) {
        List<String> titles = new ArrayList<>();
        // The expected titles are the first count notices in server order.
        for (int i = 0; i < count; i++) titles.add(server.notices.get(i).title);
        return titles;
    }

    private static RecyclerView firstPage(MainActivity a) {
        RecyclerView rv = a.findViewById(R.id.rcv_fn);
        waitUntil(() -> rv.getAdapter() != null);
        // A first page holds exactly the first 10 server notices.
        assertEquals(serverTitles(10), shown(rv));
        return rv;
    }

    @Test
    public void loadMorePastTheEndAndAfterRefreshStartsAtPageTwo() {
        MainActivity a = start(MainActivity.class);
        RecyclerView rv = firstPage(a);
        BGARefreshLayout layout = a.findViewById(R.id.rl_fn_refresh);
        loadMore(layout); // page 2
        loadMore(layout); // page 3: empty
        // Page 2 adds titles 11 and 12, and the empty page 3 changes nothing.
        assertEquals(serverTitles(12), shown(rv));
        refresh(layout); // page 1
        // A refresh replaces the list with page 1 rather than appending to it.
        assertEquals(serverTitles(10), shown(rv));
        loadMore(layout); // page 2 again
        // After a refresh, load-more must ask for page 2; any later page would skip titles 11 and
        // 12.
        assertEquals(serverTitles(12), shown(rv));
    }

    @Test
    public void listOutlivesNetworkFailures() {
        // 10 and 12 are the first-page and full-list title counts the list must keep despite
        // failures.
        listOutlivesFailures(() -> start(MainActivity.class), R.id.rcv_fn, R.id.rl_fn_refresh, 10, 12);
    }
}
