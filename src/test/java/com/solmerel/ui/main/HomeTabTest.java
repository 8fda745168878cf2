/*
 * Checks the home tab. The first load shows five rows of four section types, scrolling to the end
 * pages in two more rows and then a no-more toast. A restart without network shows a cached home
 * page instead of the server's changed one. rowTypes reads item types from the adapter data rather
 * than from views, so rows that are off screen count too.
 */
package com.solmerel.ui.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.beans.HomeItemBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTestBase {

    /**
     * Every adapter item is assumed to be a HomeItemBean; any other item type would throw a
     * ClassCastException here.
     */
    private static List<Integer> rowTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            types.add(((HomeItemBean) item).getItemType());
        }
        return types;
    }

    @Test
    public void homeShowsSectionsPagesToTheEndAndFallsBackOffline() throws Exception {
        MainActivity main = startToMain();
        RecyclerView list = MainTabs.page(main, HomeFragment.class).getView().findViewById(R.id.rv_main);
        assertTrue(host.runUntil(5000, () -> rowTypes(list).size() == 5));
        String shown = MainTabs.texts(list);
        assertTrue(shown.contains("[降噪耳机新品首发]") && shown.contains("[食品生鲜]") && shown.contains("[我的订单]"));
        // The first four rows must have types 1 to 4 in this order; the fifth row's type is not
        // checked.
        assertEquals(1, (int) rowTypes(list).get(0));
        assertEquals(2, (int) rowTypes(list).get(1));
        assertEquals(3, (int) rowTypes(list).get(2));
        assertEquals(4, (int) rowTypes(list).get(3));
        // Scrolling to the end loads the next page, then the "no more" toast.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(host.runUntil(5000, () -> rowTypes(list).size() == 7));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(toastShows("没有更多数据了"));

        // Offline, the next start shows the cached home page, not the server's new one.
        server.data().getAsJsonObject("home").getAsJsonArray("main_menu").get(0).getAsJsonObject().addProperty("name", "新分类");
        // The old main screen is finished and the looper run briefly before the network is cut, so
        // the relaunch builds a fresh screen.
        main.finish();
        host.run(300);
        // Clearing the active network info makes the app see no connection on the next launch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.launch();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));
        RecyclerView offline = MainTabs.page((MainActivity) host.current(), HomeFragment.class).getView().findViewById(R.id.rv_main);
        // The cached page has 3 rows, fewer than the 5 shown online, and still shows 食品生鲜 though
        // the server's first main_menu entry was renamed.
        assertTrue(host.runUntil(3000, () -> rowTypes(offline).size() == 3));
        assertTrue(MainTabs.texts(offline).contains("[食品生鲜]"));
    }
}
