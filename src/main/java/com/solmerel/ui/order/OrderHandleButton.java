/*
 * A text view styled as an order action button that, when tapped, hands its button code and its
 * order id to a ButtonEvent. The caller must call setButtonEvent before setUp, because setUp
 * styles the view and throws a NullPointerException if no event has been set. setUp copies the
 * code and the label from a ButtonBean, and a boolean picks the orange style or the plain style.
 */
package com.solmerel.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.solmerel.R;

public class OrderHandleButton extends AppCompatTextView implements View.OnClickListener {

    private ButtonEvent mEvent;
    private String mOrderId;
    /**
     * -1 means no position was given; only the three-argument setButtonEvent changes it.
     */
    private int mPosition = -1;
    private String buttonCode;
    private String buttonText;
    private boolean orangeColor;
    /**
     * Neither constructor styles the view; the look is applied only when setUp runs.
     */
    public OrderHandleButton(Context context) {
        super(context);
    }


    public OrderHandleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses between two styles: white text on btn_order_handle2 when orangeColor is set, else
     * dark text on btn_order_handle.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        if(orangeColor){
            setTextColor(Color.parseColor("#FFFFFF"));
            setBackgroundResource(R.drawable.btn_order_handle2);
        }else{
            setTextColor(0xff333333);
            setBackgroundResource(R.drawable.btn_order_handle);
        }
    }

    /**
     * bean must be non-null; its fields are read without a check, and a null button_text leaves
     * the label empty.
     */
    public void setUp(OrderHandleView.ButtonBean bean,boolean color){
        buttonCode = bean.button_code;
        buttonText = bean.button_text;
        orangeColor = color;
        config();
    }

    private void config() {
        init();
        setText(buttonText);
        // The value is in scaled pixels, the unit TextView.setTextSize(float) uses by default.
        setTextSize(12);
        // Thrown after the style and text are set, so a misordered caller gets a styled view that
        // has no click handling.
        if (mEvent == null) throw new NullPointerException("HANDLE BUTTON must set it's event");
        setOnClickListener(this);
    }

    public static final String CODE_REFUND = "refund";

    public static final String CODE_CONFIRM = "confirm";

    public static final String CODE_PAY = "pay";

    public static final String CODE_CANCEL = "cancel";

    public static final String CODE_RETURNED = "return";

    public static final String COMMENT = "comment";

    /**
     * Together with the codes above, these name values that a ButtonBean's button_code may carry.
     */
    public static final String SEND_GOODS = "sendrefund";
    public static final String GOODS_FLOW = "deliveryinfo";
    public static final String VIEW_PROGRESS = "viewrefund";

    public String getButtonCode() {
        return buttonCode;
    }

    public void setButtonEvent(ButtonEvent event, String orderid) {
        mEvent = event;
        mOrderId = orderid;
    }

    public void setButtonEvent(ButtonEvent event, String orderid, int position ) {
        mEvent = event;
        mOrderId = orderid;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        // Reports the code copied in setUp and the order id from setButtonEvent; the stored
        // position is not passed along.
        mEvent.onEvent(buttonCode,mOrderId);
    }

    public interface ButtonEvent {
        void onEvent(String code, String orderId);
    }
}
