/*
 * Lets the user edit their nickname. initView wires the back arrow to close, turns the title bar's
 * handle text into a save button and prefills the field from the current user, closing at once if
 * there is none. Saving trims the input and checks its length. It then posts the update and, on
 * success, requests the user info again. The screen closes only after that second request
 * succeeds. Errors from either request are shown as toasts and keep the screen open.
 */
package com.solmerel.ui.setting;

import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.utils.ToastUtil;
import com.galvero.baseproject.views.ClearEditText;

import java.util.HashMap;

@Route(path = "/setting/nickname")
public class NickNameActivity extends BaseActivity {


    @BindView(R.id.et_nickName)
    ClearEditText etNickName;
    private UserInfoBean mUser;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_setting_nickname);
        initTitlebar();
    }

    @Override
    protected void initView() {
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("昵称");
        tv_handle.setText("保存");
        tv_handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means surrounding spaces do not count, so " ab " becomes "ab",
                // which has length 2 and passes.
                String s = etNickName.getText().toString().trim();
                // Accepted lengths are 2 through 10 inclusive; 1 or 11 characters only show the
                // hint toast.
                if (s.length() < 2 || s.length() > 10) {
                    ToastUtil.show("请输入2-10个字符");
                } else {
                    updateNickName(s);
                }
            }
        });
        mUser = UserInfoBean.getCurrentUserInfo();
        // Without a user there is nothing to prefill, so a user-info request is fired with no
        // context or callback and the screen closes.
        if (mUser == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("用户信息获取失败,请重试");
            finish();
        } else {
            etNickName.setText(mUser.nickname);
        }
    }

    /**
     * 修改昵称
     */

    private void updateNickName(String s) {
        HashMap<String, String> params = new HashMap<>();
        // The new nickname is sent under the key "username".
        params.put("username", s);
        HttpUtil.doSafeRequest("/api/user/updateinfo", params)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                        // The update response body is not used; success instead triggers a fresh
                        // user-info request, tied to this activity.
                        SysInterfaceUtils.requestUserInfo(NickNameActivity.this, new SysInterfaceUtils.CallBack<UserInfoBean>() {
                            @Override
                            public void success(UserInfoBean data) {
                                ToastUtil.show("修改成功");
                                finish();
                            }

                            @Override
                            public void error(int code, String msg) {
                                // If this second request fails, the toast shows but the screen
                                // stays open, although the update call itself succeeded.
                                ToastUtil.show(msg);
                            }
                        });
                    }
                });

    }

}
