/*
 * Checks the trips list: one running order comes first under its own group, followed by finished
 * ones, and the list pages on demand. Twelve orders are placed, eleven of them cancelled through
 * the admin API. Opening the running trip starts the order screen with its id.
 */
package com.garvoza.client.personal;

import android.support.v7.widget.RecyclerView;

import com.garvoza.client.daijia.activity.OrderActivity;
import com.garvoza.client.personal.activity.TravelActivity;
import com.garvoza.client.personal.adapter.TravelAdapter;
import com.garvoza.client.server.Await;
import com.garvoza.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TripsTest extends ScreenTest {

    @Test
    public void listsRunningThenFinishedTripsAndLoadsTheNextPage() throws Exception {
        // Eleven orders cancelled at once, plus one left running, make 12, which is more than the
        // first load returns.
        for (int i = 0; i < 11; i++) StubServer.admin("cancel?id=" + Await.order(null));
        long running = Await.order(null);
        TravelActivity trips = route("/personal/TravelActivity", TravelActivity.class);
        RecyclerView list = trips.findViewById(R.id.more);
        TravelAdapter adapter = (TravelAdapter) list.getAdapter();
        // The first load brings 11 of the 12 trips, and the last one arrives with the next page.
        waitUntil(() -> adapter.getData().size() == 11);
        assertEquals(running, adapter.getItem(0).id);
        assertEquals("派单中", text(row(list, 0), R.id.status));
        assertEquals("已关闭", text(row(list, 1), R.id.status));
        // Group headers come from the adapter, unfinished first and finished second, and row 1
        // opens the second group.
        assertEquals("未完成订单", adapter.getContent(0));
        assertEquals("已完成订单", adapter.getContent(1));
        assertTrue(adapter.isFirstInGroup(1));

        row(list, 11);
        waitUntil(() -> adapter.getData().size() == 12);

        row(list, 0).performClick();
        OrderActivity order = started(OrderActivity.class);
        // The order screen gets the trip as the first element of a long-array extra.
        assertEquals(running, order.getIntent().getLongArrayExtra("orders")[0]);
    }
}
