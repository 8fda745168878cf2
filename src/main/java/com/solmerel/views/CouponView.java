/*
 * A coupon row whose values are set through chained setters and only rendered when make() is
 * called. From the useAble and isPersonal flags, make() chooses the orange or grey styling, the
 * button label, and whether the button passes taps with the stored position to a CouponListener.
 * It then writes amount, condition and time into their text views. The XML constructor reads the
 * usable flag from the CouponView styleable and defaults it to true.
 */
package com.solmerel.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solmerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券样式控件
 **/
public class CouponView extends LinearLayout {

    /**
     * These fields are filled by ButterKnife.bind in init from the inflated layout_coupon_view.
     */
    @BindView(R.id.tv_mark)
    TextView mTvMark;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_condition)
    TextView mTvCondition;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    @BindView(R.id.tv_get)
    TextView mTvGet;

    private Context mContext;
    private CouponListener mListener;
    //传入的数据
    private boolean isPersonal;
    private boolean useAble;    //是否可用的
    private Double amount;   //金额额度
    private String condition;   //使用条件
    private String time;    //时间
    private String mId;
    private int mPosition;

    //其他
    private List<TextView> mNormalTextViews;

    public CouponView(Context context) {
        super(context);
        init();
    }


    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CouponView);
        // Index 0 is the first attribute of the CouponView styleable; when that attribute is
        // absent the coupon counts as usable.
        boolean useAble = ta.getBoolean(0, true);
        setUseAble(useAble);
        ta.recycle();
    }

    private void init() {
        mContext = getContext();
        // Inflating with this view as root and attach set to true places the layout inside this
        // LinearLayout, which ButterKnife.bind then searches.
        LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_view, this, true);
        ButterKnife.bind(this);

        // These four text views are recoloured together in make(), while mTvGet is styled through
        // its background instead.
        mNormalTextViews = new ArrayList<>();
        mNormalTextViews.add(mTvAmount);
        mNormalTextViews.add(mTvCondition);
        mNormalTextViews.add(mTvTime);
        mNormalTextViews.add(mTvMark);
    }

    public CouponView setIsPersonal(boolean isPersonal) {
        this.isPersonal = isPersonal;
        return this;
    }

    public CouponView setUseAble(boolean useAble) {
        this.useAble = useAble;
        return this;
    }

    public CouponView setAmount(Double amount) {
        this.amount = amount;
        return this;
    }

    /**
     * This overload takes a String and stores it in mId; it leaves the view's own int id
     * unchanged.
     */
    public CouponView setId(String id) {
        mId = id;
        return this;
    }

    public CouponView setPosition(int position) {
        mPosition = position;
        return this;
    }

    public CouponView setCondition(String condition) {
        this.condition = condition;
        return this;
    }

    public CouponView setTime(String time) {
        this.time = time;
        return this;
    }

    public CouponView setListener(CouponListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressLint("SetTextI18n")
    public void make() {

        if (useAble) {
            for (TextView textView : mNormalTextViews) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_f77511));
            }
            mLlLeft.setBackgroundResource(R.drawable.stroke_left_corner_orange);
            mTvGet.setBackgroundResource(R.drawable.bg_right_corner_orange);
            if (isPersonal) {
                mTvGet.setText("立即使用");
            } else {
                mTvGet.setText("立即领取");
            }
            if (mListener != null) {
                // The click handler is attached only if a listener was set before make(); the
                // lambda reads mListener and mPosition when tapped, so later setter calls change
                // what it reports.
                mTvGet.setOnClickListener(v -> mListener.callBack(v, mPosition));
            }
        } else {
            for (TextView textView : mNormalTextViews) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
            }
            mLlLeft.setBackgroundResource(R.drawable.stroke_left_corner_gray);
            mTvGet.setBackgroundResource(R.drawable.bg_right_corner_gray);
            if (isPersonal) {
                mTvGet.setText("已使用");
            } else {
                mTvGet.setText("已领取");
            }
            // Clearing the listener drops any handler that an earlier make() call installed while
            // the coupon was usable.
            mTvGet.setOnClickListener(null);
        }

        // Concatenation renders the Double as Double.toString does, so 10.0 shows as 10.0 and a
        // null amount as null.
        mTvAmount.setText(amount + "");
        mTvCondition.setText(condition);
        mTvTime.setText(time);
    }

    public interface CouponListener {
        void callBack(View view, int position);
    }
}
