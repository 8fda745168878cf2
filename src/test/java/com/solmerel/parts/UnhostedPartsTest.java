/*
 * Checks fragments outside the screens that normally hold them by adding each one alone to a bare
 * FragmentActivity, and starts two activities directly. The first test waits for the fresh and
 * friends fragments to show loaded text, clicks the price header of the type fragment, and checks
 * that the hold and Kotlin fragments show the string each was created with. The second test pages
 * through the guide to MainActivity. It then loads area data through AreaAddressUtil's callback
 * and gives the list to AddressChoiceActivity, whose completed result must name the first province
 * and its first city.
 */
package com.solmerel.parts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.http.AreaAddressUtil;
import com.solmerel.ui.guide.GuideActivity;
import com.solmerel.ui.main.HoldFragment;
import com.solmerel.ui.main.MainActivity;
import com.solmerel.ui.main.TestKotlinFragment;
import com.solmerel.ui.main.fresh.FreshHomeFragment;
import com.solmerel.ui.main.friends.FriendsFragment;
import com.solmerel.ui.main.type.TypeFragment;
import com.galvero.baseproject.activities.AddressChoiceActivity;
import com.galvero.baseproject.beans.AddressBean;
import com.galvero.baseproject.beans.ProvinceModelBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnhostedPartsTest extends AppTestBase {

    @Test
    public void freshFriendsTypeHoldAndKotlinFragmentsRunInAHost() throws Exception {
        View fresh = host(FreshHomeFragment.getIns("fresh"));
        // shows searches the whole view tree, and the wait ends only when all three strings are
        // present together.
        assertTrue(host.runUntil(5000, () -> shows(fresh, "鲜果小站") && shows(fresh, "张店长") && shows(fresh, "丹东草莓")));
        assertTrue(shows(fresh, "每人限购2斤"));

        View friends = host(FriendsFragment.getIns("朋友圈"));
        assertTrue(host.runUntil(5000, () -> shows(friends, "每日爆款") && shows(friends, "好物推荐官")));

        View type = host(TypeFragment.getIns("type"));
        type.findViewById(R.id.tv_price).performClick();
        assertTrue(shows(type, "价格"));

        assertTrue(shows(host(HoldFragment.getIns("hold")), "hold"));
        assertTrue(shows(host(TestKotlinFragment.getIns("kotlin")), "kotlin"));
    }

    @Test
    public void guideAndGalveroAreaPickerRunWhenStarted() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        assertEquals(3, ((android.support.v4.view.ViewPager) view(host.current(), R.id.viewPager)).getAdapter().getCount());
        // tap is retried inside the wait, and its boolean result ends the wait as soon as the jump
        // button can be tapped.
        assertTrue(host.runUntil(5000, () -> host.tap("btn_jump")));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));

        ArrayList<ProvinceModelBean> areas = new ArrayList<>();
        AreaAddressUtil.getAreaData(new AreaAddressUtil.AreaCallback() {
            public void onSuccess(ArrayList<ProvinceModelBean> list) { areas.addAll(list); }
            public void onfinish() { }
        });
        // The callback fills areas at some later point and this wait is not asserted, so if no
        // data arrives, areas.get(0) below throws.
        host.runUntil(5000, () -> !areas.isEmpty());
        Activity picker = host.start(new Intent(RuntimeEnvironment.getApplication(), AddressChoiceActivity.class).putExtra("provinces", areas));
        // Completing without turning any wheel is expected to return the first province and its
        // first city, which is why the result is compared with areas.get(0).
        host.tap("tv_complete");
        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        AddressBean address = (AddressBean) result.getResultIntent().getSerializableExtra("address");
        assertEquals(areas.get(0).getArea_name(), address.getProvince());
        assertEquals(areas.get(0).getChild().get(0).getArea_id(), address.getCityId());
    }

    /** Shows the fragment in a plain FragmentActivity, as a host screen would, and returns its view. */
    private View host(Fragment fragment) throws Exception {
        // The theme is set on the built activity before setup runs onCreate, so it is in effect
        // when the views inflate.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // commitNow runs the transaction at once instead of posting it, so getView below returns
        // the created view rather than null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.run(300);
        return fragment.getView();
    }

    /**
     * Returns true when the view is a TextView whose whole text equals text, or when any
     * descendant matches, depth first. The match is exact, so "每人限购2斤" does not match a label
     * holding more characters around it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
