/*
 * Shows a dialog that collects a payment password and hands it to a caller-supplied callback.
 * onCreate inflates the layout and wires the buttons. The cancel icon just dismisses. Confirm
 * reads the text field and stops with a toast asking for the payment password when the field is
 * empty; otherwise it passes the text to the OnConfirmListener and closes.
 */
package com.solmerel.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.utils.ToastUtil;
import com.galvero.baseproject.utils.StringUtil;

public class InputPwdDialog extends Dialog {

   private ImageView ivCancel;
   private TextView tvConfirm, tvMoney,tvMoneyType;
   private EditText et_pwd;

    /**
     * Receives the entered password on confirm; set it before the user can tap confirm, because
     * the confirm handler calls it directly.
     */
    private OnConfirmListener listener;

    public InputPwdDialog(@NonNull Context context) {
        super(context);
    }

    public InputPwdDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected InputPwdDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_pwd);
        ivCancel = findViewById(R.id.iv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvMoney = findViewById(R.id.tv_money);
        tvMoneyType = findViewById(R.id.tv_moneyType);
        et_pwd = findViewById(R.id.et_pwd);


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pwd = et_pwd.getText().toString();
                // An empty entry returns before send and dismiss, so the dialog stays open and the
                // user can type again.
                if (StringUtil.isEmpty(pwd)) {
                        ToastUtil.show("请输入支付密码");
                        return;
                    }
                listener.send(pwd);
                dismiss();
            }
        });
    }


    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * tvMoney is looked up in onCreate, which a Dialog runs on its first show, so call this only
     * after show().
     */
    public void setTvMoney(String money){
        tvMoney.setText(money);
    }

    public interface OnConfirmListener {
        void send(String pwd);
    }
}
