/*
 * Follows a logged-in user through the message center. Twelve extra notices are added to the
 * server, and the center shows three groups with the notice unread count. The notice list pages
 * from 10 rows to 14. Opening one message marks it read and reloads from the first page, and a
 * detail screen shares through its popup menu. Both card and count allow for the refresh header
 * and footer around the data rows.
 */
package com.solmerel.ui.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestBase {

    /** The shown rows of a list holding this row id, in order. */
    private static List<View> rows(RecyclerView list, int rowId) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(rowId);
            if (row != null) out.add(row);
        }
        return out;
    }

    /** The card of message row pos, scrolled into view. */
    private View card(RecyclerView list, int pos) throws Exception {
        // Adapter position pos + 1 skips the refresh header; scrolling there first gives the row a
        // view holder.
        list.scrollToPosition(pos + 1);
        host.run(200);
        return list.findViewHolderForAdapterPosition(pos + 1).itemView.findViewById(R.id.cv_msg_lsit);
    }

    private static int count(RecyclerView list) {
        // The adapter count minus 2 is the number of messages; with no adapter yet it gives 0, so
        // polling can keep going.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2; // refresh header, footer
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void centerListsByTypeWithPagingMarksReadAndSharesDetail() throws Exception {
        JsonArray messages = server.data().getAsJsonArray("messages");
        // Copies of message 1 get ids 100 to 111 and times from 7 to 18 days back, one day apart
        // (86400000 ms each).
        for (int i = 0; i < 12; i++) {
            JsonObject m = messages.get(1).getAsJsonObject().deepCopy();
            m.addProperty("id", String.valueOf(100 + i));
            m.addProperty("title", "通知" + i);
            m.addProperty("time", System.currentTimeMillis() - (7 + i) * 86400000L);
            // Only the first copy links to an article.
            if (i == 0) {
                m.addProperty("can_jump", "y");
                m.addProperty("link", "article://2");
            }
            messages.add(m);
        }
        MainActivity main = startToMain();
        login();
        main.changeTab(4);
        host.run(500);
        assertTrue(host.tap("tv_msg"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MsgCenterActivity
                && rows(host.current().findViewById(R.id.rcv_msg_center), R.id.rl_msg_center_jyb).size() == 3));
        RecyclerView center = host.current().findViewById(R.id.rcv_msg_center);
        View notice = rows(center, R.id.rl_msg_center_jyb).get(0);
        assertEquals("系统通知", ((TextView) notice.findViewById(R.id.tv_msg_title1)).getText().toString());
        // The notice group reports 14 unread, the same number of rows the list reaches after
        // paging.
        assertEquals("14", ((TextView) notice.findViewById(R.id.tv_msg_read_count)).getText().toString());

        notice.performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MsgListActivity
                && count(host.current().findViewById(R.id.rcv_msg)) == 10));
        MsgListActivity list = (MsgListActivity) host.current();
        RecyclerView rcv = list.findViewById(R.id.rcv_msg);
        assertEquals("系统通知", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // Each poll scrolls down again, so loading goes on until all 14 rows have arrived.
        assertTrue(host.runUntil(5000, () -> {
            rcv.scrollBy(0, 3000);
            return count(rcv) == 14;
        }));
        // marking one read reloads the list from its first page
        View first = card(rcv, 0);
        // The reload replaces the adapter, so comparing adapter identity detects that it happened.
        RecyclerView.Adapter before = rcv.getAdapter();
        first.performClick();
        assertTrue(host.runUntil(5000, () -> rcv.getAdapter() != before));
        assertEquals(10, count(rcv));
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // The server records the opened message as id 2 in the user's read list.
        assertTrue(user.getAsJsonArray("read").toString().contains("\"2\""));

        // In the reloaded list, row 2 opens the detail of the maintenance notice, whose expandable
        // detail view starts hidden.
        card(rcv, 2).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MsgDetailActivity
                && "系统维护通知".equals(((TextView) view(host.current(), R.id.tv_title)).getText().toString())));
        assertEquals(View.GONE, view(host.current(), R.id.etv_detail).getVisibility());
        assertTrue(host.tap("iv_right_title"));
        // Tapping share shows a new popup, so popup() is called again to reach the share list.
        popup().getContentView().findViewById(R.id.tv_msg_share).performClick();
        host.run(200);
        RecyclerView share = popup().getContentView().findViewById(R.id.rcv_share_msg);
        rows(share, R.id.ll_share).get(0).performClick();
        assertTrue(toastShows("分享成功"));
    }
}
