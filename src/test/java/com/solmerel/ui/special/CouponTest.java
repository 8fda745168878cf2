/*
 * Drives the coupon flow after login: it opens the coupon center, checks its sections and the
 * state of each coupon's button, claims one coupon, then moves to the user's own coupons and uses
 * that coupon to reach a category listing. The private button helper finds a coupon row's action
 * TextView across every fragment of an activity, so it works whichever tab lists the coupon. Each
 * check waits through host.runUntil, because network answers and activity starts are only
 * delivered while the host runs the looper.
 */
package com.solmerel.ui.special;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.beans.CouponBean;
import com.solmerel.host.AppHost;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.search.TypeListActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CouponTest extends AppTestBase {

    @Test
    public void claimInCouponCenterThenUseFromMyCoupons() throws Exception {
        startToMain();
        login();
        // The router only asks for the coupon center; the activity exists once the host has run,
        // hence the wait on the next line.
        MyRouter.CENTER_COUPON(null);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof CouponCenterActivity));
        CouponCenterActivity center = (CouponCenterActivity) host.current();
        // Rows are bound after the server answers, so waiting for this button means the list has
        // loaded before describe and the other lookups run.
        assertTrue(host.runUntil(5000, () -> button(center, "满99减10") != null));
        String shown = AppHost.describe(center);
        assertTrue(shown, shown.contains("全场通用") && shown.contains("新人专享") && shown.contains("家居厨房"));
        // This coupon is already claimed in the server data before any tap, so its button starts
        // as 已领取.
        assertEquals("已领取", button(center, "满30减3").getText().toString());
        TextView claim = button(center, "满99减10");
        assertEquals("立即领取", claim.getText().toString());
        claim.performClick();
        assertTrue(toastShows("领取成功"));
        // The button is looked up again on each poll because the row can be rebound to another
        // view holder after the claim.
        assertTrue(host.runUntil(5000, () -> "已领取".equals(button(center, "满99减10").getText().toString())));
        // A claimed coupon's button is disabled, so it cannot be claimed twice.
        assertFalse(button(center, "满99减10").isEnabled());

        // My coupons: tabs by state with their counts.
        assertTrue(host.tap("tv_handle"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MyCouponActivity));
        MyCouponActivity mine = (MyCouponActivity) host.current();
        // The tab titles carry counts that come from a server answer, so all three are polled
        // together.
        assertTrue(host.runUntil(5000, () -> {
            String s = AppHost.describe(mine);
            return s.contains("待使用(2)") && s.contains("已使用(1)") && s.contains("已过期(1)");
        }));
        assertEquals("已使用", button(mine, "满30减3").getText().toString());
        TextView use = button(mine, "满99减10");
        assertEquals("立即使用", use.getText().toString());
        use.performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof TypeListActivity));
        // Using the coupon opens the category listing and passes category id 1 as a string extra.
        assertEquals("1", host.current().getIntent().getStringExtra("category_id"));
    }

    /** The button of the coupon row with this name, in whichever tab lists it. */
    private static TextView button(FragmentActivity activity, String name) {
        // Each tab is a fragment with its own list, so every fragment is searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments with no view yet, or without a recyclerView, are skipped.
            RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
            if (list == null) {
                continue;
            }
            // The cast assumes the list's adapter is a BaseQuickAdapter whose items are
            // CouponBean.
            List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                // Only rows that are laid out have a view holder; for others this is null, so an
                // unbound row is passed over and the caller's poll tries again.
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (name.equals(((CouponBean) data.get(i)).name) && row != null) {
                    return row.itemView.findViewById(R.id.tv_btn);
                }
            }
        }
        // Null when no fragment shows a bound row with this name.
        return null;
    }
}
