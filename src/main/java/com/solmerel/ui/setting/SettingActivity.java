/*
 * Builds the settings screen: it reads the saved push switch, the AlibcLogin state and the current
 * user profile into the bound views, then sends each row click to a login check, a confirmation
 * dialog, a route or a network call. Two pieces of state are shared across methods. The bindTB
 * flag is re-read from AlibcLogin whenever binding changes, and spHelper must be created in
 * initView before the push checkbox listener can run. The update path goes checkVersion →
 * checkUpdate → compareVersion → showTipDialog → downloadNewVersion, and showReDownloadDialog
 * loops back into downloadNewVersion. User-dependent rows are redrawn through showUser at start,
 * after the alipay account is unbound, and on the "refresh_user_info" event.
 */
package com.solmerel.ui.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ali.auth.third.core.model.Session;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.purse.BindAlipayBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.APPInstallUtils;
import com.solmerel.utils.AlertUtil;
import com.solmerel.utils.SharedPreferencesHelper;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.UmUtils;
import com.solmerel.utils.WareUtils;
import com.solmerel.utils.glide.GlideCacheUtil;
import com.solmerel.views.AskDialog;
import com.solmerel.views.DialogManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.galvero.baseproject.utils.StringUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 设置页面
 */
@Route(path = "/setting/1")
public class SettingActivity extends BaseActivity {

    @BindView(R.id.ll_setTB)//淘宝
    LinearLayout llSetTB;
    @BindView(R.id.tv_setTBTip)
    TextView tvSetTBTip;
    @BindView(R.id.tv_setTB)
    TextView tvSetTB;
    @BindView(R.id.ll_setLoginPwd)//密码修改
    LinearLayout llSetLoginPwd;
    @BindView(R.id.tv_loginPwd)
    TextView tvLoginPwd;
    @BindView(R.id.ll_setZFB)//支付宝
    LinearLayout llSetZFB;
    @BindView(R.id.tv_setZFBTip)
    TextView tvSetZFBTip;
    @BindView(R.id.tv_setZFB)
    TextView tvSetZFB;
    @BindView(R.id.ll_userSetting)//用户基本信息
    LinearLayout llUserSetting;
    @BindView(R.id.tv_userSetting)
    TextView tvUserSetting;

    @BindView(R.id.ll_clean)
    LinearLayout llClean;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.ll_update)//版本更新
            LinearLayout llUpdate;
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;
    @BindView(R.id.ll_loginOut)
    LinearLayout llLoginOut;
    @BindView(R.id.ll_aboutUs)
    LinearLayout llAboutUs;
    @BindView(R.id.cb_push)
    CheckBox cbPushView;

    @BindView(R.id.tv_setTmallTip)
    TextView tv_setTmallTip;
    @BindView(R.id.tv_setTmallNick)
    TextView tv_setTmallNick;

    /**
     * Preferences file "file_push" that stores the push switch under "key_push_switch". It is
     * assigned in initView, so the checkbox listener and the PushAgent callbacks rely on initView
     * having run first.
     */
    private SharedPreferencesHelper spHelper;
    /**
     * Holds the last value read from AlibcLogin.isLogin(). It decides whether the bind row offers
     * unbinding or binding, and it is refreshed by showBindTaobao and by both callbacks of
     * onBindSuccessListener.
     */
    private boolean bindTB;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_setting);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("设置");
        tvVersionName.setText("v" + AppUtils.getAppVersionName());
        tv_setTmallTip.setText("淘宝账号切换");
        spHelper = new SharedPreferencesHelper(mContext, "file_push");
        // The default is true, so a key that has never been written shows push as enabled.
        boolean pushSwitch = (boolean) spHelper.getSharedPreference("key_push_switch", true);
        cbPushView.setChecked(pushSwitch);
        showBindTaobao();
        showCacheSize();
        showUser(UserInfoBean.getCurrentUserInfo());
        // The listener is attached after setChecked, so restoring the saved state does not itself
        // call PushAgent enable or disable.
        cbPushView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clickPushLayout();
            }
        });
    }

    private void showBindTaobao() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // When there is a session, the nick label shows the session's nick; otherwise it shows the
        // "绑定" prompt.
        bindTB = alibcLogin.isLogin();
        if (bindTB) {
            Session session = alibcLogin.getSession();
            tv_setTmallNick.setText(session.nick);
        } else {
            tv_setTmallNick.setText("绑定");
        }
    }

    @Override
    protected boolean isRequestPermissions() {
        return true;
    }

    @OnClick({R.id.ll_userSetting, R.id.ll_setZFB, R.id.ll_jd_address, R.id.ll_setTB, R.id.ll_setLoginPwd,
            R.id.ll_aboutUs, R.id.ll_clean, R.id.ll_update, R.id.ll_loginOut, R.id.ll_push, R.id.ll_yhfwxy,
            R.id.ll_ysxy, R.id.ll_bind_tmall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_setTB://绑定淘宝
                break;
            case R.id.ll_bind_tmall:
                // If an account is bound, the user confirms before unbinding; if not, binding
                // starts at once. Both paths pass onBindSuccessListener, which updates the nick
                // label and bindTB.
                if (bindTB) {
                    AlertUtil.show(this, "您确定要解除当前购买淘宝商品的淘宝账号吗？", "取消", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive "确认" button unbinds. setCancelable(false) and
                            // setCanceledOnTouchOutside(false) leave the buttons as the only way
                            // to close the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                WareUtils.unBindTaobao(SettingActivity.this, onBindSuccessListener);
                            }
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false).setMessageTextColor(
                            getResources().getColor(R.color.color_333333)).setNegativeButtonTextColor(
                            getResources().getColor
                                    (R.color.common_blue)).setPositiveButtonTextColor(getResources().getColor(R
                            .color.common_blue));
                } else {
                    WareUtils.bindTaobao(SettingActivity.this, onBindSuccessListener);
                }
                break;
            case R.id.ll_setLoginPwd://密码修改
                // Uses return rather than break after sending the user to login, so the protected
                // screen is never opened for a guest. The same gate guards the alipay row and the
                // user settings row.
                if (!SessionBean.isUserLogin()) {
                    ToastUtil.show("请先登录！");
                    MyRouter.LOGIN();
                    return;
                }
                MyRouter.SETTING_UPDATE_PWD_NEW();
                break;
            case R.id.ll_setZFB://支付宝绑定、解绑
                if (!SessionBean.isUserLogin()) {
                    ToastUtil.show("请先登录！");
                    MyRouter.LOGIN();
                    return;
                }
                bindAndUnbindAlipay();
                break;

            case R.id.ll_update://版本更新
                // The catch only covers exceptions thrown while building or sending the request;
                // server-side failures arrive in checkVersion's onError callback instead.
                try {
                    checkVersion();
                } catch (Exception e) {
                    ToastUtils.showShort("版本更新失败，请稍后重试");
                }
                break;
            case R.id.ll_userSetting://个人设置
                if (!SessionBean.isUserLogin()) {
                    ToastUtil.show("请先登录！");
                    MyRouter.LOGIN();
                    return;
                }
                MyRouter.SETTING_USER_INFO();
                break;
            case R.id.ll_clean://清除缓存
                clearAppCache();
                break;
            case R.id.ll_jd_address:
                MyRouter.MINE_ADDRESS(false, true);
                break;
            case R.id.ll_loginOut://退出
                exeLoginOut();
                break;
            case R.id.ll_aboutUs://关于我们
                MyRouter.SETTING_ABOUT();
                break;
            case R.id.ll_ysxy:
                MyRouter.SYS_DOC("privacy");
                break;
            case R.id.ll_yhfwxy:
                MyRouter.SYS_DOC("register");
                break;
        }
    }

    private void clickPushLayout() {
        // Because the listener fires after the change, isChecked is the new state. The preference
        // is written only in onSuccess, so on failure the stored value stays as it was while the
        // checkbox keeps its new state.
        if (cbPushView.isChecked()) {
            PushAgent.getInstance(this).enable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    spHelper.put("key_push_switch", true);
                    ToastUtil.show("开启推送成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                    ToastUtil.show("开启失败:" + s);
                }
            });
        } else {
            PushAgent.getInstance(this).disable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    ToastUtil.show("关闭推送成功");
                    spHelper.put("key_push_switch", false);
                }

                @Override
                public void onFailure(String s, String s1) {
                    ToastUtil.show("关闭失败:" + s);
                }
            });
        }

    }

    private void bindAndUpdateTaobao() {
        // A missing profile triggers a background refetch and stops here; the user has to tap
        // again once the data has loaded.
        final UserInfoBean userBean = UserInfoBean.getCurrentUserInfo();
        if (userBean == null) {
            ToastUtil.show("未获取到用户信息，请重试");
            SysInterfaceUtils.requestUserInfo(null, null);
            return;
        }
        // Only the exact value "n" starts binding. Any other value, including null, shows the
        // "already bound" toast.
        if ("n".equals(userBean.taobao_bind)) {
            bindTaobao(userBean);
            return;
        }
        ToastUtil.show("您已绑定淘宝账号");
    }

    private void bindAndUnbindAlipay() {
        UserInfoBean user = UserInfoBean.getCurrentUserInfo();
        if (user == null) {
            ToastUtil.show("未获取到用户信息，请重试");
            SysInterfaceUtils.requestUserInfo(null, null);
            return;
        }
        // An empty alipay_account opens the bind screen; a non-empty one asks for confirmation and
        // then calls unBindAlipay.
        if (StringUtil.isEmpty(user.alipay_account)) {
            MyRouter.BIND_ALIPAY();
        } else {
            AskDialog dialog = new AskDialog(this);
            dialog.show();
            dialog.setWarningTitle("确定解绑支付宝？");
            dialog.setCancelTxt("取消");
            dialog.setConfirmTxt("确定");
            dialog.setCanceledOnTouchOutside(true);
            dialog.setClicklistener(new AskDialog.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    unBindAlipay();
                }

                @Override
                public void doCancel() {
                }
            });
        }
    }

    private void bindTaobao(UserInfoBean user) {
        final UserInfoBean userBean = user;
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // On success it reads openId and nick from the current AlibcLogin session instead of from
        // the callback arguments, then routes to the bind step with the user's phone. If the
        // session is null, nothing happens.
        alibcLogin.showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Session session = AlibcLogin.getInstance().getSession();
                if (session != null) {
                    MyRouter.LOGIN_BIND_STEP_OLD("taobao", session.openId, userBean.phone,
                            session.nick);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void exeLoginOut() {
        AskDialog dialog = new AskDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setWarningTitle("确认退出");
        dialog.setCancelTxt("取消");
        dialog.setConfirmTxt("确定");
        dialog.setCancelTXTColor(0xff666666);
        dialog.setClicklistener(new AskDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                // On confirm, the logout request is sent with null callbacks and is not awaited.
                // The local session is cleared, the login screen opens, and a cart-refresh event
                // is posted no matter what the server answers.
                UmUtils.deleteUserUmPush();
                SysInterfaceUtils.requestLoginOut(null, null);
                // Checking first means loginOut is called only when a session exists.
                if (SessionBean.isUserLogin()) {
                    SessionBean.loginOut();
                }
                ToastUtil.show("退出成功");
                MyRouter.LOGIN();
                EventBus.getDefault().post(new DefaultEvent(), "evenbus_mainupdate_cart");
            }

            @Override
            public void doCancel() {
            }
        });
    }

    private void showCacheSize() {
        String size = GlideCacheUtil.getInstance().getCacheSize(this);
        // A null or empty size string is shown as "0M".
        if (StringUtil.isEmpty(size)) {
            tvClean.setText("0M");
        } else {
            tvClean.setText(StringUtil.isEmpty(size) ? "" : size);
        }
    }

    /**
     * 清除app缓存
     */
    public void clearAppCache() {
        // Clearing errors are printed and ignored, and the label still changes to "0M" afterwards.
        try {
            GlideCacheUtil.getInstance().clearImageDiskCache(this);
            GlideCacheUtil.getInstance().clearImageMemoryCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label update waits 1000 ms on a Handler tied to the calling thread's looper. The
        // null check skips the update if the bound view has been cleared by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (tvClean != null) {
                    tvClean.setText("0M");
                    ToastUtil.show("清除成功");
                }
            }
        }, 1000);
    }

    private void showUser(UserInfoBean user) {
        // A null user (for example, no profile loaded) gets the default texts and a hidden logout
        // row.
        if (user == null) {
            showDefault();
        } else {
            showUserSetting(user);
        }
    }

    private void showDefault() {
        // Any exception while setting the texts is printed rather than allowed to end the screen.
        try {
            llLoginOut.setVisibility(View.GONE);
            tvSetZFBTip.setText("绑定支付宝账号");
            tvSetZFB.setText("绑定");
            tvSetTBTip.setText("淘宝账号");
            tvSetTB.setText("未绑定");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showUserSetting(UserInfoBean user) {
        try {
            llLoginOut.setVisibility(View.VISIBLE);
            // For example, alipay_account "" shows "绑定支付宝账号" and "绑定", while a non-empty account
            // shows "解绑支付宝账号" and the account itself.
            tvSetZFBTip.setText(StringUtil.isEmpty(user.alipay_account) ? "绑定支付宝账号" : "解绑支付宝账号");
            tvSetZFB.setText(StringUtil.isEmpty(user.alipay_account) ? "绑定" : user.alipay_account);

            tvSetTBTip.setText("y".equals(user.taobao_bind) ? "淘宝账号" : "淘宝账号");
            // The nickname is shown only when taobao_bind equals "y"; any other value shows "未绑定".
            tvSetTB.setText("y".equals(user.taobao_bind) ? StringUtil.getStrNoCareNull(user
                    .taobao_nickname) : "未绑定");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves both bind and unbind. Each callback re-reads AlibcLogin.isLogin()
     * instead of assuming the result, so bindTB follows the real session.
     */
    WareUtils.OnBindSuccessListener onBindSuccessListener = new WareUtils.OnBindSuccessListener() {
        @Override
        public void onBindSucc(String nickName) {
            // A null nick is shown as empty text.
            nickName = nickName == null ? "" : nickName;
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            bindTB = alibcLogin.isLogin();
            tv_setTmallNick.setText(nickName);
        }

        @Override
        public void unBindSucc() {
            tv_setTmallNick.setText("绑定");
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            bindTB = alibcLogin.isLogin();
        }
    };

    /**
     * 检查版本
     */
    private void checkVersion() {
        HashMap<String, String> map = new HashMap<>();
        SessionBean sessionBean = SessionBean.getCurrentUser();
        // user_id is sent only when a session exists with a non-zero id; otherwise the request
        // goes out with an empty map.
        if (sessionBean != null && sessionBean.user_id != 0) {
            map.put("user_id", "" + sessionBean.user_id);
        }
        HttpUtil.doRequest("/api/app/info", map).execute(new LoadingJsonCallback<ResponseDataBean<SysInfoBean>>
                (this) {

            @Override
            public void onError(int code, String error) {
                ToastUtil.show(error);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SysInfoBean> data) {
                checkUpdate(data.data);
            }
        });
    }

    /**
     * 版本比较并提示
     */
    private void checkUpdate(SysInfoBean data) {
        String version = data.android_version;
        String localVersionStr = AppUtils.getAppVersionName();
        // The download URL must be non-empty and end in ".apk". Otherwise a toast is shown and the
        // method stops before any version comparison.
        if (data.android_apk_url == null || TextUtils.isEmpty(data.android_apk_url) ||
                !data.android_apk_url.endsWith(".apk")) {
            ToastUtils.showShort("版本更新检查失败，请使用手动更新~");
            return;
        }
        // An empty server version ends the check silently, with no toast.
        if (!TextUtils.isEmpty(version)) {
            if (compareVersion(version, localVersionStr) > 0) {
                showTipDialog(data);//大于本地版本，提示升级
            } else {
                ToastUtil.show("已是最新版本");//无需升级
            }
        }
    }

    /**
     * Compares dot-separated versions part by part as numbers. Missing parts count as 0, and a
     * null b is treated as "". For example, "1.10.0" vs "1.9" compares 1=1, then 10>9, and returns
     * 1; "2.0" vs "2" returns 0. a must be non-null.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = (b == null ? "" : b).trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? versionPart(pa[i]) : 0;
            int vb = i < pb.length ? versionPart(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static int versionPart(String s) {
        String t = s.trim();
        int n = 0;
        // Reads only the leading digits and stops at the first non-digit, so "3-beta" gives 3 and
        // "rc1" gives 0. A digit run too long for an int wraps around.
        for (int i = 0; i < t.length() && t.charAt(i) >= '0' && t.charAt(i) <= '9'; i++) {
            n = n * 10 + (t.charAt(i) - '0');
        }
        return n;
    }

    /**
     * 升级提示
     */
    private void showTipDialog(SysInfoBean data) {
        AskDialog dialog = new AskDialog(this);
        dialog.show();
        dialog.setWarningTitle("发现新版本" + data.android_version);
        dialog.setCancelTxt("我要更新");
        dialog.setConfirmTxt("暂不更新");
        // doConfirm is empty, so the greyed "暂不更新" button triggers no update.
        dialog.setConfirmTXTColor(0xff666666);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClicklistener(new AskDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
            }

            // the "cancel" button is labelled "我要更新" and starts the download
            @Override
            public void doCancel() {
                // If storage permission is already granted, the download starts at once. Otherwise
                // it is requested, and the download runs only if the user grants it.
                if (mPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadNewVersion();
                } else {
                    mPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(isGranted -> {
                        if (isGranted) {
                            downloadNewVersion();
                        } else {
                            ToastUtils.showShort("SD卡读写权限已被拒绝，请手动开启");
                        }
                    });
                }
            }
        });
    }

    /**
     * 下载升级包
     */
    final void downloadNewVersion() {
        // The URL comes from SysInfoBean.getSysBean(), not from the data object passed to
        // checkUpdate.
        SysInfoBean bean = SysInfoBean.getSysBean();
        String url = bean.android_apk_url;
        final MaterialDialog dialog = DialogManager.progressDialog(this, R.string.dialog_title_updating, "请稍等片刻" +
                "...").build();
        dialog.show();
        // The request is tagged with this activity, so OkGo can find or cancel it by that tag.
        OkGo.<File>get(url).tag(this).execute(new FileCallback() {

            @Override
            public void onSuccess(Response<File> response) {
                dialog.dismiss();
                APPInstallUtils.install(mContext, response.body());
            }

            @Override
            public void downloadProgress(Progress progress) {
                // fraction runs from 0 to 1 and is scaled to a percent; for example, 0.42 becomes
                // 42.
                dialog.setProgress((int) (progress.fraction * 100));
            }

            @Override
            public void onError(Response<File> response) {
                dialog.dismiss();
                // A failure closes the progress dialog and offers a retry. Each retry builds a new
                // progress dialog and a new request.
                showReDownloadDialog();
            }
        });
    }

    /**
     * 下载失败后显示弹窗
     */
    public void showReDownloadDialog() {
        DialogManager.doubleButtonDialog(mContext, R.string.dialog_title_update_failure, "是否重新下载？", R.string
                        .dialog_btn_redownload, R.string.dialog_btn_cancel,
                (dialog, which) -> {
                    // Only the positive "redownload" button retries; the other button does nothing
                    // here.
                    if (which == DialogAction.POSITIVE) {
                        downloadNewVersion();
                    }
                }).build().show();
    }

    private void unBindAlipay() {
        HttpUtil.doSafeRequest("/api/wallet/unbindalipay", null).tag(this).execute(new
                LoadingJsonCallback<ResponseDataBean<BindAlipayBean>>(this) {

            @Override
            public void onError(int code, String error) {
                ToastUtil.show(error);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<BindAlipayBean> data) {
                ToastUtil.show("解绑成功");
                // After a successful unbind, the profile is fetched again so the alipay row is
                // redrawn. A failed fetch is ignored and the old labels remain.
                SysInterfaceUtils.requestUserInfo(null, new SysInterfaceUtils.CallBack<UserInfoBean>() {

                    @Override
                    public void success(UserInfoBean data) {
                        showUser(data);
                    }

                    @Override
                    public void error(int code, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread, so views can be updated directly. A null currentUser falls through
     * to the default texts through showUser.
     */
    @Subscriber(tag = "refresh_user_info", mode = ThreadMode.MAIN)
    void refreshUser(DefaultEvent event) {
        try {
            showUser(event.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
