/*
 * Checks the member statistics and commission (reback) lists against users[0] in the server data,
 * which each test tops up with old records before opening the list. Both lists carry a header and
 * a footer in their adapters, so rows subtracts two and text shifts the position by one. The
 * member test checks paging, the two radio filters, then a date-and-name search that opens a new
 * screen. The reback test checks paging, then the status tabs.
 */
package com.solmerel.statistics;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.statistisc.MemberStatisticsActivity;
import com.solmerel.ui.statistisc.RebackListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MemberAndRebackTest extends AppTestBase {

    @Test
    public void membersByTypeNameDateAndPages() throws Exception {
        startToMain();
        login();
        JsonArray members = user().getAsJsonArray("members");
        for (int i = 0; i < 10; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("username", "老会员" + i);
            // Each added member is 30 to 39 days old (86400000 ms per day), far outside the
            // five-day window chosen later.
            m.addProperty("time", System.currentTimeMillis() - (30L + i) * 86400000L);
            members.add(m);
        }
        MyRouter.MEMBER_STATICS();
        host.runUntil(5000, () -> host.current() instanceof MemberStatisticsActivity);
        Activity list = host.current();
        RecyclerView rows = (RecyclerView) view(list, R.id.rcv_statistics);
        assertTrue(host.runUntil(5000, () -> rows(rows) == 10));
        rows.scrollBy(0, 100000);
        // Scrolling far down loads the next page; 13 is the total row count the test expects once
        // it arrives.
        assertTrue(host.runUntil(5000, () -> rows(rows) == 13));
        host.tap("rb_radioGroup2");
        // The second radio button narrows the list to a single member.
        assertTrue(host.runUntil(5000, () -> rows(rows) == 1 && "陈明".equals(text(rows, 0))));
        host.tap("rb_radioGroup");
        assertTrue(host.runUntil(5000, () -> rows(rows) == 10));

        host.tap("tv_statistics_start_time");
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -5);
        ((DatePicker) picker.findViewById(R.id.dp_date_choice)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_submit).performClick();
        type(list, R.id.et_statistics_username, "小");
        host.run(100);
        host.tap("tv_statistics_search");
        // The search opens a new activity, so this waits until current is no longer the list.
        assertTrue(host.runUntil(5000, () -> host.current() != list));
        Activity search = host.current();
        // Calendar months are zero-based, hence the +1: month index 2 is shown as "3月".
        String day = from.get(Calendar.YEAR) + "年" + (from.get(Calendar.MONTH) + 1) + "月" + from.get(Calendar.DAY_OF_MONTH) + "日";
        assertEquals(day, ((TextView) view(search, R.id.tv_statistics_time)).getText().toString());
        RecyclerView found = (RecyclerView) view(search, R.id.rcv_statistics);
        assertTrue(host.runUntil(5000, () -> rows(found) == 1 && "李小花".equals(text(found, 0))));
    }

    @Test
    public void rebackRecordsByStatusTabAndPages() throws Exception {
        startToMain();
        login();
        JsonArray commissions = user().getAsJsonArray("commissions");
        for (int i = 0; i < 8; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("order_sn", "SS2024010100" + i);
            c.addProperty("commission_price", "1.0" + i);
            c.addProperty("status", "1");
            // Each added commission is 40 to 47 days old and has status "1".
            c.addProperty("time", System.currentTimeMillis() - (40L + i) * 86400000L);
            commissions.add(c);
        }
        MyRouter.REBACK_LIST(null);
        host.runUntil(5000, () -> host.current() instanceof RebackListActivity);
        Activity list = host.current();
        RecyclerView rows = (RecyclerView) view(list, R.id.rcv_reback);
        assertTrue(host.runUntil(5000, () -> rows(rows) == 10));
        rows.scrollBy(0, 100000);
        // After the scroll the list is expected to hold 14 rows in all.
        assertTrue(host.runUntil(5000, () -> rows(rows) == 14));
        clickTab(list, 1);
        assertTrue(host.runUntil(5000, () -> rows(rows) == 10 && "已结算".equals(text(rows, 0, R.id.tv_reback_status))));
        clickTab(list, 2);
        assertTrue(host.runUntil(5000, () -> rows(rows) == 1 && "已失效".equals(text(rows, 0, R.id.tv_reback_status))));
    }

    private JsonObject user() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static void clickTab(Activity activity, int position) {
        // Each tab position is a ViewGroup whose first child takes the click.
        android.view.ViewGroup tabs = (android.view.ViewGroup) view(activity, R.id.tl_type_navigater);
        ((android.view.ViewGroup) tabs.getChildAt(position)).getChildAt(0).performClick();
    }

    /** Rows of the list's own adapter (the XRecyclerView adds a header and a footer). */
    private static int rows(RecyclerView list) {
        // Returns -1 while no adapter is set, so count checks keep failing until data arrives; an
        // adapter with 12 items gives 10 rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 2;
    }

    private static String text(RecyclerView list, int row) {
        return text(list, row, R.id.tv_member_name);
    }

    private static String text(RecyclerView list, int row, int id) {
        // row + 1 skips the header; a row that is not laid out gives null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row + 1);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
