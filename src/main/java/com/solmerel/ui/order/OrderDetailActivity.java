/*
 * Shows one order loaded from the server using the "id" string extra from the intent.
 * getOrderDetailData requests the order, then setData fills the text views and hides each optional
 * row whose value is empty. setData also gives the goods list to the RecyclerView adapter and
 * builds the order-level action buttons. Each goods row gets its own action buttons, plus a
 * logistics button when the item is marked as sent. Cancelling or confirming the order is asked in
 * a dialog first; on success the screen reloads and a "refresh_order" event is posted. The static
 * needRefresh flag makes the screen reload when it is restarted.
 */
package com.solmerel.ui.order;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.OrderDetailBean;
import com.solmerel.beans.OrderListBean;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.AlertUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.AskDialog;
import com.galvero.baseproject.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Registered with ARouter under "/order/detail", so navigating to that path opens this screen;
 * callers supply the order id as the "id" string extra that initView reads.
 */
@Route(path = "/order/detail")
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.order_button)
    OrderHandleView orderButton;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_sendTime)
    TextView tvSendTime;
    @BindView(R.id.tv_sendWay)
    TextView tvSendWay;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_copy)
    TextView tvCopy;

    @BindView(R.id.tv_orderNum)
    TextView tvOrderNum;
    @BindView(R.id.tv_orderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tv_orderStatusDesc)
    TextView tvOrderStatusDesc;
    @BindView(R.id.tv_orderTime)
    TextView tvOrderTime;
    @BindView(R.id.ll_payTime)
    LinearLayout llPayTime;
    @BindView(R.id.tv_payTime)
    TextView tvPayTime;
    @BindView(R.id.ll_payType)
    LinearLayout llPayType;
    @BindView(R.id.tv_payType)
    TextView tvPayType;

    @BindView(R.id.ll_words)
    LinearLayout llWords;
    @BindView(R.id.tv_words)
    TextView tvWords;
    @BindView(R.id.ll_invoice)
    LinearLayout llInvoice;
    @BindView(R.id.tv_invoice)
    TextView tvInvoice;
    @BindView(R.id.ll_invoiceNum)
    LinearLayout llInvoiceNum;
    @BindView(R.id.tv_invoiceNum)
    TextView tvInvoiceNum;

    @BindView(R.id.tv_seedFee)
    TextView tvSeedFee;
    @BindView(R.id.tv_orderPrice)
    TextView tvOrderPrice;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;

    /**
     * Last bean passed to setData; it is assigned before the null check, so a response without
     * data leaves it null.
     */
    private OrderDetailBean mOrderData;
    /**
     * Sent as order_id by every detail reload, including reloads after cancel or confirm; if the
     * extra is missing it stays null and goes into the request map as null.
     */
    private String mOrderId;

    /**
     * Static, so one flag is shared by every instance of this activity; onRestart clears it and
     * reloads once, so setting it while this screen is in the background gives one reload when the
     * user comes back.
     */
    public static boolean needRefresh = false;
    /**
     * Declared raw, so the item button callback casts getItem's result back to GoodsListBean.
     */
    BaseQuickAdapter mAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_detail);
        initTitlebar();
    }

    @Override
    protected void initView() {
        mOrderId = getIntent().getStringExtra("id");
        tv_title.setText("订单详情");
        iv_right_title.setVisibility(View.VISIBLE);
        iv_right_title.setImageResource(R.drawable.ic_more_point);
        // Opens a prompt to dial the customer service number from SysInfoBean; with no system info
        // or an empty phone the click does nothing.
        iv_right_title.setOnClickListener(v -> {
            SysInfoBean sys = SysInfoBean.getSysBean();
            if (sys==null || StringUtil.isEmpty(sys.service_phone))return;
            AskDialog dialog = new AskDialog(this);
            dialog.show();
            dialog.setWarningTitle("客服电话:"+sys.service_phone);
            dialog.setCancelTXTColor(0xFF666666);
            dialog.setCancelTxt("取消");
            dialog.setConfirmTxt("拨打");
            dialog.setCanceledOnTouchOutside(true);
            // The confirm callback dials the same number shown in the title; the cancel callback
            // is empty.
            dialog.setClicklistener(new AskDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    call(sys.service_phone);
                }

                @Override
                public void doCancel() {

                }
            });

        });
        // The adapter is created before the request starts, so setData always finds mAdapter ready
        // for the goods list.
        initAdapter();
        getOrderDetailData();

    }

    /**
     * Copies whatever the order number view shows at click time, so a tap before the data arrives
     * copies the layout's placeholder text.
     */
    @OnClick({R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copy: {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String order = tvOrderNum.getText().toString();
                cm.setText(order);
                ToastUtil.show("已复制到剪切板");
            }

        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in as a "tel:" URI; it places no call,
     * so no call permission is needed.
     */
    final  void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the reload, so later restarts reload again only if something
        // sets it back to true.
        if (needRefresh) {
            needRefresh = false;
            getOrderDetailData();
        }
    }

    private void initAdapter() {
        // Vertical scrolling is turned off so the goods list does not scroll by itself; nested
        // scrolling is also turned off before the adapter is attached.
        rvGoods.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Binds one GoodsListBean per row; convert runs again every time a recycled row is
        // rebound.
        mAdapter = new BaseQuickAdapter<OrderDetailBean.GoodsListBean, BaseViewHolder>(R.layout.item_order_detail_goods_list) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetailBean.GoodsListBean item) {
                helper.setText(R.id.tv_goodsName, item.goods_name);
                helper.setText(R.id.tv_realPay, "¥" + item.real_price);
                // The row is recycled, so both branches set visibility; otherwise a hidden
                // commission label could carry over to an item that has one.
                if (StringUtil.isEmpty(item.commission_price)) {
                    helper.getView(R.id.tv_savePrice).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_savePrice).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_savePrice, "赚¥" + item.commission_price);
                }
                helper.setText(R.id.tv_spec, item.goods_spec);
                helper.setText(R.id.tv_goodsNum, "x" + item.goods_nums);
                ImageView iv = helper.getView(R.id.iv_goodsPic);
                GlideUtil.load(mContext, item.img, iv);

                // A tap on the goods area opens goods detail with the item's goods_id and
                // goods_type, passing null for the third argument.
                helper.getView(R.id.ll_goods).setOnClickListener(view -> {
                    MyRouter.GOODS_DETAIL(OrderDetailActivity.this, item.goods_id, null, item.goods_type);
                });
                OrderHandleView itemHandleView = helper.getView(R.id.order_button);
                // The layout position is passed along so the button callback can find this item
                // again through the adapter.
                setItemButton(itemHandleView, item, helper.getLayoutPosition());
            }

            // Changes the bean itself: a sent item (is_send == 1) gets a "deliveryinfo" button
            // appended to its list, creating the list if it is null.
            private void setItemButton(OrderHandleView itemHandleView, OrderDetailBean.GoodsListBean item,int positon) {
                if (item.is_send == 1) {
                    if (item.buttons == null) {
                        item.buttons = new ArrayList<>();
                    }
                    boolean hasDelivery = false;
                    // The search stops the button from being added again on each rebind, because
                    // the button is stored in the item's own list.
                    for (OrderHandleView.ButtonBean b : item.buttons) {
                        if ("deliveryinfo".equals(b.button_code)) {
                            hasDelivery = true;
                            break;
                        }
                    }
                    if (!hasDelivery) {
                        OrderHandleView.ButtonBean buttonsBean = new OrderHandleView.ButtonBean();
                        buttonsBean.button_code = "deliveryinfo";
                        buttonsBean.button_text = "查看物流";
                        item.buttons.add(buttonsBean);
                    }
                }
                // Visibility is set in both branches because rows are recycled between items with
                // and without buttons.
                if (item.buttons != null && item.buttons.size() != 0) {
                    itemHandleView.setVisibility(View.VISIBLE);
                    // "orderId,position", split again in onEvent
                    String id_position=item.order_id+","+positon;
                    itemHandleView.addButtons(id_position, item.buttons, new OrderHandleButton.ButtonEvent() {

                        @Override
                        public void onEvent(String code, String orderId) {
                            // For order_id "88" at position 2 the string is "88,2", so
                            // idPosition[0] is "88" and idPosition[1] is "2".
                            String[] idPosition=orderId.split(",");
                            // The item is looked up by the position recorded at bind time; only
                            // the "deliveryinfo" case uses it.
                            OrderDetailBean.GoodsListBean goods = (OrderDetailBean.GoodsListBean) mAdapter.getItem(Integer.parseInt(idPosition[1]));
                            switch (code) {
                                // Cancel and confirm do nothing at item level; only the
                                // order-level buttons in setButton act on them.
                                case "cancel":

                                    break;
                                case "pay":
                                    // Pay, comment, refund and return all route with the order id
                                    // part of the string, not with the goods id.
                                    MyRouter.ORDER_PAY(idPosition[0]);
                                    break;
                                case "confirm":
                                    break;
                                case "comment":
                                    MyRouter.ORDER_COMMENT_GOODS_LIST(idPosition[0]);
                                    break;
                                case "refund":
                                    MyRouter.AFTER_REFUND_MONEY(idPosition[0]);
                                    break;
                                case "return":
                                    MyRouter.AFTER_REFUND_GOODS(idPosition[0]);
                                    break;
                                case "deliveryinfo":
                                    // Logistics is opened per goods line through order_goods_id,
                                    // not through the order id.
                                    MyRouter.ORDER_FLOW( goods.order_goods_id);
                                    break;
                            }
                        }
                    });
                } else {
                    itemHandleView.setVisibility(View.GONE);
                }
            }
        };
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setAdapter(mAdapter);

    }

    /**
     * Posts order_id to the order detail endpoint; errors only show the server message, and
     * success hands the response's data to setData.
     */
    public void getOrderDetailData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", mOrderId);
        HttpUtil.doSafeRequest("/api/order/detail", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<OrderDetailBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<OrderDetailBean> responseDataBean) {
                        super.onSuccessConverted(responseDataBean);
                        setData(responseDataBean.data);
                    }

                });
    }

    /**
     * Fills every field from a fresh bean, so a reload after cancel or confirm redraws the whole
     * screen.
     */
    private void setData(OrderDetailBean data) {
        mOrderData = data;
        // With null data the views keep what they showed before; only a toast is shown.
        if (data == null) {
            ToastUtil.show("获取订单信息失败，请重试");
            return;
        }
        tvReceiver.setText(data.accept_name + "  " + data.mobile);
        tvAddress.setText(data.full_addr);
        tvOrderNum.setText(data.order_sn);
        tvOrderStatus.setText(data.status_text);
        tvOrderTime.setText(data.create_time);
        // The status hint appears only when the status text matches this literal exactly; any
        // other status hides it.
        if ("待收货".equals(data.status_text)) {
            tvOrderStatusDesc.setVisibility(View.VISIBLE);
            tvOrderStatusDesc.setText("您的包裹正在整装待发...");
        } else {
            tvOrderStatusDesc.setVisibility(View.GONE);
        }

        // Each optional row below follows the same rule: an empty value hides the whole row, and a
        // non-empty one shows it and sets its text.
        if (StringUtil.isEmpty(data.pay_time)) {
            llPayTime.setVisibility(View.GONE);
        } else {
            llPayTime.setVisibility(View.VISIBLE);
            tvPayTime.setText(data.pay_time);
        }
        if (StringUtil.isEmpty(data.pay_type)) {
            llPayType.setVisibility(View.GONE);
        } else {
            llPayType.setVisibility(View.VISIBLE);
            tvPayType.setText(data.pay_type);
        }
        if (StringUtil.isEmpty(data.postscript)) {
            llWords.setVisibility(View.GONE);
        } else {
            llWords.setVisibility(View.VISIBLE);
            tvWords.setText(data.postscript);
        }
        // Invoice type "1" is labelled personal and "2" company; for example type "2" with title
        // "X" shows "(单位) X"; any other non-empty type hides the row.
        if (StringUtil.isEmpty(data.invoice_type)) {
            llInvoice.setVisibility(View.GONE);
        } else {
            if ("1".equals(data.invoice_type)) {
                String type = "个人";
                llInvoice.setVisibility(View.VISIBLE);
                tvInvoice.setText("(" + type + ") " + data.invoice_title);
            } else if ("2".equals(data.invoice_type)) {
                llInvoice.setVisibility(View.VISIBLE);
                String type = "单位";
                tvInvoice.setText("(" + type + ") " + data.invoice_title);
            } else {
                llInvoice.setVisibility(View.GONE);
            }
        }

        // The tax code row is checked on its own and does not depend on the invoice type.
        if (StringUtil.isEmpty(data.tax_code)) {
            llInvoiceNum.setVisibility(View.GONE);
        } else {
            llInvoiceNum.setVisibility(View.VISIBLE);
            tvInvoiceNum.setText(data.tax_code);
        }

        if (StringUtil.isEmpty(data.discount)) {
            llDiscount.setVisibility(View.GONE);
        } else {
            llDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText("¥" + data.discount);
        }
        // Freight, payable and order amounts are always shown, each with the ¥ prefix.
        tvSeedFee.setText("¥" + data.real_freight);
        tvOrderPrice.setText("¥" + data.payable_amount);
        tvTotalPrice.setText("¥" + data.order_amount);
        // setNewData replaces the goods list, so rows from the previous load are dropped.
        mAdapter.setNewData(data.goodsList);


        setButton(data);


    }

    /**
     * Builds the order-level button bar from the bean's buttons; an empty or null list hides the
     * bar.
     */
    private void setButton(OrderDetailBean item) {
        if (item.buttons != null && item.buttons.size() != 0) {

            // the logistics button is shown per goods item instead
            ArrayList<OrderDetailBean.ButtonsBean> buttons = new ArrayList<>();
            for (OrderDetailBean.ButtonsBean button : item.buttons) {
                // Logistics is filtered out by its display text, not by button_code.
                if (!button.button_text.equals("查看物流")) {
                    buttons.add(button);
                }
            }
            // The order's id goes to addButtons and comes back as orderId in onEvent.
            orderButton.addButtons(item.id, buttons, new OrderHandleButton.ButtonEvent() {

                @Override
                public void onEvent(String code, String orderId) {
                    switch (code) {
                        case "cancel":
                            // Cancel (type 1) and confirm receipt (type 2) are confirmed in a
                            // dialog before any request is sent; the other codes route at once.
                            showDialog(1, "确定取消该订单？", orderId);
                            break;
                        case "confirm":
                            showDialog(2, "确认收货？", orderId);
                            break;
                        case "pay":
                            MyRouter.ORDER_PAY(orderId);
                            break;
                        case "comment":
                            MyRouter.ORDER_COMMENT_GOODS_LIST(orderId);
                            break;
                        case "refund":
                            MyRouter.AFTER_REFUND_MONEY(orderId);
                            break;
                        case "return":
                            MyRouter.AFTER_REFUND_GOODS(orderId);
                            break;
                        // The logistics code is ignored here because that button is removed from
                        // this bar above.
                        case "deliveryinfo":
                            break;
                    }
                }
            });
        } else {
            orderButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only the positive button acts: type 1 cancels the order and type 2 confirms receipt. The
     * dialog cannot be dismissed by back or by an outside tap, so the user must pick a button.
     */
    private void showDialog(int type, String msg, String id) {
        AlertUtil.show(this, msg, "取消", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (type == 1) {
                        cancelOrder(id);
                    } else if (type == 2) {
                        receiveGoods(id);
                    }
                }
            }
        }).setCancelable(false).setCanceledOnTouchOutside(false)
                .setMessageTextColor(getResources().getColor(R.color.color_333333))
                .setNegativeButtonTextColor(getResources().getColor(R.color.common_blue))
                .setPositiveButtonTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Posts the id to the cancel endpoint; the response body is ignored. Success shows a toast,
     * reloads this screen and notifies other screens.
     */
    private void cancelOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", id);
        HttpUtil.doSafeRequest("/api/order/cancel", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<List<OrderListBean>>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<OrderListBean>> responseDataBean) {
                        ToastUtil.show("取消成功");
                        getOrderDetailData();
                        // Posted with an empty payload and the "refresh_order" tag, so only
                        // subscribers registered for that tag receive it.
                        EventBus.getDefault().post("", "refresh_order");
                    }
                });
    }

    /**
     * Same pattern as cancelOrder, using the confirm endpoint: success shows a toast, reloads the
     * details and posts the same "refresh_order" event.
     */
    private void receiveGoods(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", id);
        HttpUtil.doSafeRequest("/api/order/confirm", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                        ToastUtil.show("确认成功");
                        getOrderDetailData();
                        EventBus.getDefault().post("", "refresh_order");
                    }
                });
    }

}
