/*
 * Shows a dialog that explains one commission status. init inflates dialog_extend_fqa, sets its
 * question and answer text from typeFQA, passes the view to DialogUtil.showDialog, and makes the
 * submit text close the dialog. Values 1 to 4 each pick one question and answer pair; any other
 * value leaves both texts empty.
 */
package com.solmerel.ui.order;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.utils.dialog.DialogUtil;

public class ExtendFQADialog {

    public static void init(Context context, int typeFQA) {
        View to = LayoutInflater.from(context).inflate(R.layout.dialog_extend_fqa, null);
        TextView fqa1 = to.findViewById(R.id.tv_extendfqa_1);
        TextView fqa2 = to.findViewById(R.id.tv_extendfqa_2);
        TextView tvSumbit = to.findViewById(R.id.tv_extract_submit);
        String s1 = "";
        String s2 = "";
        switch (typeFQA) {
            case 1:
                s1 = "已结算表示分享赚成功了吗？";
                s2 = "当您分享给别人一款产品，对方通过您的链接成功购买商品并确认收货，则结算佣金显示为已结算。";
                break;
            case 2:
                s1 = "已付款的佣金怎么看？";
                s2 = "当您分享给别人一款产品，对方通过您的链接成功购买商品，还未确认收货，则佣金为冻结佣金。";
                break;
            case 3:
                s1 = "已收货是什么意思？";
                s2 = "当您分享给别人一款产品，对方通过您的链接成功购买商品并确认收货，则为已收货订单，佣金需过冻结期方可提现。";
                break;

            case 4:
                s1 = "失效表示订单退款关闭，不享受佣金！";
                s2 = "当您分享给别人一款产品，对方通过您的链接成功购买商品后申请了退款，或提交了订单未进行支付，则为失效订单。";
                break;
        }
        fqa1.setText(s1);
        fqa2.setText(s2);

        // The returned dialog may be null, which is why the click handler checks it before
        // dismissing.
        AlertDialog alertDialog = DialogUtil.showDialog(context, "提现提示", to);
        tvSumbit.setOnClickListener(view -> {
            // Disabled before dismissing so a second quick tap does nothing more.
            tvSumbit.setEnabled(false);
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
    }
}
