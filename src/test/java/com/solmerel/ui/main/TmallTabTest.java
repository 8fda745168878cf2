/*
 * Checks the tmall tab. Its navigator switches the content area between two web tutorials and a
 * list of questions whose answers expand on tap. The search bar opens search in Taobao mode. The
 * content frame's first child changes with each tab, so it is read again after each tap.
 */
package com.solmerel.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.ui.main.tmall.TmallFragment;
import com.solmerel.ui.search.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TmallTabTest extends AppTestBase {

    @Test
    public void tutorialsQuestionsExpandAndSearchOpens() throws Exception {
        MainActivity main = startToMain();
        MainTabs.select(main, 2);
        View page = MainTabs.page(main, TmallFragment.class).getView();
        ViewGroup content = page.findViewById(R.id.fl_tmall);
        // The tutorial is loaded as data with a base URL; the WebView shadow records the last such
        // load, and its HTML is searched for the tutorial heading.
        assertTrue(shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("赚钱教程"));
        ((ViewGroup) page.findViewById(R.id.tl_tmall_navigater)).getChildAt(0).performClick();
        assertTrue(shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("省钱教程"));
        ((ViewGroup) page.findViewById(R.id.tl_tmall_navigater)).getChildAt(2).performClick();
        // Lets the question list lay out, so that row 1 has a view holder to read.
        host.run(300);
        RecyclerView questions = content.findViewById(R.id.rcv_sou_taobao_help);
        assertEquals("领券后多久可以使用？", MainTabs.text(MainTabs.row(questions, 1, R.id.tv_question), R.id.tv_question));
        assertEquals(View.GONE, MainTabs.row(questions, 1, R.id.tv_answer).getVisibility());
        MainTabs.row(questions, 1, R.id.tv_question).performClick();
        host.run(300);
        assertEquals(View.VISIBLE, MainTabs.row(questions, 1, R.id.tv_answer).getVisibility());
        // Only the tapped row expands; row 0 keeps its answer hidden.
        assertEquals(View.GONE, MainTabs.row(questions, 0, R.id.tv_answer).getVisibility());
        page.findViewById(R.id.ll_tmall_search).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SearchActivity));
        // The default of false means a missing extra also fails this check.
        assertTrue(host.current().getIntent().getBooleanExtra("isSearchTaoBao", false));
    }
}
