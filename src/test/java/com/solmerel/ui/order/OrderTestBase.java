package com.solmerel.ui.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

/** Orders start from the cart: log in, add goods the way the goods list does, then pay from the cart tab. */
public abstract class OrderTestBase extends AppTestBase {

    /** Starts the app, logs in, puts goods (id, count, ...) in the cart and opens the order form from the cart tab. */
    protected WriteOrderActivity writeOrder(String... goodsAndCounts) throws Exception {
        MainActivity main = startToMain();
        login();
        for (int i = 0; i < goodsAndCounts.length; i += 2) {
            Map<String, String> map = new HashMap<>();
            map.put("goods_id", goodsAndCounts[i]);
            map.put("product_id", "0");
            map.put("goods_num", goodsAndCounts[i + 1]);
            map.put("method", "cart");
            boolean[] done = {false};
            HttpUtil.doSafeRequest("/api/cart/join", map).execute(new LoadingJsonCallback<ResponseDataBean<String>>(main) {
                @Override
                public void onError(int code, String msg) {
                    throw new AssertionError(msg);
                }

                @Override
                public void onSuccessConverted(ResponseDataBean<String> r) {
                    done[0] = true;
                }
            });
            host.runUntil(5000, () -> done[0]);
        }
        main.changeTab(3);
        host.runUntil(5000, () -> host.tap("tv_go_pay") && host.current() instanceof WriteOrderActivity);
        host.run(1000);
        return (WriteOrderActivity) host.current();
    }

    /** Sends a request through the app's HTTP layer and returns its data (fails on an error answer). */
    protected Object call(String path, String... kv) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        Object[] out = {null};
        HttpUtil.doSafeRequest(path, map).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(host.current()) {
            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(path + ": " + msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Object> r) {
                out[0] = r.data == null ? "" : r.data;
            }
        });
        host.runUntil(5000, () -> out[0] != null);
        return out[0];
    }

    /** Places an order for goods from the cart as the order form does; paid with the balance when asked. Returns its id. */
    protected String placeOrder(String goodsId, int count, boolean pay) throws Exception {
        Object cartId = call("/api/cart/join", "goods_id", goodsId, "product_id", "0", "goods_num", "" + count, "method", "cart");
        Object created = call("/api/cart/order", "cart_id", (String) cartId, "tax_type", "0", "message", "", "coupon_id", "");
        String id = (String) ((Map<?, ?>) created).get("order_id");
        if (pay) call("/api/order/payorder", "order_ids", id, "payment_id", "1");
        return id;
    }

    protected JsonObject user() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The user's latest order on the server. */
    protected JsonObject lastOrder() {
        com.google.gson.JsonArray orders = user().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** A finger tap on a list row, or on its child view childId, once the row is laid out. */
    protected void tapRow(RecyclerView rv, int position, int childId) throws Exception {
        host.runUntil(3000, () -> rv.getLayoutManager().findViewByPosition(position) != null);
        OrderSteps.tapRow(rv, position, childId);
        host.run(500);
    }

    protected void tapRow(RecyclerView rv, int position) throws Exception {
        tapRow(rv, position, 0);
    }

    /** Chooses a row in the option picker on screen and confirms it. */
    protected void pick(int row) throws Exception {
        OrderSteps.pickOption(row);
        host.run(1000);
    }

    /** The shown text view under root whose text is this (e.g. an order button). */
    protected static TextView shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the positive button of the alert dialog on screen. */
    protected void confirmAlert() throws Exception {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500);
    }
}
