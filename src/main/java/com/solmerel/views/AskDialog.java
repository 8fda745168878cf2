/*
 * A centred two-button confirmation dialog that reports which button was tapped to a
 * ClickListenerInterface and then closes. Its views are inflated and bound in onCreate, so the
 * title, text and colour setters need the dialog to have been shown first, and the listener must
 * be set before any tap.
 */
package com.solmerel.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmerel.R;

public class AskDialog extends Dialog {
    private Context context;

    private ClickListenerInterface clickListenerInterface;

    TextView tvConfirm, tvCancel, tv_title;

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    public AskDialog(Context context) {
        // Delegates to the two-argument constructor, which applies ConfirmDialogStyle whatever
        // theme id it receives.
        this(context, 0);
        this.context = context;
    }

    public AskDialog(Context context, int themeResId) {
        super(context, R.style.ConfirmDialogStyle);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }


    public void init() {
        // setCancelable is not called, so the Dialog default applies, and closing by the back key
        // calls neither listener method.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ask, null);
        setContentView(view);

        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        tvConfirm.setOnClickListener(new clickListener());
        tvCancel.setOnClickListener(new clickListener());


        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.tv_cancel:
                    clickListenerInterface.doCancel();
                    break;
            }
            // dismiss runs after either button, once the listener call has returned, so the
            // listener still sees the dialog showing.
            dismiss();
        }

    }

    public void setWarningTitle(String app_actions) {
        tv_title.setText(app_actions);
    }

    public void setTitleTXTColor(int color) {
        tv_title.setTextColor(color);
    }

    public void setCancelTxt(String cancle) {
        tvCancel.setText(cancle);
    }

    public void setCancelTXTColor(int color) {
        tvCancel.setTextColor(color);
    }

    public void setConfirmTxt(String confirm) {
        tvConfirm.setText(confirm);
    }

    public void setConfirmTXTColor(int color) {
        tvConfirm.setTextColor(color);
    }

}
