/*
 * Checks the two area pickers. After startup the cached area data holds four provinces, and
 * AddressChoiceActivity started bare must finish at once. Editing the stored address opens wheels
 * set to its indices, and turning the province wheel resets the lower wheels. The chosen area is
 * then saved and shown in the list. The JD variant of the address list adds an address by choosing
 * one entry per level in a dialog list, and the saved address must carry type 1 and the three area
 * ids.
 */
package com.solmerel.ui.address;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvero.baseproject.widget.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.address.addresschoice.AddressChoiceActivity;

import java.util.List;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.solmerel.ui.order.OrderSteps.returnResult;
import static com.solmerel.ui.order.OrderSteps.tapRow;
import static com.solmerel.ui.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class AreaPickerTest extends AppTestBase {

    /** Turns a wheel to an item as a finger does: a touch, then the wheel settles there. */
    private static void spin(WheelView wheel, int index) {
        // Down and cancel share one time and point, so the touch reports no movement, and the
        // index itself comes from setCurrentItem.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        wheel.setCurrentItem(index);
    }

    /**
     * Depth-first search that returns the first ListView under v, or null when there is none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Chooses an entry of the JD picker's current level once it has loaded. */
    private void chooseJd(String name) throws Exception {
        // Reads the most recently shown dialog, so the JD picker must be the latest dialog when
        // this runs.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The click happens inside the wait, once, on the first try that finds the name. Each item
        // is cast to ISelectAble to read its name.
        assertTrue(host.runUntil(5000, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (name.equals(((chihane.jdaddressselector.ISelectAble) list.getAdapter().getItem(i)).getName())) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            return false;
        }));
    }

    @Test
    public void wheelsStartAtTheAddressAndJdPickerSavesItsAreas() throws Exception {
        startToMain();
        // The cached "MallAreaData" list must hold four provinces, and the wheel indices below
        // count within it.
        assertEquals(4, ((List<?>) MainApp.mAcache.getAsObject("MallAreaData")).size());
        login();
        assertTrue(host.start(new Intent(RuntimeEnvironment.getApplication(), AddressChoiceActivity.class)).isFinishing());

        MyRouter.MINE_ADDRESS(false);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddressListActivity
                && ((RecyclerView) view(host.current(), R.id.recycler_view)).getChildCount() == 1));
        AddressListActivity list = (AddressListActivity) host.current();
        tapRow((RecyclerView) view(list, R.id.recycler_view), 0, R.id.ll_edit);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddAddressActivity
                && "广东省深圳市南山区".equals(text(host.current(), R.id.tv_select_zone))));
        Activity edit = host.current();
        host.tap("ctner_select_zone");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddressChoiceActivity));
        Activity choice = host.current();
        WheelView province = (WheelView) view(choice, R.id.wv_province);
        WheelView city = (WheelView) view(choice, R.id.wv_city);
        WheelView district = (WheelView) view(choice, R.id.wv_district);
        // The stored 广东省深圳市南山区 must open at province 2, city 1, district 2, as indices of the
        // current wheels.
        assertEquals("2/1/2", province.getCurrentItem() + "/" + city.getCurrentItem() + "/" + district.getCurrentItem());
        spin(province, 3);
        // Turning the province resets both lower wheels to 0.
        assertEquals("0/0", city.getCurrentItem() + "/" + district.getCurrentItem());
        spin(city, 1);
        spin(district, 1);
        returnResult(host, edit, "tv_complete");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the zone row turns itself back on
        // Province 3, city 1 and district 1 must give this text once the result is back.
        assertEquals("浙江省-宁波市-鄞州区", text(edit, R.id.tv_select_zone));
        host.tap("btn_save");
        assertTrue(toastShows("保存成功"));
        assertTrue(host.runUntil(5000, () -> host.current() == list && ((TextView) ((RecyclerView) view(list, R.id.recycler_view))
                .getChildAt(0).findViewById(R.id.tv_address)).getText().toString().startsWith("浙江省宁波市鄞州区")));
        list.finish();

        // The second flag opens the JD variant, whose add action leads to EditAddressJDActivity.
        MyRouter.MINE_ADDRESS(false, true);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddressListActivity && host.current() != list));
        host.run(500);
        host.tap("tv_add_address");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof EditAddressJDActivity));
        Activity jd = host.current();
        type(jd, R.id.et_name, "王五");
        type(jd, R.id.et_phone, "13700000000");
        type(jd, R.id.et_address, "深南大道1号");
        host.tap("ctner_select_zone");
        chooseJd("广东省");
        chooseJd("深圳市");
        chooseJd("福田区");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the zone row turns itself back on
        // The JD picker's text ends each name with a space, and the comparison is exact.
        assertTrue(host.runUntil(5000, () -> "广东省 深圳市 福田区 ".equals(text(jd, R.id.tv_select_zone))));
        // toasts counts the toasts shown so far, and toastShows is given it for the check that
        // follows.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        host.tap("btn_save");
        // This save's own 保存成功, not the first address's, which is still the latest toast.
        assertTrue(toastShows("保存成功", toasts));
        JsonArray addresses = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("addresses");
        JsonObject saved = addresses.get(addresses.size() - 1).getAsJsonObject();
        // The last stored address is the new one; its type and its province, city and area ids are
        // joined into one string for a single comparison.
        assertEquals("1/440000/440300/440304", saved.get("type").getAsString() + "/" + saved.get("province").getAsString()
                + "/" + saved.get("city").getAsString() + "/" + saved.get("area").getAsString());
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddressListActivity
                && ((RecyclerView) view(host.current(), R.id.recycler_view)).getChildCount() == 1));
    }
}
