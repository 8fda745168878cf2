/*
 * Launch screen that decides how startup proceeds. initView asks the server for system info; only
 * a reply with is_support "y" is stored in SysInfoBean and continues, another reply shows a dialog
 * that closes the app, and a request error goes straight to delayed routing. On the first launch
 * of an installed version the three-page guide is shown and its pages later call checkUpdate; on
 * other launches checkUpdate runs at once. checkUpdate either ends in checkIsUserLogin's delayed
 * routing or opens the update dialog, whose download is installed only when its signing
 * certificates match this app's. The stored SysInfoBean and the "app_version" preference are the
 * state these steps share.
 */
package com.solmerel.ui.guide;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.SPHelper;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.http.AreaAddressUtil;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.setting.SettingActivity;
import com.solmerel.utils.ToastUtil;
import com.solmerel.views.DialogManager;
import com.solmerel.views.SimpleViewPagerAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SplashActivity extends BaseActivity {
    private ImageView mIvLauncher;
    private Context mContext = this;
    private List<TextView> mPoints;
    private ViewPager mViewPager;
    private LinearLayout ll_points;

    @Override
    protected void initContentView() {
        // Window features must be requested before setContentView, otherwise the framework throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIvLauncher = (ImageView) findViewById(R.id.iv_launcher);
        ll_points = (LinearLayout) findViewById(R.id.ll_points);
        TextView tv_point1 = (TextView) findViewById(R.id.tv_point1);
        TextView tv_point2 = (TextView) findViewById(R.id.tv_point2);
        TextView tv_point3 = (TextView) findViewById(R.id.tv_point3);
        // Order must match the guide pages, since onPageSelected looks up a dot by page position
        // and needs one entry per page.
        mPoints = new ArrayList<>();
        mPoints.add(tv_point1);
        mPoints.add(tv_point2);
        mPoints.add(tv_point3);
        // The server reply decides everything that follows; the area request below runs
        // independently of it.
        getSystemInfo();
        AreaAddressUtil.getAreaVersion(null);
    }

    @Override
    protected boolean isRequestPermissions() {
        return true;
    }

    private void getSystemInfo() {
        SysInterfaceUtils.CallBack callBack = new SysInterfaceUtils.CallBack<SysInfoBean>() {

            @Override
            public void success(SysInfoBean data) {
                // TextUtils.equals tolerates null, so a missing flag counts as unsupported, the
                // same as any value other than "y".
                if (TextUtils.equals(data.is_support, "y")) {
                    // Stored statically so checkUpdate, showUploadDialog and downloadNewVersion
                    // can read it later.
                    SysInfoBean.setSysBean(data);
                    checkIsAppFirstIn();
                } else {
                    showUnusableDialog();
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtils.showShort(msg);
                // On a failed request no bean is stored and both the guide and the update check
                // are skipped.
                checkIsUserLogin();
            }

        };
        SysInterfaceUtils.requestStatus(null, callBack);
    }

    private void checkIsAppFirstIn() {
        String localVersionStr = AppUtils.getAppVersionName();
        if (isAppFirstLaunch()) {
            // Saved before the guide is shown, so the next launch of this version skips the guide
            // even if the user leaves it early.
            SPHelper.getInstance().put("app_version", localVersionStr);
            mIvLauncher.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            ll_points.setVisibility(View.VISIBLE);
            // No update check here; the guide page buttons call checkUpdate when the user leaves
            // the guide.
            configViewPager();
        } else {
            mIvLauncher.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            ll_points.setVisibility(View.GONE);
            // If checkUpdate throws, the user is told to update manually and startup continues.
            try {
                checkUpdate();
            } catch (Exception e) {
                ToastUtil.show("版本更新失败，请使用手动更新~");
                checkIsUserLogin();
            }
        }
    }

    private void configViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(GuideFragment.newInstance(GuideFragment.TAG_1));
        fragments.add(GuideFragment.newInstance(GuideFragment.TAG_2));
        fragments.add(GuideFragment.newInstance(GuideFragment.TAG_3));
        mViewPager.setAdapter(new SimpleViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps all three guide pages attached while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot, then enables the one for the new page, so exactly one is
                // enabled; selecting position 2 enables tv_point3.
                for (TextView view : mPoints) {
                    view.setEnabled(false);
                }
                mPoints.get(position).setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Proceeds to routing unless the server reports a newer version with a URL ending in ".apk";
     * in that case the update dialog takes over. Versions compare part by part, so "1.10" ranks
     * above "1.9".
     */
    public void checkUpdate() throws Exception {
        SysInfoBean bean = SysInfoBean.getSysBean();
        // Without a stored bean there is nothing to compare against, so startup proceeds straight
        // to routing.
        if (bean == null) {
            checkIsUserLogin();
        } else {
            String version = bean.android_version;
            String localVersionStr = AppUtils.getAppVersionName();
            if (!TextUtils.isEmpty(version)) {
                // A result above zero means the server version ranks above the installed one;
                // equal or lower versions go straight to routing.
                if (SettingActivity.compareVersion(version, localVersionStr) > 0) {
                    if (bean.android_apk_url != null && !TextUtils.isEmpty(bean.android_apk_url) && bean.android_apk_url.endsWith(".apk")) {
                        showUploadDialog();
                    } else {
                        // Reloads the splash layout, replacing whatever the guide pager was
                        // showing, before the toast and delayed routing.
                        setContentView(R.layout.activity_splash);
                        ToastUtils.showShort("自动更新检查失败，请使用手动更新~");
                        checkIsUserLogin();
                    }
                } else {
                    checkIsUserLogin();
                }
            } else {
                checkIsUserLogin();
            }
        }

    }

    /**
     * 判断App是不是第一次启动,检测到版本号变化算作第一次启动
     *
     * @return true:是第一次启动
     */
    private boolean isAppFirstLaunch() {
        // A missing preference yields the default, which is then compared with the current version
        // name like any stored value.
        String version = SPHelper.getInstance().getString("app_version", "");
        String versionStr = AppUtils.getAppVersionName();
        return !TextUtils.equals(version, versionStr);
    }

    private void downloadNewVersion() {
        SysInfoBean bean = SysInfoBean.getSysBean();
        // Reached only from the update and re-download dialogs, after checkUpdate found a stored
        // bean with a URL ending in ".apk".
        String url = bean.android_apk_url;
        final MaterialDialog dialog = DialogManager.progressDialog(this, R.string.dialog_title_updating, "请稍等片刻...").canceledOnTouchOutside(false).build();
        dialog.show();
        GetRequest request = OkGo.get(url);
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        request.tag(this);
        FileCallback callback = new FileCallback() {

            @Override
            public void onSuccess(Response<File> response) {
                dialog.dismiss();
                File apk = response.body();
                // Only an APK with this app's package name and the same signing certificates is
                // installed; anything else offers a re-download.
                if (isSignedLikeThisApp(apk)) {
                    // The second argument is the FileProvider authority through which the file is
                    // shared with the system installer.
                    AppUtils.installApp(apk, "com.solmerel.fileProvider");
                } else {
                    try {
                        showReDownloadDialog();
                    } catch (Exception e) {
                        checkIsUserLogin();
                    }
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                // OkGo reports fraction between 0 and 1, scaled here to a percentage; a fraction
                // of 0.42 shows 42.
                dialog.setProgress((int) (progress.fraction * 100f));
            }

            @Override
            public void onError(Response<File> response) {
                // Any download failure offers a retry; declining or cancelling that dialog
                // continues to routing.
                dialog.dismiss();
                try {
                    showReDownloadDialog();
                } catch (Exception e) {
                    checkIsUserLogin();
                }
            }
        };
        request.execute(callback);
    }

    private boolean isSignedLikeThisApp(File apk) {
        if (apk == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            // Returns null when the file cannot be parsed as an APK, which is rejected below.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            // An empty archive array is rejected explicitly, since two empty sets would otherwise
            // compare equal.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // Set comparison ignores order and duplicates: archive {A, B} matches installed {B,
            // A}, but {A} does not match {A, B}.
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            return false;
        }
    }

    //判断是否登录，延时后进入主页
    private void checkIsUserLogin() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the 1500 ms delay keeps the splash visible before routing.
        new Handler().postDelayed(() -> {
            boolean isLogin = SessionBean.isUserLogin();
            if (isLogin) {
                MyRouter.MAIN();
            } else {
                MyRouter.MAIN();
            }
            // Finishing removes the splash from the back stack once routing has started.
            finish();
        }, 1500);

    }

    public void showUnusableDialog() {
        SplashActivity activity = this;
        // Touching outside is disabled, so the button that finishes the activity is the way to
        // dismiss it.
        DialogManager.singleButtonDialog(mContext, R.string.dialog_title_hint, "应用暂时无法使用，请联系官方客服!",
                R.string.dialog_btn_ensure,
                (dialog, which) -> {
                    activity.finish();
                }).canceledOnTouchOutside(false).build().show();
    }

    public void showReDownloadDialog() throws Exception {
        // Retrying restarts the whole download with a new progress dialog; declining or cancelling
        // continues to routing.
        DialogManager.doubleButtonDialog(mContext, R.string.dialog_title_update_failure, "是否重新下载？",
                R.string.dialog_btn_redownload, R.string.dialog_btn_cancel, (dialog1, which) -> {
                    if (which == DialogAction.POSITIVE) {
                        downloadNewVersion();
                    } else if (which == DialogAction.NEGATIVE) {
                        checkIsUserLogin();
                    }
                }).cancelListener(dialog -> checkIsUserLogin()).canceledOnTouchOutside(false).build().show();
    }

    /**
     * 弹框版本更新
     */
    private void showUploadDialog() {
        SysInfoBean bean = SysInfoBean.getSysBean();
        // Both branches show the same dialog; with auto_update it cannot be cancelled at all,
        // otherwise cancelling it continues to routing.
        if (bean.auto_update) {
            // Falls back to a default message when the server sends no description.
            String uploadMessage = TextUtils.isEmpty(bean.android_version_desc) ? "为了更好的为您服务,建议您更新到最新版本!" : bean.android_version_desc;
            DialogManager.doubleButtonDialog(this,
                    R.string.dialog_title_update, uploadMessage,
                    R.string.dialog_btn_update, R.string.dialog_btn_exit, (dialog1, which) -> {
                        if (which == DialogAction.POSITIVE) {
                            // The download starts only once WRITE_EXTERNAL_STORAGE is granted,
                            // asking for it if needed; a refusal routes onward without updating.
                            if (mPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                downloadNewVersion();
                            } else {
                                mPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(isGranted -> {
                                            if (isGranted) {
                                                downloadNewVersion();
                                            } else {
                                                ToastUtils.showShort("SD卡读写权限已被拒绝，请手动开启");
                                                checkIsUserLogin();
                                            }
                                        });
                            }
                        } else if (which == DialogAction.NEGATIVE) {
                            // Exit closes this screen without routing, so the app does not
                            // continue past the splash.
                            finish();
                        }
                    })
                    .cancelable(false).positiveColorRes(R.color.color_1783f1).negativeColorRes(R.color.color_666666)
                    .canceledOnTouchOutside(false)
                    .show();

        } else {
            // Same message fallback as the auto_update branch.
            String uploadMessage = TextUtils.isEmpty(bean.android_version_desc) ? "为了更好的为您服务,建议您更新到最新版本!" : bean.android_version_desc;
            DialogManager.doubleButtonDialog(this,
                    R.string.dialog_title_update, uploadMessage,
                    R.string.dialog_btn_update, R.string.dialog_btn_exit, (dialog1, which) -> {
                        if (which == DialogAction.POSITIVE) {
                            if (mPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                downloadNewVersion();
                            } else {
                                mPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(isGranted -> {
                                            if (isGranted) {
                                                downloadNewVersion();
                                            } else {
                                                ToastUtils.showShort("SD卡读写权限已被拒绝，请手动开启");
                                                checkIsUserLogin();
                                            }
                                        });
                            }
                        } else if (which == DialogAction.NEGATIVE) {
                            // Exit again finishes without routing; only the cancel listener below
                            // continues startup.
                            finish();
                        }
                    }).positiveColorRes(R.color.color_1783f1).negativeColorRes(R.color.color_666666)
                    .cancelListener(dialog -> checkIsUserLogin())
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }
}
