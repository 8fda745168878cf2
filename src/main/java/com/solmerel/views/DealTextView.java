/*
 * Shows an agreement sentence in which two titles can be tapped, each opening a document through
 * MyRouter. The text comes from the first attribute of the DealTextView styleable, or from a
 * built-in sentence when that attribute is empty. setNewText finds each title, colors it and
 * attaches a click span without an underline. LinkMovementMethod is set so that those spans
 * receive taps.
 */
package com.solmerel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.solmerel.R;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.router.MyRouter;

public class DealTextView extends AppCompatTextView {

    public DealTextView(Context context) {
        this(context, null);
    }

    public DealTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DealTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DealTextView, defStyleAttr, 0);
        // Index 0 is the first attribute in the R.styleable.DealTextView array.
        String hintText = typedArray.getString(0);
        typedArray.recycle();
        if (TextUtils.isEmpty(hintText)) {
            hintText = "同意聚优帮《用户协议》和《隐私政策》";
        }
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
        setNewText(hintText);
    }

    private void setNewText(String hintText) {
        String content = hintText;
        String[] args = new String[]{"《用户协议》", "《隐私政策》"};
        SpannableString spanStr = new SpannableString(content);
        if (args.length > 0) {
            for (String text : args) {
                // Only the first occurrence of each title is linked, and a title missing from the
                // text is skipped. In the default sentence the first title has length 6 and runs
                // from 5 to 11, and the second runs from 12 to 18.
                int yhStart = content.indexOf(text);
                if (yhStart < 0) {
                    continue;
                }
                int yhEnd = content.indexOf(text) + text.length();
                spanStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        SysInfoBean.getSysBean();
                        // text is the loop variable captured by this span, so each span opens its
                        // own document: "register" for the first title, "privacy" for the second.
                        if ("《用户协议》".equals(text)) {
                            MyRouter.SYS_DOC("register");
                        } else if ("《隐私政策》".equals(text)) {
                            MyRouter.SYS_DOC("privacy");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Removes the usual link underline; the color comes from the
                        // ForegroundColorSpan added below.
                        ds.setUnderlineText(false);
                    }
                }, yhStart, yhEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#fc4f6f")), yhStart, yhEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spanStr);
    }

}
