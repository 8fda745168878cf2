/*
 * Runs the app's five-tab main screen, in which a CommonTabLayout drives an UnScrollableViewPager
 * of fragments. On first launch the privacy text is fetched and shown, and the push, Mob and
 * Alibaba SDKs, the pager and the cart badge are set up only after the user accepts; a
 * shared-preferences flag skips that dialog on later launches. Tab index 3 (cart) requires a
 * login, and lastPosition is used to revert the tab when the user declines. Network reconnects,
 * resumes and EventBus subscribers refresh the home page, cart badge, unread-message flags and
 * user info, and can also switch tabs.
 */
package com.solmerel.ui.main;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.base.BaseFragment;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.main.classify.ClassifyHomeFragment;
import com.solmerel.ui.main.tmall.TmallFragment;
import com.solmerel.utils.SharedPreferencesHelper;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.helper.PushHelper;
import com.solmerel.views.AppProtocolDialog;
import com.solmerel.views.AskDialog;
import com.solmerel.views.DialogManager;
import com.solmerel.views.UnScrollableViewPager;
import com.mob.MobSDK;
import com.galvero.baseproject.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@Route(path = "/sys/main")
public class MainActivity extends BaseActivity {
    //界面相关
    private int lastPosition;
    /**
     * currentPosition is the tab most recently tapped, even when the login gate then refuses it.
     * lastPosition is the tab actually shown, and it is the one restored on a revert.
     */
    private int currentPosition;
    /**
     * These stay null until configureViewPager runs after consent, so every method that reaches
     * them checks for null or catches the failure.
     */
    private Fragment mIndexFragment;
    private Fragment mCategoryFragment;
    private Fragment mShopCarFragment;
    private Fragment mPersonalFragment;
    private Fragment taobaoFragment;


    /**
     * List order sets the page index: 0 home, 1 classify, 2 Taobao search, 3 cart, 4 mine. It must
     * line up with mTitles and both icon arrays.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager fm = getSupportFragmentManager();

    /**
     * Its length sets the tab count. Index 3 is the login-gated cart, and the last index (4) is
     * the mine tab that refreshes the wallet on resume.
     */
    private String[] mTitles = {"首页", "分类", "搜淘宝", "购物车", "我的"};


    @BindView(R.id.tablayout)
    CommonTabLayout mTablayout;
    @BindView(R.id.viewPager)
    UnScrollableViewPager mViewPager;
    /**
     * Starts at 0, so the first back press always shows the exit hint instead of closing.
     */
    private long mExitTime;
    /**
     * Parallel to mTitles. configureTablayout reads both icon arrays with the same index, so each
     * needs at least mTitles.length entries.
     */
    private int[] mIconUnselectIds = {
            R.drawable.tab_home_n,
            R.drawable.ic_classify_tab,
            R.drawable.tab_search_n,
            R.drawable.tab_cart_n,
            R.drawable.tab_mine_n};
    private int[] mIconSelectIds = {
            R.drawable.tab_home_s,
            R.drawable.ic_classify_tab_ck,
            R.drawable.tab_search_s,
            R.drawable.tab_cart_s,
            R.drawable.tab_mine_s};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private UserInfoBean mLastUser;

    @Override
    protected void initContentView() {
        Tools.transparencyBar(this);//解决statusbar
        Tools.StatusBarLightMode(this);//解決狀態欄顏色
        setContentView(R.layout.activity_main);
    }

    @Override
    protected boolean isRequestPermissions() {
        return true;
    }

    @Override
    protected void initView() {
        mLastUser = UserInfoBean.getCurrentUserInfo();
        //配置导航
        configureTablayout();
        // Each reconnect calls getSystemInfo, which can close this activity on a request error or
        // lock it when the app is marked unsupported.
        setOnNetworkChangeListener(new com.galvero.baseproject.base.BaseActivity.OnNetworkChangeListener() {
            @Override
            public void onDisconnect() {
            }

            @Override
            public void onConnected() {
                getSystemInfo();
            }
        });
        SharedPreferencesHelper spHelper = new SharedPreferencesHelper(mContext, "sp_question");
        // Defaults to false and is set true only in doConfirm, so the privacy dialog comes back on
        // every launch until it is accepted.
        boolean isInit = (boolean) spHelper.getSharedPreference("key_init_protoco", false);
        if (!isInit) {
            // First run: the privacy text comes from the server and is shown in AppProtocolDialog.
            // SDK init, pager setup and the cart badge wait for confirmation.
            HttpUtil.doRequest("/api/app/privacy", new HashMap<>())
                    .execute(new LoadingJsonCallback<ResponseDataBean<String>>(activity) {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                            AppProtocolDialog protocolDialog = new AppProtocolDialog(MainActivity.this.mContext, responseDataBean.data);
                            protocolDialog.setClicklistener(new AppProtocolDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // The flag is written before SDK init, so the next launch goes
                                    // straight to the else branch.
                                    spHelper.put("key_init_protoco", true);
                                    loadingDialog("初始化中...");
                                    PushHelper.init(MainActivity.this.activity);
                                    MainApp.initALBC();//初始化阿里百川
                                    MobSDK.submitPolicyGrantResult(true, null);
                                    MobSDK.init(MainApp.getInstance());
                                    cancelProgressDialog();
                                    // Pager setup happens only here or in the else branch. Before
                                    // it runs, refreshHomePage returns early because
                                    // mIndexFragment is still null.
                                    configureViewPager();
                                    getCarNum();
                                }

                                @Override
                                public void doCancel() {
                                    // Declining closes the screen without writing the flag, so
                                    // consent is asked again next time.
                                    MainActivity.this.finish();
                                }
                            });
                            protocolDialog.show();
                        }
                    });
        } else {
            // Consent was already recorded, so this runs the same init order as doConfirm but with
            // no dialog or loading indicator.
            PushHelper.init(activity);
            MainApp.initALBC();//初始化阿里百川
            MobSDK.submitPolicyGrantResult(true, null);
            MobSDK.init(MainApp.getInstance());
            configureViewPager();
            getCarNum();
        }
    }

    private void getSystemInfo() {
        HashMap<String, String> map = new HashMap<>();
        SessionBean sessionBean = SessionBean.getCurrentUser();
        // user_id is sent only for a session with a non-zero id. Guests query with an empty map.
        if (sessionBean != null && sessionBean.user_id != 0) {
            map.put("user_id", sessionBean.user_id + "");
        }
        HttpUtil.doRequest("/api/app/info", map).execute(new JsonCallback<ResponseDataBean<SysInfoBean>>() {

            @Override
            public void onError(int code, String msg) {
                MainActivity.this.finish();
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SysInfoBean> bean) {
                // Any value other than exactly "y", including null, counts as unsupported and
                // brings up the blocking dialog.
                if (!TextUtils.equals(bean.data.is_support, "y")) {
                    showUnusableDialog();
                } else {
                    refreshMain();
                    loadUserInfo();
                }
            }
        });
    }

    private void refreshMain() {
        //进行首页刷新
        refreshHomePage();
        //进行购物车刷新
        refreshShopCar();
    }

    private void refreshShopCar() {
        // Cart contents are refreshed by whatever subscribes to the "event_refresh_cart" tag. The
        // tab badge is updated separately by getCarNum.
        EventBus.getDefault().post(new DefaultEvent(), "event_refresh_cart");
    }

    /**
     * Set when a home refresh is requested while the home fragment is hidden. onTabSelect clears
     * it and reloads when tab 0 is chosen.
     */
    private boolean isShouldRefreshHome;

    public void refreshHomePage() {
        // mIndexFragment is set by configureViewPager; before consent there is no home page yet.
        if (mIndexFragment == null) return;
        if (!((BaseFragment) mIndexFragment).getIsVisible()) {
            //标记首页刷新，设置标记当用户切到首页时进行刷新
            isShouldRefreshHome = true;
        } else {
            //其他页面到首页回调时进行刷新，否则无效不刷新
            loadHomeDatas();
        }
    }

    /**
     * Passes true to getIndexData. Failures, including a failed cast, are printed instead of
     * thrown.
     */
    private void loadHomeDatas() {
        try {
            ((HomeFragment) mIndexFragment).getIndexData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
 

    public void showUnusableDialog() {
        // The only button closes the activity, so the app cannot be used past this dialog.
        DialogManager.singleButtonDialog(mContext, R.string.dialog_title_hint, "应用暂时无法使用，请联系官方客服!", R.string.dialog_btn_ensure, (dialog, which) -> { finish();
        }).build().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-fetches the unread count and user info, so returning from another screen
        // picks up changes.
        loadDataInTime();
    }

    private void loadDataInTime() {
        loadMessages();
        loadUserInfo();
        //如果处于我的
        if (currentPosition == mTitles.length - 1) {
            if (mPersonalFragment != null) {
                try {
                    ((MineFragment) mPersonalFragment).getWalletMsg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Example: "3" gives true, while "0", "" or null give false. The same flag goes to both the
     * mine and home fragments.
     */
    private void showMsg(String count) {
        boolean isShow = false;
        if (!StringUtil.isEmpty(count) && !"0".equals(count)) {
            isShow = true;
        }
        if (mPersonalFragment != null) {
            try {
                ((MineFragment) mPersonalFragment).onGetMsgCount(isShow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mIndexFragment != null) {
            try {
                ((HomeFragment) mIndexFragment).onGetMsgCount(isShow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadMessages() {
        // Errors are ignored, so the message indicators keep their previous state.
        SysInterfaceUtils.requestUnreadMsgCount(this, new SysInterfaceUtils.CallBack<String>() {
            @Override
            public void success(String data) {
                showMsg(data);
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }

    private void loadUserInfo() {
        SysInterfaceUtils.requestUserInfo(null, null);
    }

    private void configureTablayout() {
        // Builds one TabEntity per title, using the selected and unselected icon at the same
        // index.
        for (int i = 0; i < mTitles.length; i++)
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        mTablayout.setTabData(mTabEntities);
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Updated before the login check so onRestart can see that index 3 was requested
                // after the user comes back from the login screen.
                currentPosition = position;

                // Example: a logged-out user on tab 0 taps cart (3). Cancel or back reverts both
                // the highlight and the pager to 0. Confirm opens login and leaves 3 highlighted,
                // and onRestart resolves it later.
                if (!SessionBean.isUserLogin() && position == 3) {
                    AskDialog dialog = new AskDialog(MainActivity.this);
                    dialog.show();
                    dialog.setCancelTXTColor(0xff666666);
                    dialog.setCancelTxt("取消");
                    dialog.setConfirmTxt("登录");
                    dialog.setWarningTitle("是否登录？");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // The first back press reverts the tab and returns false, so the
                            // dialog's default back handling still runs. Every other key returns
                            // true and is consumed.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                currentPosition = lastPosition;
                                mTablayout.setCurrentTab(lastPosition);
                                mViewPager.setCurrentItem(lastPosition);
                                return false;
                            } else
                                return true;
                        }
                    });
                    dialog.setClicklistener(new AskDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            MyRouter.LOGIN();
                        }

                        @Override
                        public void doCancel() {
                            currentPosition = lastPosition;
                            mTablayout.setCurrentTab(lastPosition);
                            mViewPager.setCurrentItem(lastPosition);
                        }
                    });
                } else {
                    mViewPager.setCurrentItem(position);
                    // lastPosition moves only on switches that were allowed, which keeps it a
                    // valid fallback for the login gate.
                    lastPosition = position;
                    //如果用户切到首页并且标记需要回调，则进行刷新
                    if (position == 0 && isShouldRefreshHome) {
                        isShouldRefreshHome = false;
                        loadHomeDatas();
                    }

                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After returning from another screen with cart requested: if still logged out, only the
        // highlight is reverted (the pager never left lastPosition); if logged in, the pager
        // finally moves to 3.
        if (currentPosition == 3) {
            boolean isLogin = SessionBean.isUserLogin();
            if (!isLogin) {//未登录
                currentPosition = lastPosition;
                mTablayout.setCurrentTab(lastPosition);
            } else {
                mViewPager.setCurrentItem(currentPosition);
                mTablayout.setCurrentTab(currentPosition);
            }
        }

    }

    private void configureViewPager() {
        // After the activity is recreated, the FragmentManager already holds the old page
        // fragments. Reusing them keeps these fields pointing at the fragments actually shown,
        // instead of new instances the adapter would never display.
        mIndexFragment = restored(0) != null ? restored(0) : HomeFragment.getIns("商城");
        mCategoryFragment = restored(1) != null ? restored(1) : ClassifyHomeFragment.newInstance();
        taobaoFragment = restored(2) != null ? restored(2) : TmallFragment.getIns("搜淘宝");
        mShopCarFragment = restored(3) != null ? restored(3) : CartFragment.getIns("购物车");
        mPersonalFragment = restored(4) != null ? restored(4) : MineFragment.getIns("我的");
        mFragments.add(mIndexFragment);
        mFragments.add(mCategoryFragment);
        mFragments.add(taobaoFragment);
        mFragments.add(mShopCarFragment);
        mFragments.add(mPersonalFragment);
        mViewPager.setAdapter(new MyPagerAdapter(fm));
        // A limit of 4 keeps all five pages alive, so the visibility check and the casts above act
        // on fragments that stay in place.
        mViewPager.setOffscreenPageLimit(4);
    }

    private Fragment restored(int position) {
        // Builds the tag FragmentPagerAdapter gives its items by default, which is the pager id
        // plus the position (the default item id), for example "android:switcher:<id>:3" for the
        // cart page.
        return fm.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
    }

    /**
     * Despite its name, this switches both the pager and the highlight to whatever Integer is
     * posted under "toMainActivity". It skips the login gate and does not update lastPosition.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "toMainActivity")

    void toShopCar(Integer position) {
        mViewPager.setCurrentItem(position);
        mTablayout.setCurrentTab(position);
    }

    /**
     * A user change triggers a home refresh, which is deferred until tab 0 is selected if home is
     * hidden.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "user_change")
    void refreshByUserchange(DefaultEvent event) {
        refreshHomePage();
    }

    /**
     * Same direct switch as toShopCar, for callers that hold this activity: no login check and no
     * lastPosition update.
     */
    public void changeTab(int position) {
        mViewPager.setCurrentItem(position);
        mTablayout.setCurrentTab(position);
    }

    @Override
    public void onBackPressed() {

        // Example: a press at t shows the hint. A second press by t+1500 ms exits, while one at
        // t+2000 ms shows the hint again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 1500) {
            ToastUtil.show("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }

    }

    private void getCarNum() {
        // The badge sits on tab index 3 (cart). Logged-out users get no badge and no request.
        if (!SessionBean.isUserLogin()) {
            mTablayout.hideMsg(3);
        } else {
            // The badge text is 8sp.
            mTablayout.getMsgView(3).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
            // The request is tagged with this activity.
            HttpUtil.doNeedSafeRequest("/api/cart/num", new HashMap<>()).tag(this)
                    .execute(new JsonCallback<ResponseDataBean<String>>() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                            String num = responseDataBean.data;
                            try {
                                // Example: "5" shows 5. A null or non-numeric count throws
                                // NumberFormatException and shows 0.
                                mTablayout.showMsg(3, Integer.valueOf(num));
                            } catch (Exception e) {
                                mTablayout.showMsg(3, 0);
                            }
                        }
                    });
        }
    }

    /**
     * Hands out the prebuilt fragments by index. FragmentPagerAdapter calls getItem only when no
     * fragment with that position's tag is already in the manager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    /**
     * Plain holder that gives CommonTabLayout the title and the two icon resource ids for one tab.
     */
    private class TabEntity implements CustomTabEntity {
        public String title;
        public int selectedIcon;
        public int unSelectedIcon;

        public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unSelectedIcon = unSelectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unSelectedIcon;
        }
    }

    /**
     * Posting a DefaultEvent under this tag re-runs getCarNum, which re-fetches the cart badge
     * count.
     */
    public static final String evenbus_mainupdate_cart = "evenbus_mainupdate_cart";

    //evenbus_mainupdate_cart
    @Subscriber(mode = ThreadMode.MAIN, tag = evenbus_mainupdate_cart)
    public void refreshCart(DefaultEvent event) {
        getCarNum();
    }
}
