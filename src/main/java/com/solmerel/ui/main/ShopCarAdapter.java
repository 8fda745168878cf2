/*
 * Renders a shopping cart as a list of groups, each with its own nested list of goods, a
 * select-all box, a running total, and pay and delete buttons. Every click handler first copies
 * its group and that row's footer views into the shared fields newItem, cbSelectAll, tvTotalPrice,
 * tvGoPay and tvHandle. The dialog, the id builders and the network callbacks then read only those
 * fields, so a click must set them before any request starts. Selection and quantity changes go to
 * the cart update endpoint and are applied locally only on success. Deletion goes through a
 * confirmation dialog to the delete endpoint, and both successes post a cart refresh event on the
 * default EventBus.
 */
package com.solmerel.ui.main;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.beans.CarListBean;
import com.solmerel.beans.CarListNewBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.AlertUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ShopCarAdapter extends BaseQuickAdapter<CarListNewBean, BaseViewHolder> {
    private static final String HANDLE_TXT_CONFIRM = "完成";
    private static final String HANDLE_TXT_EDIT = "删除";
    /**
     * Group acted on by the most recent click. It is read later by the dialog, the id builders and
     * the request callbacks.
     */
    private CarListNewBean newItem;
    /**
     * Footer views of the group last clicked. They are kept so the asynchronous callbacks update
     * the row that started the request, not whichever row was bound last.
     */
    private CheckBox cbSelectAll;
    private TextView tvTotalPrice;
    private TextView tvGoPay;
    private TextView tvHandle;
    /**
     * Used after a delete to write the remaining item count into the fragment's title.
     */
    private final CartFragment fragment;
    private final FragmentActivity activity;

    public ShopCarAdapter(int layoutResId, CartFragment fragment, FragmentActivity activity) {
        super(layoutResId);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarListNewBean item) {
        // Each group row hosts its own nested RecyclerView, which gets a fresh layout manager and
        // adapter on every bind.
        RecyclerView recyCartView = (RecyclerView) helper.getView(R.id.recycler_cartgoods_item);
        recyCartView.setLayoutManager(new LinearLayoutManager(mContext));
        CheckBox _cbSelectAll = helper.getView(R.id.cb_select_all);
        TextView _tvTotalPrice = helper.getView(R.id.tv_total_price);
        TextView _tvGoPay = helper.getView(R.id.tv_go_pay);
        TextView _tvHandle = helper.getView(R.id.tv_handle);
        // Each bind puts the footer back into checkout mode: the total is visible and the pay
        // button shows the count from getGoPayCount on the checkout background.
        _tvTotalPrice.setVisibility(View.VISIBLE);
        _tvGoPay.setText("去结算(" + item.getGoPayCount() + ")");
        _tvGoPay.setBackgroundResource(R.drawable.buy_btn_selector_cart_confirm);
        _tvHandle.setText(HANDLE_TXT_EDIT);

        // The box is checked only when the whole group is selected. A group with no items also
        // counts as fully selected, because 0 equals 0.
        if (item.mSelectList.size() == item.items.size()) {
            _cbSelectAll.setChecked(true);
        } else {
            _cbSelectAll.setChecked(false);
        }
        // The total is the sum of price times count over the selected items, with the price parsed
        // from getProcessPurchasPrice. For example, 12.5 x 2 plus 3 x 1 gives 28.00 after the
        // two-decimal format, and a price that is not a number makes parseDouble throw.
        List<CarListBean.ItemsBean> selectDatas = item.mSelectList;
        double prices = 0;
        for (int i = 0; i < selectDatas.size(); i++) {
            int count = selectDatas.get(i).count;
            double price = Double.parseDouble(selectDatas.get(i).getProcessPurchasPrice()) * count;
            prices += price;
        }
        String totalPrice = String.format("%.2f", prices);
        _tvTotalPrice.setText("合计：¥" + totalPrice);
        // Select-all sends a null cart id together with the group's type, so the server updates
        // the whole group. It sends "y" while not everything is selected and "n" once all items
        // are.
        _cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newItem = item;
                cbSelectAll = _cbSelectAll;
                tvTotalPrice = _tvTotalPrice;
                tvGoPay = _tvGoPay;
                tvHandle = _tvHandle;
                if (selectDatas.size() < item.items.size()) {
                    updateCart(item.type, null, 0, "y", helper.getLayoutPosition());
                } else {
                    updateCart(item.type, null, 0, "n", helper.getLayoutPosition());
                }
            }
        });

        _tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newItem = item;
                cbSelectAll = _cbSelectAll;
                tvTotalPrice = _tvTotalPrice;
                tvGoPay = _tvGoPay;
                tvHandle = _tvHandle;
                // Checkout needs at least one selected item.
                if (selectDatas.size() == 0) {
                    ToastUtil.show("请选择要购买的商品");
                    return;
                }
                // Joins the selected ids with commas and no trailing comma, so ids 4, 9 and 15
                // become "4,9,15". It then routes to the order screen with that string.
                String cartIds = "";
                for (int i = 0; i < selectDatas.size(); i++) {
                    if (i == selectDatas.size() - 1) {
                        cartIds += selectDatas.get(i).id;
                    } else {
                        cartIds += selectDatas.get(i).id + ",";
                    }
                }
                MyRouter.WRITE_ORDER(cartIds);
            }
        });
        View.OnClickListener handleListener = new View.OnClickListener() {//删除选中商品
            @Override
            public void onClick(View v) {
                newItem = item;
                cbSelectAll = _cbSelectAll;
                tvTotalPrice = _tvTotalPrice;
                tvGoPay = _tvGoPay;
                tvHandle = _tvHandle;
                // With nothing selected, a toast refuses the delete; otherwise the confirmation
                // dialog takes over.
                if (selectDatas.size() == 0) {
                    ToastUtil.show("请选择要删除的商品");
                    return;
                }
                showDialog();
            }
        };
        _tvHandle.setOnClickListener(handleListener);

        //item数据
        BaseQuickAdapter cartGoodsAdapter;
        // The child adapter binds directly over item.items. Calling notifyDataSetChanged on the
        // outer adapter rebinds the group and builds a new child adapter over the updated list.
        recyCartView.setAdapter(cartGoodsAdapter = new BaseQuickAdapter<CarListBean.ItemsBean, BaseViewHolder>(R.layout.fragment_cart_goods_item_top, item.items) {
            @Override
            protected void convert(BaseViewHolder helper, CarListBean.ItemsBean recycartItem) {
                // One listener per goods row carries the group, its footer views and the row's
                // layout position. updateCart later uses that position as the index into
                // item.items.
                MyItemClick click = new MyItemClick(item, _cbSelectAll, _tvTotalPrice, _tvGoPay, _tvHandle, recycartItem, helper.getLayoutPosition());
                helper.setText(R.id.tv_price_shop_item, "¥" + recycartItem.getProcessPurchasPrice());
                helper.setText(R.id.tv_shop_name_item, recycartItem.name);
                // The checkbox mirrors the server status and is checked only for exactly "y".
                helper.setChecked(R.id.cb_select_item, TextUtils.equals("y", recycartItem.status));
                // in stock and not deleted
                if (!TextUtils.isEmpty(recycartItem.store_nums) && !TextUtils.equals("0", recycartItem.store_nums) && recycartItem.is_del == 0) {
                    // Sellable rows hide the status label, show the price in the highlight colour
                    // and enable the quantity controls.
                    helper.getView(R.id.tv_goods_status).setVisibility(View.GONE);
                    TextView view = helper.getView(R.id.tv_price_shop_item);
                    view.setTextColor(mContext.getResources().getColor(R.color.color_fa2a3b));
                    helper.setText(R.id.tv_num_item, "" + recycartItem.count);
                    helper.getView(R.id.tv_num_item).setEnabled(true);
                    helper.getView(R.id.tv_add_item).setEnabled(true);
                    helper.getView(R.id.tv_subtract_item).setEnabled(true);
                    helper.getView(R.id.tv_add_item).setOnClickListener(click);
                    helper.getView(R.id.tv_subtract_item).setOnClickListener(click);
                } else {
                    // Items whose store_nums is empty or "0", or whose is_del is not 0, show the
                    // status label and have their quantity controls disabled. In this branch add
                    // and subtract get no listener.
                    helper.getView(R.id.tv_goods_status).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_price_shop_item);
                    helper.setText(R.id.tv_num_item, "" + recycartItem.count);
                    helper.getView(R.id.tv_num_item).setEnabled(false);
                    helper.getView(R.id.tv_add_item).setEnabled(false);
                    helper.getView(R.id.tv_subtract_item).setEnabled(false);
                }
                //设置点击事件
                helper.getView(R.id.iv_shop_pic_item).setOnClickListener(click);
                helper.getView(R.id.tv_shop_name_item).setOnClickListener(click);
                helper.getView(R.id.tv_goods_status).setOnClickListener(click);
                helper.getView(R.id.cb_select_item).setOnClickListener(click);

                // The picture is stretched to the view bounds with FIT_XY and loaded through
                // GlideUtil.
                ImageView iv = helper.getView(R.id.iv_shop_pic_item);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideUtil.load(mContext, recycartItem.img, iv);
                helper.setText(R.id.tv_shop_style_item, recycartItem.spec);
            }
        });
    }

    /**
     * Asks for confirmation to delete newItem's selection in a dialog that cannot be cancelled by
     * back or an outside touch. Only the positive button calls deleteCart, and a click must have
     * set newItem first.
     */
    private void showDialog() {
        if (newItem.mSelectList.size() == 0) {
            ToastUtil.show("请选择要删除的物品");
            return;
        }
        AlertUtil.show(activity, "确定将这" + newItem.mSelectList.size() + "件物品删除？", "取消", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteCart();
                }
            }
        }).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessageTextColor(activity.getResources().getColor(R.color.color_333333))
                .setNegativeButtonTextColor(activity.getResources().getColor(R.color.common_blue))
                .setPositiveButtonTextColor(activity.getResources().getColor(R.color.common_blue));
    }

    /**
     * Edit-mode footer: it hides the total and turns the pay button into a delete button showing
     * delNum.
     */
    private void showGoodsEditStatus(int delNum) {
        tvTotalPrice.setVisibility(View.GONE);
        tvGoPay.setText("删除(" + delNum + ")");

        tvGoPay.setBackgroundResource(R.drawable.buy_btn_selector_goods_detail);
    }

    /**
     * Checkout-mode footer: it shows the total again and shows buyNum on the checkout button.
     */
    private void showCartStatus(int buyNum) {
        tvTotalPrice.setVisibility(View.VISIBLE);
        tvGoPay.setText("去结算(" + buyNum + ")");

        tvGoPay.setBackgroundResource(R.drawable.buy_btn_selector_cart_confirm);
    }

    /**
     * Appends each id followed by a comma and then cuts the final character, so ids 4 and 9 give
     * "4,9," trimmed to "4,9". An empty selection would make the end index -1, which is why
     * showDialog checks the size before deleteCart runs.
     */
    public String getDeleteIds() {
        String ids = "";
        for (int i = 0; i < newItem.mSelectList.size(); i++) {
            ids += newItem.mSelectList.get(i).id + ",";
        }
        return ids.substring(0, ids.length() - 1);

    }

    /**
     * Uses the same comma joining as getDeleteIds, over newItem's selection.
     */
    public String getSelectIds() {
        String ids = "";
        for (int i = 0; i < newItem.mSelectList.size(); i++) {
            ids += newItem.mSelectList.get(i).id + ",";
        }
        return ids.substring(0, ids.length() - 1);

    }

    /**
     * Per-item form: it sends no type, so cart_id, status and goods_num alone decide the update.
     */
    private void updateCart(String cart_id, int goods_num, String status, int position) {
        updateCart("", cart_id, goods_num, status, position);
    }

    /**
     * Builds the request only from the non-empty arguments. A null or empty cart_id means a
     * whole-group select-all keyed by type, a null status means a quantity change, and a goods_num
     * of 0 is left out.
     */
    private void updateCart(String type, String cart_id, int goods_num, String status, int position) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cart_id))
            map.put("cart_id", cart_id);
        if (!TextUtils.isEmpty(type))
            map.put("type", type);
        if (!TextUtils.isEmpty(status))
            map.put("status", status);
        if (goods_num != 0)
            map.put("goods_num", goods_num + "");
        HttpUtil.doSafeRequest("/api/cart/update", map).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(activity) {
            @Override
            public void onError(int code, String msg) {

                // On failure, an item request redraws from the unchanged model. A select-all
                // request instead flips the checkbox back, because the tap already toggled it.
                if (!TextUtils.isEmpty(cart_id)) {
                    notifyDataSetChanged();
                } else {
                    cbSelectAll.setChecked(!cbSelectAll.isChecked());
                }

                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                EventBus.getDefault().post(new DefaultEvent(), "evenbus_mainupdate_cart");
                // On select-all success, the new status is recomputed with the same size
                // comparison the click used and then written to every item. The selection list is
                // rebuilt as either all items or none; for example, 2 of 3 selected gives "y" and
                // all 3 end up selected.
                if (TextUtils.isEmpty(cart_id)) {
                    String status = "n";
                    if (newItem.mSelectList.size() < newItem.items.size()) {
                        status = "y";
                    }
                    for (int i = 0; i < newItem.items.size(); i++) {
                        CarListBean.ItemsBean ib = newItem.items.get(i);
                        ib.status = status;
                    }
                    newItem.mSelectList.clear();

                    if (status.equals("y")) {
                        newItem.mSelectList.addAll(newItem.items);
                    }
                    notifyDataSetChanged();
                    setTotalPrice();
                    return;
                }

                // On item success, position indexes into items, so it must still match the row
                // that was clicked. A null status means goods_num was the change. Status "n" drops
                // the item from the selection and unchecks select-all, while "y" adds it and
                // checks select-all once every item is in.
                CarListBean.ItemsBean itemsBean = newItem.items.get(position);
                if (TextUtils.isEmpty(status)) {
                    itemsBean.count = goods_num;
                } else {//0 n 不选中
                    itemsBean.status = status;
                    if (TextUtils.equals("n", status)) {
                        if (newItem.mSelectList.contains(newItem.items.get(position)))
                            newItem.mSelectList.remove(newItem.items.get(position));
                        cbSelectAll.setChecked(false);
                    } else {
                        newItem.mSelectList.add(newItem.items.get(position));
                        if (newItem.mSelectList.size() == newItem.items.size()) {
                            cbSelectAll.setChecked(true);
                        }
                    }

                }
                notifyDataSetChanged();
                setTotalPrice();
            }
        });
    }

    /**
     * Chooses the footer mode from tvHandle's text: edit mode when it reads HANDLE_TXT_CONFIRM,
     * checkout mode otherwise. It then recomputes the total as sell_price times count over the
     * selection.
     */
    private void setTotalPrice() {
        //控制底部按钮
        if (HANDLE_TXT_CONFIRM.equals(tvHandle.getText())) {
            showGoodsEditStatus(newItem.mSelectList.size());
        } else {
            showCartStatus(newItem.mSelectList.size());
        }
        //控制底部总价格
        double prices = 0;
        for (int i = 0; i < newItem.mSelectList.size(); i++) {
            int count = newItem.mSelectList.get(i).count;
            double price = Double.parseDouble(newItem.mSelectList.get(i).sell_price) * count;
            prices += price;
        }
        String totalPrice = String.format("%.2f", prices);
        tvTotalPrice.setText("合计：¥" + totalPrice);
    }

    /**
     * Sends the selected ids as cart_ids. On success it removes those items from the group, clears
     * the selection, and drops the group from the adapter data once it is empty; otherwise it
     * shows the remaining count in the fragment title.
     */
    private void deleteCart() {
        String ids = getDeleteIds();
        HashMap<String, String> map = new HashMap<>();
        map.put("cart_ids", ids);
        HttpUtil.doSafeRequest("/api/cart/delete", map).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(activity) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                ToastUtil.show("删除成功");
                EventBus.getDefault().post(new DefaultEvent(), "evenbus_mainupdate_cart");
                List<CarListBean.ItemsBean> data = newItem.items;
                for (int i = 0; i < newItem.mSelectList.size(); i++) {
                    if (data.contains(newItem.mSelectList.get(i)))
                        data.remove(newItem.mSelectList.get(i));
                }
                newItem.mSelectList.clear();
                notifyDataSetChanged();
                if (newItem.items.size() == 0) {
                    newItem.mNum = 0;
                    getData().remove(newItem);
                } else {
                    newItem.mNum = newItem.items.size();
                    fragment.tvTitle.setText("购物车(" + newItem.mNum + ")");
                }
                // The total is reset directly here, because the selection is now empty.
                tvTotalPrice.setText("合计：¥0");
            }
        });
    }

    /**
     * Click handler for one goods row. It captures its own group's views so that the shared fields
     * point at the right row when the click happens.
     */
    private class MyItemClick implements View.OnClickListener {

        private final CarListNewBean carListNewBean;
        private final CheckBox _cbSelectAll;
        private final TextView _tvTotalPrice;
        private final TextView _tvGoPay;
        private final TextView _tvHandle;
        private final CarListBean.ItemsBean item;
        private final int layoutPosition;

        public MyItemClick(CarListNewBean carListNewBean, CheckBox _cbSelectAll, TextView _tvTotalPrice, TextView _tvGoPay, TextView _tvHandle, CarListBean.ItemsBean item, int layoutPosition) {
            this.carListNewBean = carListNewBean;
            this._cbSelectAll = _cbSelectAll;
            this._tvTotalPrice = _tvTotalPrice;
            this._tvGoPay = _tvGoPay;
            this._tvHandle = _tvHandle;
            this.item = item;
            this.layoutPosition = layoutPosition;
        }

        @Override
        public void onClick(View view) {
            newItem = carListNewBean;
            cbSelectAll = _cbSelectAll;
            tvTotalPrice = _tvTotalPrice;
            tvGoPay = _tvGoPay;
            tvHandle = _tvHandle;
            switch (view.getId()) {
                case R.id.tv_goods_status:
                case R.id.tv_shop_name_item:
                case R.id.iv_shop_pic_item:
                    // The picture, the name and the status label all open the goods detail page.
                    MyRouter.GOODS_DETAIL(activity, item.goods_id, null, item.goods_type);
                    break;
                case R.id.cb_select_item:
                    String status;
                    // Toggles the selection: "y" becomes "n", and any other status becomes "y".
                    if (item.status.equals("y")) {
                        status = "n";
                    } else {
                        status = "y";
                    }
                    updateCart(item.id, 0, status, layoutPosition);
                    break;
                case R.id.tv_add_item:
                    // The increment stops at the stock level: with store_nums "5" and count 5, num
                    // 6 is rejected and no request is sent.
                    int num = item.count + 1;
                    if (num > Integer.parseInt(item.store_nums))
                        return;
                    updateCart(item.id, num, null, layoutPosition);
                    break;
                case R.id.tv_subtract_item:
                    num = item.count - 1;
                    // The decrement never goes below 1: count 1 gives num 0, which returns without
                    // a request.
                    if (num <= 0) return;
                    updateCart(item.id, num, null, layoutPosition);
                    break;
            }
        }
    }

}
