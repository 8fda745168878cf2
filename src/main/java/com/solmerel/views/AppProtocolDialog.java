/*
 * Shows a non-cancellable, centred agreement dialog whose body text is passed in at construction,
 * with confirm and cancel buttons and two links that open the registration and privacy documents.
 * The layout is inflated and its views bound in onCreate, so the title and button setters only
 * work once the dialog has been shown. setClicklistener must be called before either button is
 * tapped, as onClick invokes the listener directly.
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
import com.solmerel.router.MyRouter;

public class AppProtocolDialog extends Dialog {
    private Context context;

    private ClickListenerInterface clickListenerInterface;
    private String content;
    TextView tvConfirm, tvCancel, tv_title, tv_xy, tv_yhxy, tv_yinszce;

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    /**
     * Chains to the two-argument constructor, then stores the body text that init writes into
     * tv_xy.
     */
    public AppProtocolDialog(Context context, String s) {
        this(context, 0);
        this.context = context;
        content = s;
    }

    public AppProtocolDialog(Context context, int themeResId) {
        super(context, R.style.ConfirmDialogNotStyle);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }


    public void init() {
        // With cancelable false the back key does not close it, so the user leaves only through
        // confirm or cancel.
        this.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_protocol_dialog, null);
        setContentView(view);

        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_xy = (TextView) view.findViewById(R.id.tv_xy);
        tv_yhxy = (TextView) view.findViewById(R.id.tv_yhxy);
        tv_yinszce = (TextView) view.findViewById(R.id.tv_yinszce);

        tvConfirm.setOnClickListener(new clickListener());
        tvCancel.setOnClickListener(new clickListener());
        tv_yhxy.setOnClickListener(new clickListener());
        tv_yinszce.setOnClickListener(new clickListener());
        // content stays null when the dialog is built through the themeResId constructor, which
        // leaves the body text empty.
        tv_xy.setText(content);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Confirm and cancel notify the listener and then dismiss, whereas the two document
            // links open their page and leave the dialog showing.
            switch (v.getId()) {
                case R.id.tv_confirm:
                    clickListenerInterface.doConfirm();
                    dismiss();
                    break;
                case R.id.tv_cancel:
                    clickListenerInterface.doCancel();
                    dismiss();
                    break;
                case R.id.tv_yhxy:
                    MyRouter.SYS_DOC("register");
                    break;
                case R.id.tv_yinszce:
                    MyRouter.SYS_DOC("privacy");
                    break;
            }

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
