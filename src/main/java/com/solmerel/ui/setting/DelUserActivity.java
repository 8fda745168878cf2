/*
 * Account cancellation screen. The next button sends a cancellation request only when the
 * agreement box is ticked, and the agreement link opens the web page whose address comes from
 * system info. A successful request only shows a notice, and the screen stays open.
 */
package com.solmerel.ui.setting;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;

import java.util.HashMap;

@Route(path = "/user/deluser")
public class DelUserActivity extends BaseActivity {
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_deluser);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("注销账号");
        CheckBox cbXieyiView = (CheckBox) findViewById(R.id.cbXieyiView);
        findViewById(R.id.btnNextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is read at tap time, so ticking it after a refusal lets the next tap
                // through.
                if (cbXieyiView.isChecked()) {
                    userCancellation();
                } else {
                    ToastUtil.show("请先阅读与勾选聚优帮账号注销须知！");
                }

            }
        });
        findViewById(R.id.tv_zxxyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user_cancel address is read from the system info bean on each tap and passed
                // with an empty second argument.
                MyRouter.WEB(SysInfoBean.getSysBean().user_cancel, "");

            }
        });
    }

    /**
     * 注销账号
     */
    private void userCancellation() {
        // Sent with an empty parameter map; on error the server's message is shown.
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.doNeedSafeRequest("/api/user/cancellation", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(DelUserActivity.this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                        ToastUtil.show("您的申请已提交，等待工作人员处理");
                    }
                });
    }
}
