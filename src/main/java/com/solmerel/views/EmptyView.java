/*
 * Shows a placeholder for empty or failed screens, built from an image, a headline, a description
 * and up to two buttons. The preset type comes from the first attribute of the EmptyView
 * styleable, or empty_default if there is none. init inflates the layout into this view and passes
 * the type to setEmptyType, which maps each constant to fixed arguments for setUI. setUI shows or
 * hides each part depending on whether a value is given, so callers can also use it directly for
 * custom states. Button actions are attached separately through the two listener setters.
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

/*空白友好提示*/
public class EmptyView extends LinearLayout {
    /**
     * Passed as pic to setUI to hide the image instead of loading a drawable.
     */
    public static final int NO_PIC = -1;

    /**
     * These constants are the values setEmptyType and the styleable attribute accept; 0 is also
     * the fallback when the attribute is missing.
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

    private ImageView ivPic;
    private TextView tvContent;
    private TextView tvDesc;
    private TextView tvButton1;
    private TextView tvButton2;


    public EmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Building the view in code passes null attrs and so gets the default type.
        int empty_type=empty_default;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
             empty_type = ta.getInteger(0, empty_default);
            ta.recycle();
        }
        //  加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_data_empty, this, true);
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvButton1 = (TextView) view.findViewById(R.id.tv_button1);
        tvButton2 = (TextView) view.findViewById(R.id.tv_button2);
        setEmptyType(empty_type);
    }


    public void setUI(int pic, String content, String desc, String button1Text, String button2Text) {
        // Example: setUI(NO_PIC, "x", null, "y", null) hides the image, the description and the
        // second button, and shows the headline and the first button.
        if (pic == NO_PIC) {
            ivPic.setVisibility(GONE);
        } else {
            ivPic.setVisibility(VISIBLE);
            ivPic.setImageResource(pic);
        }
        // A part whose text StringUtil.isEmpty reports as empty is set to GONE, so it takes no
        // space instead of showing blank.
        if (StringUtil.isEmpty(content)) {
            tvContent.setVisibility(GONE);
        } else {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(content);
        }
        if (StringUtil.isEmpty(desc)) {
            tvDesc.setVisibility(GONE);
        } else {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
        }
        if (StringUtil.isEmpty(button1Text)) {
            tvButton1.setVisibility(GONE);
        } else {
            tvButton1.setVisibility(VISIBLE);
            tvButton1.setText(button1Text);
        }
        if (StringUtil.isEmpty(button2Text)) {
            tvButton2.setVisibility(GONE);
        } else {
            tvButton2.setVisibility(VISIBLE);
            tvButton2.setText(button2Text);
        }
    }
    /**
     * Listeners stay attached across setEmptyType calls, because setUI changes only visibility and
     * text.
     */
    public void setOnBtn1ClickListener(View.OnClickListener listener){
        if(null != tvButton1){
            tvButton1.setOnClickListener(listener);
        }
    }
    public void setOnBtn2ClickListener(View.OnClickListener listener){
        if(null != tvButton2){
            tvButton2.setOnClickListener(listener);
        }
    }
    /**
     * Each preset fixes how many buttons appear: pay fail and pay success show two, no message and
     * default show none, and the others show one. Any other value hits the default branch and
     * leaves the current UI unchanged.
     */
    public void setEmptyType(int type) {
        switch (type){
            case empty_my_order_list:
                setUI(R.drawable.ic_order,"抱歉，您暂时没有商品订单",null,"去买买买",null);
                break;
            case empty_extend_order_list:
                setUI(R.drawable.ic_order,"抱歉，您暂时没有佣金明细",null,"去逛逛",null);
                break;
            case empty_create_order_fail:
                setUI(R.drawable.ic_prompt,"订单创建失败",null,"返回上一级",null);
                break;
            case empty_cart:
                setUI(R.drawable.ic_cart,"您的购物车还是空的",null,"随便逛逛",null);
                break;
            case empty_no_this_goods:
                // This is the only preset that sets a description line.
                setUI(R.drawable.ic_shop,"抱歉，商品不存在","去看看别的商品吧","随便逛逛",null);
                break;
            case empty_no_search_single_goods:
                setUI(R.drawable.ic_shop,"抱歉，商品暂时还没有上架",null,"随便逛逛",null);
                break;
            case empty_no_internet:
                setUI(R.drawable.ic_network,"糟糕，网络好像出了问题~",null,"重新加载",null);
                break;
            case empty_no_message:
                setUI(R.drawable.ic_msg,"抱歉，您暂时没有消息通知",null,null,null);
                break;
            case empty_pay_fail:
                setUI(R.drawable.ic_fail,"订单支付失败",null,"重新支付","返回上一级");
                break;
            case empty_pay_success:
                setUI(R.drawable.ic_success,"订单支付成功",null,"返回首页","订单详情");
                break;
            case empty_default:
                setUI(R.drawable.ic_order,"暂无数据",null,null,null);
                break;
            default:
                break;
        }
    }
}
