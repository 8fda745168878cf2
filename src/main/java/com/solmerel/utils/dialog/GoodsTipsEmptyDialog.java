/*
 * A dialog that cannot be cancelled, listing cart entries given as JSONObjects; img, name and
 * count are read for display, and id and count are read for removal. A back button and a remove
 * button report to a ClickListenerInterface, which the caller must set before either is tapped.
 * Remove sends one /api/cart/update request with status n for each item. Each successful response
 * calls remove() on the listener and then dismisses the dialog.
 */
package com.solmerel.utils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.DividerGridItemDecoration2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车失效弹窗
 */

public class GoodsTipsEmptyDialog extends Dialog {

    /**
     * Used as the context for inflating, for Glide loads and for the loading callback.
     */
    private FragmentActivity activity;
    /**
     * The same list backs both the adapter rows and the remove loop.
     */
    private List<JSONObject> items;
    private ClickListenerInterface clickListenerInterface;

    /**
     * doCancel fires on the back tap. remove fires after a successful update, just before the
     * dialog dismisses itself.
     */
    public interface ClickListenerInterface {

        void doCancel();

        void remove();
    }

    public GoodsTipsEmptyDialog(FragmentActivity context, List<JSONObject> items) {
        // The dialog is themed with ConfirmDialogNotStyle.
        super(context, R.style.ConfirmDialogNotStyle);
        this.activity = context;
        this.items = items;
    }

    public GoodsTipsEmptyDialog setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before init calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        // The back key and outside touches do not close the dialog. It closes only after a
        // successful update, or through whatever the listener does.
        setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_goodstips_empty, null);
        setContentView(view);
        RecyclerView recycler_goods = view.findViewById(R.id.recycler_goods);
        recycler_goods.setLayoutManager(new LinearLayoutManager(activity));
        // Rows are split by E6E6E6 dividers, with 2 passed as the size.
        recycler_goods.addItemDecoration(new DividerGridItemDecoration2(activity, "#E6E6E6", 2));
        recycler_goods.setAdapter(new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_goodstips_empty, items) {

            @Override
            protected void convert(BaseViewHolder helper, JSONObject data) {
                ImageView ivGoodsView = helper.getView(R.id.iv_item_goods);

                try {
                    String goodsImgUrl = data.getString("img");
                    GlideUtil.load(activity, goodsImgUrl, ivGoodsView);
                    helper.setText(R.id.tv_goods_title, data.getString("name"));
                    // A count of 3 shows as "X 3".
                    helper.setText(R.id.tv_goods_count, "X " + data.getInt("count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView ivGoodsBack = view.findViewById(R.id.ivGoodsBack);
        ImageView ivGoodsRemove = view.findViewById(R.id.ivGoodsRemove);
        ivGoodsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; closing is left to the listener.
                clickListenerInterface.doCancel();
            }
        });
        ivGoodsRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item missing id or count is skipped, and the remaining items are still sent.
                for (JSONObject data : items){
                    try {
                        String cartId = data.getString("id");
                        int goodsNum = data.getInt("count");
                        updateCart(cartId,goodsNum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
    }
    /**
     * goods_num is sent as the decimal string of the int count.
     */
    private void updateCart(String cartid,int goodsNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cart_id",cartid);
        map.put("status","n");
        map.put("goods_num",goodsNum+"");
        HttpUtil.doSafeRequest("/api/cart/update", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<Object>>(activity) {

                    @Override
                    public void onError(int code, String msg) {
                        // The server message is shown, and the dialog stays open.
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<Object> data) {
                        super.onSuccessConverted(data);
                        clickListenerInterface.remove();
                        // The qualified this is needed because a plain this would refer to the
                        // callback.
                        GoodsTipsEmptyDialog.this.dismiss();
                    }
                });
    }
}
