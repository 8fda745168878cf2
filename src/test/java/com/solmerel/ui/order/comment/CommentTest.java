/*
 * Checks commenting on the goods of a confirmed order. The list screen's single row button opens
 * the comment screen. There, a submit is refused first without a rating and then without text;
 * after that, five pictures and text are accepted. The flow returns to the same list with the
 * row's button relabelled. Last, it finds goods "102" in the server data and checks that the
 * newest comment holds the text, the rating label and the picture count.
 */
package com.solmerel.ui.order.comment;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;

import org.junit.Test;

import static com.solmerel.ui.order.OrderSteps.paidOrder;
import static com.solmerel.ui.order.OrderSteps.pickPictures;
import static com.solmerel.ui.order.OrderSteps.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentTest extends AppTestBase {

    @Test
    public void ratingAndTextRequiredThenCommentWithFivePictures() throws Exception {
        startToMain();
        login();
        String orderId = paidOrder();
        // Confirms the order through the API, so the comment list is opened for an order past
        // confirmation.
        post("/api/order/confirm", "order_id", orderId);
        MyRouter.ORDER_COMMENT_GOODS_LIST(orderId);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof CommentGoodsListActivity
                && ((RecyclerView) view(host.current(), R.id.rv_goods)).getChildCount() == 1));
        CommentGoodsListActivity list = (CommentGoodsListActivity) host.current();
        // This row view is kept and read again after the comment is saved, which relies on the
        // host returning to this same list instance.
        TextView button = (TextView) ((RecyclerView) view(list, R.id.rv_goods)).getChildAt(0).findViewById(R.id.tv_comment);
        assertEquals("评论", button.getText().toString());
        button.performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof CommentActivity));
        CommentActivity comment = (CommentActivity) host.current();

        ((RadioGroup) view(comment, R.id.rg_commentLV)).clearCheck();
        host.tap("tv_commit");
        // With no rating checked, the rating check fires before the text check is reached.
        assertTrue(toastShows("请选择评分"));
        ((RadioGroup) view(comment, R.id.rg_commentLV)).check(R.id.rb_normal);
        host.tap("tv_commit");
        // With rb_normal checked but no text, the text check fires next.
        assertTrue(toastShows("点评一下吧，亲！"));

        GridView pics = (GridView) view(comment, R.id.gv_pic);
        // Lets the grid lay out its cells; before that, getChildAt(0) is null and the click below
        // would fail.
        host.run(300);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        host.tap("tv_pickPhoto");
        pickPictures(host, comment, 6);
        // Six pictures are picked, but the grid holds five; the wait ends only when the fifth item
        // is no longer "-1".
        assertTrue(host.runUntil(8000, () -> pics.getAdapter().getCount() == 5 && !"-1".equals(pics.getAdapter().getItem(4))));
        type(comment, R.id.et_content, "味道不错");
        host.tap("tv_commit");
        assertTrue(toastShows("评论成功"));
        assertTrue(host.runUntil(5000, () -> host.current() == list && "查看".equals(button.getText().toString())));
        JsonObject goods = null;
        // Linear scan for goods "102"; if it is absent, goods stays null and the next line throws.
        for (com.google.gson.JsonElement g : server.data().getAsJsonArray("goods"))
            if ("102".equals(g.getAsJsonObject().get("id").getAsString())) goods = g.getAsJsonObject();
        // The last element of comments is taken as the one just saved.
        JsonObject saved = goods.getAsJsonArray("comments").get(goods.getAsJsonArray("comments").size() - 1).getAsJsonObject();
        assertEquals("味道不错", saved.get("contents").getAsString());
        // rb_normal is stored as type_label "2".
        assertEquals("2", saved.get("type_label").getAsString());
        assertEquals(5, saved.getAsJsonArray("pics").size());
    }
}
