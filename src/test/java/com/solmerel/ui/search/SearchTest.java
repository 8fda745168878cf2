/*
 * Walks the search screen. It waits for the hot words, refuses an empty query, and checks that a
 * padded keyword is trimmed into the results title. It then checks the history's ten-word limit
 * and its order, the delete dialog, and opening results from a hot word. History and hot words are
 * both read through tags, which reads the tag flow in row 0 or row 1 of the screen's list.
 */
package com.solmerel.ui.search;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestBase {

    @Test
    public void searchKeepsHistoryAndOpensResults() throws Exception {
        startToMain();
        assertTrue(host.tap("tv_search"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SearchActivity));
        SearchActivity search = (SearchActivity) host.current();
        // Waits for the hot-word row, row 1, to load, which should hold ten words.
        assertTrue(host.runUntil(5000, () -> tags(search, 1).contains("坚果")));
        assertEquals(10, tags(search, 1).size());

        assertTrue(host.tap("tv_search"));
        assertTrue(toastShows("请输入搜索关键词"));

        // The spaces around the keyword are trimmed, so the results title shows it bare.
        type(search, R.id.et_search_word, " 坚果 ");
        assertTrue(host.tap("tv_search"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof TypeListActivity));
        TypeListActivity results = (TypeListActivity) host.current();
        assertEquals("坚果", ((TextView) view(results, R.id.et_title)).getText().toString());
        assertTrue(host.runUntil(5000, () -> results.wareList.size() > 0));
        results.finish();
        assertTrue(host.runUntil(5000, () -> host.current() == search));

        // The same word again is not kept twice; eleven words keep the latest ten.
        for (String word : new String[]{"坚果", "w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9", "w10"}) {
            // Each search opens a results screen on top of the search screen, so the screens stack
            // up.
            type(search, R.id.et_search_word, word);
            view(search, R.id.tv_search).performClick();
            host.run(100);
        }
        // Closes the stacked results until the search screen is on top again.
        while (host.current() != search) {
            host.current().finish();
            host.run(100);
        }
        List<String> history = tags(search, 0);
        assertEquals(10, history.size());
        // Eleven words with "坚果" repeated keep ten, oldest first; "坚果" is the one dropped.
        assertEquals("w1", history.get(0));
        assertEquals("w10", history.get(9));

        // Deleting asks first: cancel keeps the history, confirm clears it.
        assertTrue(host.tap("iv_history_icon"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Cancel keeps all ten history words.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(200);
        assertEquals(10, tags(search, 0).size());
        assertTrue(host.tap("iv_history_icon"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
        // After confirming, row 0 shows no tags; tags also reports a hidden flow as empty.
        assertEquals(0, tags(search, 0).size());

        // A hot word opens its results.
        assertTrue(host.runUntil(5000, () -> tags(search, 1).size() > 0));
        // The second hot-word tag, index 1, should open results titled "大米".
        ViewGroup flow = row(search, 1).findViewById(R.id.fw_history_tag);
        flow.getChildAt(1).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof TypeListActivity));
        assertEquals("大米", ((TextView) view(host.current(), R.id.et_title)).getText().toString());
    }

    private static ViewGroup row(SearchActivity search, int row) {
        RecyclerView list = search.findViewById(R.id.rcv_search_history);
        // Returns null when the list is missing or the row is not bound yet; tags treats that as
        // empty.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(row);
        return holder == null ? null : (ViewGroup) holder.itemView;
    }

    /** The shown tags of a row: 0 history, 1 hot words. */
    private static List<String> tags(SearchActivity search, int row) {
        List<String> out = new ArrayList<>();
        ViewGroup item = row(search, row);
        // A hidden flow counts as empty, so a cleared history gives 0 instead of any children left
        // in the flow.
        if (item == null || !item.findViewById(R.id.fw_history_tag).isShown()) {
            return out;
        }
        ViewGroup flow = item.findViewById(R.id.fw_history_tag);
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return out;
    }
}
