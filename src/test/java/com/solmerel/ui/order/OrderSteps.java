package com.solmerel.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerel.helper.SessionBean;
import com.solmerel.host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the order, address and invoice tests. */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** POSTs form fields with the signed-in session, as HttpUtil.doSafeRequest does; returns "data". */
    public static JsonElement post(String path, String... kv) throws Exception {
        SessionBean user = SessionBean.getCurrentUser();
        StringBuilder body = new StringBuilder("access_token=" + user.access_token + "&user_id=" + user.user_id);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject out = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(out.toString(), 200, out.get("code").getAsInt());
        return out.get("data");
    }

    /** Puts goods 102 in the cart, orders it to the default address and pays from the balance. */
    public static String paidOrder() throws Exception {
        String cartId = post("/api/cart/join", "goods_id", "102", "goods_num", "1").getAsString();
        String orderId = post("/api/cart/order", "cart_id", cartId, "tax_type", "0").getAsJsonObject().get("order_id").getAsString();
        post("/api/order/payorder", "order_ids", orderId, "payment_id", "1");
        return orderId;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a view in a list row. */
    public static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** Taps a list row (childId 0) or a view in it, with touch events as a finger does. */
    public static void tapRow(RecyclerView rv, int position, int childId) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        View target = childId == 0 ? row : row.findViewById(childId);
        int[] at = new int[2];
        int[] base = new int[2];
        target.getLocationInWindow(at);
        rv.getLocationInWindow(base);
        float x = at[0] - base[0] + target.getWidth() / 2f;
        float y = at[1] - base[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Chooses an option in the option picker shown last and confirms it. */
    public static void pickOption(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        list.performItemClick(null, index, index);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Hands n new picture files to the image picker the app opened, and its answer back to the caller. */
    public static void pickPictures(AppHost host, Activity caller, int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        pick.putStringArrayListExtra("extra_image_paths", paths);
        Activity picker = host.start(pick);
        host.runUntil(3000, () -> host.current() == caller);
        ShadowActivity result = shadowOf(picker);
        shadowOf(caller).receiveResult(pick, result.getResultCode(), result.getResultIntent());
    }

    /** Taps a view (by id name, or none) in the activity started for a result, and hands its result to the caller. */
    public static void returnResult(AppHost host, Activity caller, String tapId) throws Exception {
        Activity target = host.current();
        if (tapId != null) host.tap(tapId);
        host.runUntil(5000, () -> host.current() == caller);
        ShadowActivity result = shadowOf(target);
        shadowOf(caller).receiveResult(target.getIntent(), result.getResultCode(), result.getResultIntent());
        host.run(300);
    }
}
