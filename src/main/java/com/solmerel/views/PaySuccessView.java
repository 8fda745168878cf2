/*
 * Provides a reusable status panel (an image, a headline, a description line and two buttons) for
 * empty lists, network errors and order or payment results. Each constructor calls init, which
 * reads an integer type from the EmptyView styleable, inflates the layout into this LinearLayout
 * and applies that type through setEmptyType. setEmptyType maps each type constant to a preset
 * setUI call, and setUI shows or hides each child depending on whether its argument is present.
 * Callers attach button behaviour separately through the two listener setters.
 */
package com.solmerel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerel.R;
import com.galvero.baseproject.utils.StringUtil;

public class PaySuccessView extends LinearLayout {
    /**
     * Type codes accepted by setEmptyType and by the layout attribute read in init; a value
     * outside 0..10 matches no case and changes nothing.
     */
    public static final int empty_default = 0;
    public static final int empty_my_order_list = 1;
    public static final int empty_extend_order_list = 2;
    public static final int empty_create_order_fail = 3;
    public static final int empty_cart = 4;
    public static final int empty_no_this_goods = 5;
    public static final int empty_no_search_single_goods = 6;
    public static final int empty_no_internet = 7;
    public static final int empty_no_message = 8;
    public static final int empty_pay_fail = 9;
    public static final int empty_pay_success = 10;

    /**
     * Pass as the pic argument of setUI to hide the image instead of loading a drawable resource.
     */
    public static final int NO_PIC = -1;

    private ImageView ivPic;
    private TextView tvContent;

    private TextView tvDesc;

    private TextView tvButton1;
    private TextView tvButton2;

    public PaySuccessView(Context context) {
        super(context);
        init(context, null);
    }

    public PaySuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PaySuccessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int emptyType = PaySuccessView.empty_default;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
            // Index 0 is the first attribute of the EmptyView styleable; when the XML sets no
            // value, the type falls back to empty_default.
            emptyType = a.getInteger(0, PaySuccessView.empty_default);

            a.recycle();
        }

        // attachToRoot is true, so the inflated views become children of this view and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_data_empty2, this, true);
        ivPic = view.findViewById(R.id.iv_pic);
        tvContent = view.findViewById(R.id.tv_content);
        tvDesc = view.findViewById(R.id.tv_desc);
        tvButton1 = view.findViewById(R.id.tv_button1);
        tvButton2 = view.findViewById(R.id.tv_button2);

        // An unknown type reaches the default branch, so the children keep whatever the layout XML
        // gives them.
        setEmptyType(emptyType);
    }

    /**
     * Each text that StringUtil.isEmpty reports empty hides its view with GONE, which also frees
     * its space; otherwise the view is made visible and given the text, so a later call can undo
     * an earlier hide. For example, setUI(NO_PIC, "Done", null, "OK", null) shows only the
     * headline and the first button.
     */
    public void setUI(final int pic, final String contentStr, final String descStr, final String btnTxt1, final String btnTxt2) {
        if (pic == NO_PIC) {
            ivPic.setVisibility(GONE);
        } else {
            ivPic.setVisibility(VISIBLE);
            ivPic.setImageResource(pic);
        }
        if (StringUtil.isEmpty(contentStr)) {
            tvContent.setVisibility(GONE);
        } else {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(contentStr);
        }

        if (StringUtil.isEmpty(descStr)) {
            tvDesc.setVisibility(GONE);
        } else {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(descStr);
        }

        if (StringUtil.isEmpty(btnTxt1)) {
            tvButton1.setVisibility(GONE);
        } else {
            tvButton1.setVisibility(VISIBLE);
            tvButton1.setText(btnTxt1);
        }

        if (StringUtil.isEmpty(btnTxt2)) {
            tvButton2.setVisibility(GONE);
        } else {
            tvButton2.setVisibility(VISIBLE);
            tvButton2.setText(btnTxt2);
        }
    }

    /**
     * Listeners persist across later setUI or setEmptyType calls, which only change text and
     * visibility.
     */
    public void setOnBtn1ClickListener(OnClickListener listener) {
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(listener);
        }
    }

    public void setOnBtn2ClickListener(OnClickListener listener) {
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(listener);
        }
    }

    /**
     * For example, empty_pay_fail shows the failure icon, a payment-failed headline and two
     * buttons for retrying or going back. empty_no_message shows only an icon and a headline,
     * because both button texts are null.
     */
    public void setEmptyType(int emptyType) {
        switch (emptyType) {
            case empty_default:
                setUI(R.drawable.ic_order, "暂无数据", null, null, null);
                break;
            case empty_my_order_list:
                setUI(R.drawable.ic_order, "抱歉，您暂时没有商品订单", null, "去买买买", null);
                break;
            case empty_extend_order_list:
                setUI(R.drawable.ic_order, "抱歉，您暂时没有佣金明细", null, "去逛逛", null);
                break;
            case empty_create_order_fail:
                setUI(R.drawable.ic_prompt, "订单创建失败", null, "返回上一级", null);
                break;
            case empty_pay_fail:
                setUI(R.drawable.ic_fail, "订单支付失败", null, "重新支付", "返回上一级");
                break;
            case empty_pay_success:
                setUI(R.drawable.ic_success, "订单支付成功", null, "返回首页", "订单详情");
                break;
            case empty_cart:
                setUI(R.drawable.ic_cart, "您的购物车还是空的", null, "随便逛逛", null);
                break;
            case empty_no_this_goods:
                setUI(R.drawable.ic_shop, "抱歉，商品不存在", "去看看别的商品吧", "随便逛逛", null);
                break;
            case empty_no_search_single_goods:
                setUI(R.drawable.ic_shop, "抱歉，商品暂时还没有上架", null, "随便逛逛", null);
                break;
            case empty_no_internet:
                setUI(R.drawable.ic_network, "糟糕，网络好像出了问题~", null, "重新加载", null);
                break;
            case empty_no_message:
                setUI(R.drawable.ic_msg, "抱歉，您暂时没有消息通知", null, null, null);
                break;
            default:
                break;
        }
    }
}
