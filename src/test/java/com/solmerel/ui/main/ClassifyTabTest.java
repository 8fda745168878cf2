/*
 * Drives the classify tab against the stub server. It enlarges the goods data before the app
 * starts, logs in and opens the tab. It then checks the first page and the category tree, switches
 * subcategory and pages to the end. Last, it adds the top item to the cart and reads the result
 * back from the server's data and the tab badge.
 */
package com.solmerel.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.ui.main.classify.ClassifyHomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ClassifyTabTest extends AppTestBase {

    @Test
    public void categoryGoodsPageAndCartIconAddsToCart() throws Exception {
        JsonArray goods = server.data().getAsJsonArray("goods");
        // Eleven copies of the fourth goods entry, with ids 201 to 211, give the chosen
        // subcategory more rows than one load shows; each copy needs its own id.
        for (int i = 1; i <= 11; i++) {
            JsonObject copy = goods.get(3).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(200 + i));
            copy.addProperty("name", "菜籽油" + i);
            goods.add(copy);
        }
        MainActivity main = startToMain();
        login();
        MainTabs.select(main, 1);
        View page = MainTabs.page(main, ClassifyHomeFragment.class).getView();
        RecyclerView left = page.findViewById(R.id.recycler_classify_left);
        RecyclerView right = page.findViewById(R.id.recycler_classify_right);
        BaseQuickAdapter<?, ?> goodsList = (BaseQuickAdapter<?, ?>) right.getAdapter();
        // Loads are asynchronous, so the test polls for up to five seconds until the first load
        // shows 10 rows.
        assertTrue(host.runUntil(5000, () -> goodsList.getData().size() == 10));
        assertEquals("101", ((TaobaoGoodsBean) goodsList.getData().get(0)).id);
        assertEquals("食品生鲜", MainTabs.text(MainTabs.row(left, 0, R.id.tv_left_classify_name), R.id.tv_left_classify_name));
        ViewGroup children = (ViewGroup) MainTabs.row(left, 0, R.id.ll_son_left_layout);
        assertEquals("粮油调味", MainTabs.text(children.getChildAt(1), R.id.tv_leftson_classify_name));
        // Tapping the second child of the first category reloads the right list, whose first row
        // becomes goods 103.
        children.getChildAt(1).performClick();
        assertTrue(host.runUntil(5000, () -> "103".equals(((TaobaoGoodsBean) goodsList.getData().get(0)).id)));
        // A scroll far past the end reaches the bottom and triggers the next page, bringing the
        // list to 13 rows.
        right.scrollBy(0, 100000);
        assertTrue(host.runUntil(5000, () -> goodsList.getData().size() == 13));
        // Scrolling back to the top gives row 0 a bound view holder; MainTabs.row would throw on a
        // null holder otherwise.
        right.scrollToPosition(0);
        host.run(300);
        MainTabs.row(right, 0, R.id.iv_classify_card).performClick();
        assertTrue(toastShows("成功加入购物车"));
        JsonArray cart = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cart");
        assertEquals("103", cart.get(0).getAsJsonObject().get("goods_id").getAsString());
        // Tab index 3 carries the cart badge, which should read 1 after the single add.
        assertTrue(host.runUntil(3000, () -> "1".equals(((com.flyco.tablayout.CommonTabLayout) view(main, R.id.tablayout)).getMsgView(3).getText().toString())));
    }
}
