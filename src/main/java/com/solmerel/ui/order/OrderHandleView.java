/*
 * A horizontal row of order action buttons, aligned to the end, rebuilt from a list of
 * ButtonBeans. addButtons clears the row, then builds an OrderHandleButton for each bean. Each
 * button gets the same event and order id, and it gets the orange style when its display text is
 * one of three fixed labels.
 */
package com.solmerel.ui.order;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.Serializable;
import java.util.List;

public class OrderHandleView extends LinearLayout {

    /**
     * Only the XML-inflation constructor exists, so this view is meant to be declared in layouts.
     */
    public OrderHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Pads only the start and bottom, by 15dp each.
        setPadding(ConvertUtils.dp2px(15),0,0, ConvertUtils.dp2px(15));
        setOrientation(HORIZONTAL);

        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

    }

    public void addButtons(String orderId, List<? extends OrderHandleView.ButtonBean> buttons, OrderHandleButton.ButtonEvent event) {
        // Clearing first makes repeated calls replace the buttons instead of appending to them.
        this.removeAllViews();

        // One LayoutParams object is shared by every button: wrap width, 25dp height and a 9dp
        // start margin.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(25));
        params.setMarginStart(ConvertUtils.dp2px(9));

        // A null or empty list leaves the row empty, since it was already cleared above.
        if (buttons == null || buttons.size() == 0){
            return;
        }

        for (int i = 0; i < buttons.size(); i++) {
            OrderHandleButton iv = new OrderHandleButton(getContext());
            // Must come before setUp, whose config step throws when no event is set.
            iv.setButtonEvent(event, orderId);
            boolean orangeColor = false;
            // Matches on the display text rather than button_code; button_text must be non-null or
            // equals throws.
            if(buttons.get(i).button_text.equals("去支付")
                    ||buttons.get(i).button_text.equals("评价")
                    ||buttons.get(i).button_text.equals("确认收货")){
                orangeColor = true;
            }
            iv.setUp(buttons.get(i),orangeColor);
            iv.setLayoutParams(params);
            addView(iv);
        }

    }


    /**
     * Serializable with public fields, so lists of it can travel in Intents or Bundles.
     */
    public static class ButtonBean implements Serializable {
        public String button_code;
        public String button_text;
    }
}
