/*
 * Seeds ten notices for the passenger on the server and checks that the message list pages them.
 * The list should show relative times and an unread mark, and opening a notice should show its
 * detail, clear the mark at once, and later store the read state on the server.
 */
package com.garvoza.client.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvoza.client.personal.activity.MessageActivity;
import com.garvoza.client.personal.activity.MessageDetailActivity;
import com.garvoza.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ScreenTest {

    @Test
    public void pagesNoticesAndReadsOne() throws Exception {
        // The title and content are URL-encoded with StubServer.enc because they go into the admin
        // query string.
        for (int i = 1; i <= 10; i++) {
            StubServer.admin("notice?passenger_id=1&title=" + StubServer.enc("通知" + i) + "&content=" + StubServer.enc("内容" + i));
        }
        MessageActivity messages = route("/personal/MessageActivity", MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.more);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds exactly the ten notices just added.
        waitUntil(() -> adapter.getData().size() == 10);
        // The newest notice was created moments ago, so it shows the "just now" label.
        assertEquals("刚刚", text(row(list, 0), R.id.time));
        // Laying out the position just past the first page is what makes the list request its next
        // page.
        row(list, 10);
        // Twelve in all, 10 added plus 2 already in the seed state; the last of them is a seed
        // notice.
        waitUntil(() -> adapter.getData().size() == 12);

        View oldest = row(list, 11);
        assertEquals("欢迎使用Garvoza代驾", text(oldest, R.id.title));
        assertEquals("2天前", text(oldest, R.id.time));
        // A visible state view marks the notice as unread.
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.state).getVisibility());
        oldest.performClick();
        MessageDetailActivity detail = started(MessageDetailActivity.class);
        assertEquals("欢迎使用Garvoza代驾", text(detail.getWindow().getDecorView(), R.id.msgTitle));
        assertEquals("酒后请勿驾车，一键呼叫代驾。", text(detail.getWindow().getDecorView(), R.id.content));
        // The mark becomes INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row(list, 11).findViewById(R.id.state).getVisibility());
        // The server is polled, because the read state is sent after the detail opens; an absent
        // notice 1 keeps the wait going.
        waitUntil(() -> {
            for (Object n : state("notices")) {
                JsonObject notice = (JsonObject) n;
                if (notice.get("id").getAsLong() == 1) return notice.get("state").getAsInt() == 0;
            }
            return false;
        });
    }
}
