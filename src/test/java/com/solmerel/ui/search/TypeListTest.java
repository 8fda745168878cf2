/*
 * Exercises the goods result screen opened with no keyword. It covers paging on scroll, the coupon
 * tab, sorting by price, brand and spec filters from popups, price-range checks, and the empty
 * view for a query with no match. Results are read straight from the activity's wareList, and the
 * popups are reached through private fields by reflection. pick measures and lays out a popup's
 * list by hand so that its rows exist to be clicked.
 */
package com.solmerel.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;
import com.zyyoona7.lib.BaseCustomPopup;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TypeListTest extends AppTestBase {

    @Test
    public void resultsPageTabsSortFiltersAndEmptyView() throws Exception {
        startToMain();
        MyRouter.TYPE_LIST(null, "", false);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof TypeListActivity));
        TypeListActivity list = (TypeListActivity) host.current();
        // The first page holds ten goods.
        assertTrue(host.runUntil(5000, () -> list.wareList.size() == 10));

        // Scrolling to the end loads page 2.
        RecyclerView rcv = list.findViewById(R.id.rcv_type_list);
        // A scroll far past the end triggers the next page, which adds one good.
        rcv.scrollBy(0, 100000);
        assertTrue(host.runUntil(5000, () -> list.wareList.size() == 11));

        // 搜券 shows only goods with a coupon; 全部 shows all again.
        ViewGroup tabs = list.findViewById(R.id.tl_type_navigater);
        ((ViewGroup) tabs.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(host.runUntil(5000, () -> list.wareList.size() == 1));
        assertEquals("薰衣草香浓缩洗衣液 3kg", list.wareList.get(0).name);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(host.runUntil(5000, () -> list.wareList.size() == 10));

        // Sort by price, highest first.
        pick(list, "tv_price", "typeScreenPopup", 3);
        // Row 3 of the price popup sorts highest first, and the header keeps the label "价格".
        assertTrue(host.runUntil(5000, () -> "降噪真无线蓝牙耳机".equals(list.wareList.get(0).name)));
        assertEquals("价格", text(list, R.id.tv_price));

        // Brand 锐拓, then spec 单件装.
        pick(list, "tv_type", "typeScreenPopup", 4);
        // Row 4 of the brand popup leaves three goods and puts the brand name in the header.
        assertTrue(host.runUntil(5000, () -> list.wareList.size() == 3));
        assertEquals("锐拓", text(list, R.id.tv_type));
        pick(list, "tv_brand", "typeScreenPopup", 0);
        // Spec row 0 narrows the results to two goods.
        assertTrue(host.runUntil(5000, () -> list.wareList.size() == 2));

        // Price range: min above max or a lone point is refused, a right range filters.
        assertTrue(host.tap("tv_spec"));
        // tv_spec opens the price-range popup, held in the private mFilterPopup.
        BaseCustomPopup filter = field(list, "mFilterPopup");
        ((EditText) filter.getView(R.id.id_startPrice)).setText("100");
        ((EditText) filter.getView(R.id.id_endPrice)).setText("50");
        filter.getView(R.id.tv_ok).performClick();
        assertTrue(toastShows("价格区间不正确"));
        // A refused range leaves the list unchanged.
        assertEquals(2, list.wareList.size());
        // The toast count taken here makes the next check match only a newer toast with the same
        // text.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        assertTrue(host.tap("tv_spec"));
        ((EditText) filter.getView(R.id.id_startPrice)).setText(".");
        filter.getView(R.id.tv_ok).performClick();
        assertTrue(toastShows("价格区间不正确", toasts));
        assertEquals(2, list.wareList.size());
        assertTrue(host.tap("tv_spec"));
        ((EditText) filter.getView(R.id.id_startPrice)).setText("50");
        ((EditText) filter.getView(R.id.id_endPrice)).setText("100");
        filter.getView(R.id.tv_ok).performClick();
        // The range 50 to 100 leaves one good.
        assertTrue(host.runUntil(5000, () -> list.wareList.size() == 1));
        assertEquals("便携无线榨汁杯", list.wareList.get(0).name);

        // Nothing found: the empty view shows.
        type(list, R.id.et_title, "没有这种东西");
        ((EditText) view(list, R.id.et_title)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The IME search action runs the query; no match shows the empty view and hides the list.
        assertTrue(host.runUntil(5000, () -> view(list, R.id.tv_empty_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view(list, R.id.rcv_type_list).getVisibility());
    }

    /** Taps a filter header and the row of its popup. */
    private void pick(TypeListActivity list, String header, String popup, int row) throws Exception {
        assertTrue(host.tap(header));
        // Gives the popup time to show before its field is read.
        host.run(100);
        BaseCustomPopup p = field(list, popup);
        RecyclerView rows = p.getView(R.id.rcv_screen_popup);
        // Without this fixed 480x800 measure and layout the list creates no view holders, so
        // findViewHolderForAdapterPosition would return null and the click would throw.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_popup_screen).performClick();
    }

    private static String text(TypeListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, not its superclasses; a missing
        // name throws NoSuchFieldException, and a wrong T fails with ClassCastException where the
        // result is assigned.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
