/*
 * Drives the two shop forms against the shop object stored in the test server's data, which the
 * tests edit and read directly. The admission test submits repeatedly; each submit must toast the
 * next missing field, which is then filled. The fields run from the text boxes through area,
 * detail address and a licence photo passed through the pick intent. After saving, the shop must
 * hold the name and the licence picture URL and keep the head image set beforehand. The info test
 * pre-fills the shop, rejects a blank name and checks that an edit keeps shop_img.
 */
package com.solmerel.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.address.addresschoice.AddressChoiceActivity;
import com.solmerel.ui.order.OrderSteps;
import com.solmerel.ui.purse.ExtractExamineActivity;
import com.solmerel.ui.shop.ShopAdmissionsActivity;
import com.solmerel.ui.shop.ShopInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreAdmissionsTest extends AppTestBase {

    @Test
    public void fieldsInOrderThenAreaPhotoAndSave() throws Exception {
        startToMain();
        login();
        // shop is the live object in the server data, so the properties set here are read by the
        // app, and the saves below are asserted on this same object.
        JsonObject shop = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("shop");
        shop.addProperty("head_img", "http://127.0.0.1:18080/img/h.png");
        shop.addProperty("paper_img", "http://127.0.0.1:18080/img/p.png");
        MyRouter.STORE_ADMISSIONS();
        host.runUntil(5000, () -> host.current() instanceof ShopAdmissionsActivity);
        Activity store = host.current();
        host.run(500);
        // Each row holds the toast expected while the field is empty, the view id name resolved
        // through getIdentifier, and the text typed afterward. The rows follow the form's own
        // order of checks.
        String[][] steps = {{"请输入真实姓名", "et_name", "王小明"}, {"请输入门店名称", "et_store_name", "小明便利店"},
                {"请输入固定电话", "et_store_telphone", "0571-88886666"}, {"请输入主营业务", "tv_zyyw", "日用百货"}};
        for (String[] step : steps) {
            host.tap("tv_store_submit");
            assertTrue(step[0], toastShows(step[0]));
            // The field is filled only after its toast, so the next submit moves on to the next
            // check.
            type(store, store.getResources().getIdentifier(step[1], "id", store.getPackageName()), step[2]);
        }
        host.tap("tv_store_submit");
        assertTrue(toastShows("请选择所在地区"));

        host.tap("ll_address_choice");
        host.runUntil(5000, () -> host.current() instanceof AddressChoiceActivity);
        OrderSteps.returnResult(host, store, "tv_complete");
        String area = ((TextView) view(store, R.id.tv_store_address_choice)).getText().toString();
        // The chosen area is shown as three names joined by "-", e.g. province-city-district.
        assertEquals(3, area.split("-").length);
        host.tap("tv_store_submit");
        assertTrue(toastShows("请输入详细地址"));
        type(store, R.id.et_store_address_detail, "文一路 8 号");
        host.tap("tv_store_submit");
        assertTrue(toastShows("请上传营业执行照片"));

        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        Files.write(pic.toPath(), com.solmerel.stub.ShopServer.class.getSimpleName().getBytes());
        host.tap("iv_yyzz_pic");
        host.tap("tv_pickPhoto");
        // The photo action starts an activity; the test takes that intent, adds the file under
        // extra_image_paths and starts it itself in place of a real pick.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pic.getPath());
        pick.putStringArrayListExtra("extra_image_paths", paths);
        host.start(pick);
        // A null id returns to the store form without tapping any view first.
        OrderSteps.returnResult(host, store, null);
        ViewGroup licence = (ViewGroup) view(store, R.id.ll_yyzz_pic);
        assertTrue(host.runUntil(5000, () -> licence.getChildCount() == 2));

        host.tap("tv_store_submit");
        assertTrue(toastShows("保存成功~"));
        host.runUntil(5000, () -> host.current() instanceof ExtractExamineActivity);
        assertEquals("王小明", shop.get("true_name").getAsString());
        // The first licence child's tag must be the picture URL that the save stored as shop_pic.
        assertEquals(licence.getChildAt(0).getTag(), shop.get("shop_pic").getAsString());
        assertEquals("http://127.0.0.1:18080/img/h.png", shop.get("head_img").getAsString());
    }

    @Test
    public void storeInfoLoadsSavedShopAndSavesEdits() throws Exception {
        startToMain();
        login();
        JsonObject shop = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("shop");
        for (String[] kv : new String[][]{{"shop_name", "小明便利店"}, {"telphone", "0571-88886666"}, {"business", "日用百货"},
                {"province", "110000"}, {"city", "110100"}, {"area", "110101"}, {"address", "文一路 8 号"}, {"shop_img", "http://127.0.0.1:18080/img/s.png"}})
            shop.addProperty(kv[0], kv[1]);
        MyRouter.STORE_INFO();
        host.runUntil(5000, () -> host.current() instanceof ShopInfoActivity);
        Activity info = host.current();
        // Not asserted: it waits for the stored business to appear, so the edits below are not
        // overwritten by a late load.
        host.runUntil(3000, () -> "日用百货".equals(((TextView) view(info, R.id.et_store_business)).getText().toString()));
        // A name of a single space must still count as empty and bring the store-name toast.
        type(info, R.id.et_store_name, " ");
        host.tap("tv_store_submit");
        assertTrue(toastShows("请输入门店名称"));
        type(info, R.id.et_store_name, "明明超市");
        host.tap("tv_store_submit");
        assertTrue(toastShows("保存成功~"));
        assertEquals("明明超市", shop.get("shop_name").getAsString());
        assertEquals("http://127.0.0.1:18080/img/s.png", shop.get("shop_img").getAsString());
    }
}
