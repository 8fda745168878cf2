/*
 * Renders the account page: it switches between a logged-out container and a logged-in one, shows
 * wallet figures from /api/wallet/balance and the current user's profile, and builds two
 * four-column icon grids whose taps are routed through MyRouter. initView wires the views,
 * registers a login observer, shows zero wallet placeholders and applies the cached user. Fresh
 * wallet and user data are fetched by lazyLoad and by swipe-to-refresh. Later profile changes
 * arrive through the login observer and the "refresh_user_info" event. The observer registered in
 * initView is removed in onDestroyView, so the two must stay paired.
 */
package com.solmerel.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.purse.PurseSalaryBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.helper.observer.LoginObserver;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.AlertUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.TurnUtils;
import com.solmerel.utils.WareUtils;
import com.solmerel.utils.glide.GlideUtil;
import com.galvero.baseproject.utils.StringUtil;
import com.galvero.baseproject.views.CircleImageView;
import com.galvero.baseproject.views.ObservableScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;

    @BindView(R.id.ll_balance)
    LinearLayout llBalance;

    @BindView(R.id.ll_earn)
    LinearLayout llEarn;
    @BindView(R.id.ll_totalEarn)
    LinearLayout llTotalEarn;

    @BindView(R.id.tv_balanceNum)
    TextView tvBalanceNum;

    @BindView(R.id.tv_earnNum)
    TextView tvEarnNum;
    @BindView(R.id.tv_totalEranNum)
    TextView tvTotalEranNum;
    @BindView(R.id.tv_myExtension)
    TextView tvMyExtension;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tv_openNickName)
    TextView tvOpenNickName;

    @BindView(R.id.s_switch)
    Switch sSwitch;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.tv_hot_money)
    TextView tvHotMoney;
    @BindView(R.id.v_show)
    View vShow;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.tv_level)
    TextView tvLevel;

    @BindView(R.id.msg_point)
    TextView msgPoint;

    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.tv_yqm)
    TextView tvYqmView;

    private AlibcShowParams alibcShowParams;

    private AlibcTaokeParams alibcTaokeParams = null;

    /**
     * params is ignored; each call returns a new fragment with no arguments set.
     */
    public static Fragment getIns(String params) {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_mine;
    }

    /**
     * Order matters here: the scroll listener, login views and wallet placeholders are set before
     * the adapters are created. refresh callbacks call bestSelectMenuAdapter.notifyDataSetChanged,
     * so they rely on initMenuAdapter having run by the time a response arrives.
     */
    @Override
    protected void initView(View contentView) {
        // 设置title预留高度
        Tools.setTitleModeShow(getActivity(), vShow);

        // 百川组件
        alibcShowParams = new AlibcShowParams(OpenType.Auto);
        //重要：使之成为可获取焦点状态
        llMine.setFocusable(true);
        //请求获得焦点
        llMine.requestFocus();
        //解决第一次进入输入框有焦点问题
        llMine.setFocusableInTouchMode(true);

        setAllwaysReload(true);

        // 监听登陆状态变化
        registerObserver();

        // 初始化总余额
        showWallet(null);

        // Fades the title bar from transparent to opaque orange as the page scrolls through the
        // first llTitle height.
        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The height is read on every scroll event rather than cached, so it reflects the
                // current layout. If it is 0, the middle branch can never match and any positive y
                // goes straight to fully opaque, which avoids a division by zero.
                int headHeight = llTitle.getHeight();
                if (y <= 0) {
                    //滑动距离小于等于0 表示处于置顶状态
                    llTitle.setBackgroundColor(Color.argb(0, 247, 117, 17));
                } else if (y > 0 && y <= headHeight) {
                    // Example: headHeight 200 and y 50 give scale 0.25 and alpha 63.75, which the
                    // cast below truncates to 63 out of 255.
                    float scale = (float) y / headHeight;
                    float alpha = (255 * scale);

                    llTitle.setBackgroundColor(Color.argb((int) alpha, 247, 117, 17));
                } else {
                    llTitle.setBackgroundColor(Color.argb(255, 247, 117, 17));
                }
            }
        });

        // 获取用户信息
        onLoginStatusChanged(SessionBean.isUserLogin());
        // updateUserMsg can override the container choice just made: with a session but no cached
        // user it falls back to the logged-out view and shows a toast.
        updateUserMsg(UserInfoBean.getCurrentUserInfo());

        // Pulling down refetches the wallet and user info. The spinner is cleared only by the
        // wallet request's callbacks, or straight away when logged out.
        refreshLayout.setOnRefreshListener(() -> refresh());
        // 初始化扩展菜单
        initExtensionsAdapter();

        // 初始化菜单列表
        initMenuAdapter();
    }

    /**
     * The user-info success path only refreshes the menu grid, because its first cell's badge
     * reads nopaynum from the current user on each bind. Request errors are ignored here.
     */
    private void refresh() {
        getWalletMsg();

        SysInterfaceUtils.requestUserInfo(null, new SysInterfaceUtils.CallBack<UserInfoBean>() {
            @Override
            public void success(UserInfoBean data) {
                if (data != null) {
                    bestSelectMenuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int code, String msg) {
            }
        });

        // 加盟等级提示
        jybUpgradeHintShow();
    }

    /**
     * The null check covers a wallet callback arriving while refreshLayout is null. The
     * isRefreshing check keeps this a no-op when it is called during lazy loading, where no
     * spinner was started.
     */
    private void hideRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same requests as refresh, but without re-evaluating the upgrade hint.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getWalletMsg();
        SysInterfaceUtils.requestUserInfo(null, new SysInterfaceUtils.CallBack<UserInfoBean>() {
            @Override
            public void success(UserInfoBean data) {
                if (data != null) {
                    //更新用户信息
                    bestSelectMenuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int code, String msg) {
            }
        });
    }

    /**
     * 获取钱包信息
     */
    public void getWalletMsg() {
        // When logged out, no request is sent and the zero placeholders are shown immediately.
        if (SessionBean.isUserLogin()) {
            // The request is tagged with this fragment so it can be looked up by that tag through
            // the HTTP layer.
            HttpUtil.doNeedSafeRequest("/api/wallet/balance", null)
                    .tag(this)
                    .execute(new JsonCallback<ResponseDataBean<PurseSalaryBean>>() {
                        @Override
                        public void onError(int code, String msg) {
                            hideRefreshing();
                            ToastUtil.show(msg);
                        }

                        @Override
                        public void onSuccessConverted(ResponseDataBean<PurseSalaryBean> responseDataBean) {
                            hideRefreshing();
                            // A success response with null data falls into showWallet's
                            // placeholder branch.
                            showWallet(responseDataBean.data);
                        }
                    });
        } else {
            hideRefreshing();
            showWallet(null);
        }
    }

    /**
     * Maps the wallet fields onto the three headline numbers: forecast_total for balance,
     * wait_balance for earnings and total_commission for total earnings, plus hot_money in the
     * label.
     */
    private void showWallet(PurseSalaryBean data) {
        // Null means logged out or not loaded yet, so zero placeholders are shown, including the
        // hot-money label.
        if (data == null) {
            tvBalanceNum.setText("0/0");
            tvEarnNum.setText("0");
            tvTotalEranNum.setText("0");
            tvHotMoney.setText("余额  ¥0");
        } else {
            tvBalanceNum.setText(data.forecast_total);
            tvEarnNum.setText(data.getWait_balance());
            tvTotalEranNum.setText(data.getTotal_commission());
            tvHotMoney.setText("余额  ¥" + data.getHot_money());
        }
    }

    /**
     * Pairs a drawable with a label. Both grid click handlers also use the label as the key for
     * choosing an action.
     */
    class MenuBean implements Serializable {
        public int resId;
        public String name;
    }

    /**
     * isMenu true builds the four-item list for rvMenulist, and false builds the four-item list
     * for rvExtensions.
     */
    public List<MenuBean> getGeneralExtensions(boolean isMenu) {
        List<MenuBean> beans = new ArrayList<>();

        if (isMenu) {
            int[] resIds = new int[]{
                    R.drawable.ic_me_ddan,
                    R.drawable.ic_me_yjmx,
                    R.drawable.ic_me_dzgl,
                    R.drawable.ic_me_yqhy,
            };

            String[] strs = new String[]{
                    "我的订单",
                    "佣金明细",
                    "地址管理",
                    "邀请好友",
            };

            // The icon and label arrays are parallel, so item i takes resIds[i] and strs[i]. strs
            // must be at least as long as resIds, or this loop throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < resIds.length; i++) {
                MenuBean bean = new MenuBean();
                bean.resId = resIds[i];
                bean.name = strs[i];
                beans.add(bean);
            }
        } else {
            int[] resIds = new int[]{
                    R.drawable.ic_me_tbqh,
                    R.drawable.ic_me_yhzn,
                    R.drawable.ic_me_xjhy,
                    R.drawable.ic_me_tgjm,
            };

            String[] strs = new String[]{
                    "淘宝切换",
                    "用户指南",
                    "下级会员",
                    "推广加盟",
            };

            for (int i = 0; i < resIds.length; i++) {
                MenuBean bean = new MenuBean();
                bean.resId = resIds[i];
                bean.name = strs[i];
                beans.add(bean);
            }
        }

        return beans;
    }

    @OnClick({R.id.btn_login, R.id.btn_register, R.id.tv_setting, R.id.iv_avatar, R.id.ivMeiQJump
            , R.id.tv_msg, R.id.ll_balance, R.id.ll_earn, R.id.ll_totalEarn, R.id.s_switch, R.id.ll_jyb_hint
            , R.id.iv_ljtixian
    })
    public void onViewClicked(View view) {
        // Login, register, settings and the customer-service jump work without a session. Every
        // other bound id goes to the default branch, which requires a login.
        switch (view.getId()) {
            case R.id.btn_login:
                MyRouter.LOGIN();
                break;
            case R.id.btn_register://注册
                MyRouter.LOGIN(false);
                break;
            case R.id.tv_setting:
                MyRouter.SETTING();
                break;
            case R.id.ivMeiQJump:
                Intent intent = new Intent(getContext(), KefActivity.class);
                startActivity(intent);
                break;
            // When there is no session, any of these taps shows a toast and opens the login screen
            // instead of its target.
            default:
                if (SessionBean.isUserLogin()) {
                    switch (view.getId()) {
                        case R.id.iv_avatar:
                            MyRouter.SETTING_USER_INFO();
                            break;
                        case R.id.iv_ljtixian: //立即提现
                            MyRouter.USER_PURSE();
                            break;
                        case R.id.tv_msg:
                            MyRouter.MSG_CENTER();
                            break;
                        case R.id.ll_balance:
                            MyRouter.REBACK_LIST("0", "1month");
                            break;
                        case R.id.ll_earn:
                            MyRouter.REBACK_LIST("0");
                            break;
                        case R.id.ll_jyb_hint:
                            MyRouter.APPLY_ENTER();
                            break;
                        case R.id.ll_totalEarn:
                            MyRouter.REBACK_LIST("1");
                            break;
                        case R.id.s_switch:
                            // By the time a Switch's click listener fires, its checked state has
                            // already toggled, so isChecked is the newly requested value.
                            setIsShowCommission(sSwitch.isChecked());
                            break;

                        default:
                            break;
                    }
                } else {
                    ToastUtil.show("抱歉,请先登录");
                    MyRouter.LOGIN();
                }
                break;
        }
    }

    /**
     * Guards cash withdrawal. With no cached user, it fires a user-info request with no callback
     * and asks the user to retry. If alipay_account or alipay_relname is empty, it opens the
     * binding screen. Only when both are set does it open the extraction screen.
     */
    final void extract() {
        UserInfoBean mUser = UserInfoBean.getCurrentUserInfo();
        if (mUser == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("用户信息获取失败，请重试");
            return;
        }

        // A missing account and a missing real name both lead to the same binding screen. Only the
        // comments tell the two cases apart.
        if (mUser.alipay_account == null || TextUtils.isEmpty(mUser.alipay_account)) {
            //账号
            MyRouter.BIND_ALIPAY();
            return;
        } else if (mUser.alipay_relname == null || TextUtils.isEmpty(mUser.alipay_relname)) {
            //真实姓名
            MyRouter.BIND_ALIPAY();
            return;
        }

        MyRouter.EXTRACT_CASH();
    }

    /**
     * Sends "y" or "n" to /api/user/showcommission. On success it asks the host activity to reload
     * the home page, and on failure it reverts the switch.
     */
    private void setIsShowCommission(boolean checked) {
        HashMap<String, String> map = new HashMap<>();
        if (checked) {
            map.put("show", "y");
        } else {
            map.put("show", "n");
        }
        HttpUtil.doSafeRequest("/api/user/showcommission", map)
                .execute(new JsonCallback<ResponseDataBean<String>>() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                        // Restores the state from before the tap (checked true goes back to false,
                        // and the reverse). setChecked does not trigger the @OnClick handler, so
                        // the revert sends no new request.
                        if (checked) {
                            sSwitch.setChecked(false);
                        } else {
                            sSwitch.setChecked(true);
                        }
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> stringResponseDataBean) {
                        refreshHomeFragment();
                    }
                });
    }

    private void refreshHomeFragment() {
        // The catch absorbs the ClassCastException when the host is not MainActivity and the
        // NullPointerException when the fragment is detached.
        try {
            ((MainActivity) getActivity()).refreshHomePage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="登陆状态监听">
    private LoginObserver mUserLoginObserver = this::onLoginStatusChanged;

    /**
     * Pairs with registerObserver in initView. mUserLoginObserver is held in a field so that the
     * same instance is passed to both register and unregister.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterObserver();
    }

    private void registerObserver() {
        SessionBean.getSubscriberInstance().registerObserver(mUserLoginObserver);
    }

    private void unregisterObserver() {
        SessionBean.getSubscriberInstance().unRegisterObserver(mUserLoginObserver);
    }
    // </editor-fold>

    /**
     * 设置用户信息
     */
    public void updateUserMsg(UserInfoBean user) {
        // Logged-in state alone is not enough for the profile view; a non-null user is also
        // required. A session with a null user resets the UI and prompts the user to log in again.
        jybUpgradeHintShow();
        if (SessionBean.isUserLogin() && user != null) {
            showUserUI(user);
        } else {
            unLoginStatus();
            showUIDefault();
            if (user == null && SessionBean.isUserLogin()) {
                ToastUtil.show("获取个人信息失败，请重新登录");
            }
        }
    }

    /**
     * Clears every profile field so no previous user's data remains visible after logout.
     */
    private void showUIDefault() {
        tvOpenNickName.setEnabled(false);
        GlideUtil.loadAvatar(getActivity(), "", ivAvatar);
        tvPhone.setText("");
        tvOpenNickName.setText("");
        tvLevel.setText("");
    }

    private void showUserUI(UserInfoBean user) {
        // The fans row opens the member statistics, whether or not an Alipay name is bound.
        ll_xjhy.setOnClickListener(v -> {
            if (!SessionBean.isUserLogin()) {
                ToastUtil.show("请重新登录！");
                MyRouter.LOGIN();
            } else {
                MyRouter.MEMBER_STATICS();
            }
        });
        // The nickname view is enabled only while alipay_relname is empty. Once it is set, the
        // click listener is removed as well.
        if (StringUtil.isEmpty(user.alipay_relname)) {
            tvOpenNickName.setEnabled(true);
        } else {
            tvOpenNickName.setEnabled(false);
            tvOpenNickName.setOnClickListener(null);
        }
        GlideUtil.loadAvatar(getActivity(), user.head_ico, ivAvatar);
        tvPhone.setText(user.phone);
        // The nickname view shows fans_total, not a name.
        tvOpenNickName.setText(user.fans_total);
        tvLevel.setText(user.group_name);

        // Any value other than exactly "y", null included, leaves the switch off. Setting it here
        // sends no request, because the request is tied to clicks only.
        if ("y".equals(user.show_commission)) {
            sSwitch.setChecked(true);
        } else {
            sSwitch.setChecked(false);
        }
        // 推荐码
        tvYqmView.setText("邀请码：" + user.share_code);
    }


    /**
     * Only toggles the two top-level containers. Profile fields are filled separately by
     * updateUserMsg.
     */
    public void onLoginStatusChanged(boolean isLogin) {
        if (isLogin) {
            loginedStatus();
        } else {
            unLoginStatus();
        }
    }

    // 登陆前视图
    private void unLoginStatus() {
        llLoginView.setVisibility(View.VISIBLE);
        llMine.setVisibility(View.GONE);
    }

    // 登陆后视图
    private void loginedStatus() {
        llLoginView.setVisibility(View.GONE);
        llMine.setVisibility(View.VISIBLE);
    }


    /**
     * Shows or hides the unread-message dot. The fragment itself never calls this, so it is driven
     * from outside.
     */
    public void onGetMsgCount(boolean isShow) {
        msgPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    private BaseQuickAdapter bestSelectAdapter;
    @BindView(R.id.rv_extensions)
    RecyclerView rvExtensions;
    Unbinder unbinder;

    /**
     * The extension grid is not nested-scrolled, so it scrolls with the outer
     * ObservableScrollView.
     */
    private void initExtensionsAdapter() {
        rvExtensions.setNestedScrollingEnabled(false);
        rvExtensions.setLayoutManager(new GridLayoutManager(mContext, 4));
        bestSelectAdapter = new BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.layout_mine_menu_item
                , getGeneralExtensions(false)) {
            @Override
            protected void convert(BaseViewHolder helper, MenuBean item) {
                LinearLayout llBtn = helper.getView(R.id.ll_btn);
                ImageView imageView = helper.getView(R.id.iv_pic);
                TextView txtView = helper.getView(R.id.tv_name);

                imageView.setImageResource(item.resId);
                txtView.setText(item.name);
                llBtn.setOnClickListener(v -> {
                    // Labels decide the action. Neither list built by getGeneralExtensions
                    // contains this label, so with the current lists the checks that follow
                    // decide.
                    if (item.name.equals("提取现金")) {
                        if (!SessionBean.isUserLogin()) {
                            ToastUtil.show("请先登录");
                            return;
                        }
                        extract();
                    } else if (item.name.equals("淘宝切换")) {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        boolean bindTB = alibcLogin.isLogin();
                        if (bindTB) {
                            showTbCofirmDialog();
                        } else {
                            bindAndUpdateTaobao();
                        }
                    } else {
                        // Unlike the menu grid, this fallback opens the target without checking
                        // login first.
                        TurnUtils.turnSpread(item.name);
                    }
                });

            }
        };

        rvExtensions.setAdapter(bestSelectAdapter);
    }

    private BaseQuickAdapter bestSelectMenuAdapter;
    @BindView(R.id.rv_menulist)
    RecyclerView rvMenulist;

    /**
     * Its adapter is the one refreshed after user-info requests, so the order badge stays current.
     */
    private void initMenuAdapter() {
        rvMenulist.setNestedScrollingEnabled(false);
        rvMenulist.setLayoutManager(new GridLayoutManager(mContext, 4));
        bestSelectMenuAdapter = new BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.layout_mine_menu_item
                , getGeneralExtensions(true)) {
            @Override
            protected void convert(BaseViewHolder helper, MenuBean item) {
                LinearLayout llBtn = helper.getView(R.id.ll_btn);
                ImageView imageView = helper.getView(R.id.iv_pic);
                TextView txtView = helper.getView(R.id.tv_name);

                imageView.setImageResource(item.resId);
                txtView.setText(item.name);

                TextView tvRedcount = helper.getView(R.id.tv_menu_redcount);
                UserInfoBean mUser = UserInfoBean.getCurrentUserInfo();
                // The badge appears only on the cell at layout position 0 (the first menu item)
                // and only when nopaynum is positive.
                if (mUser != null && mUser.nopaynum > 0 && helper.getLayoutPosition() == 0) {
                    // The count is capped for display: 150 shows as "99", and 7 shows as "7".
                    tvRedcount.setText(mUser.nopaynum > 99 ? "99" : "" + mUser.nopaynum);
                    tvRedcount.setVisibility(View.VISIBLE);
                } else {
                    tvRedcount.setVisibility(View.GONE);
                }

                llBtn.setOnClickListener(v -> {
                    if (item.name.equals("提取现金")) {
                        if (!SessionBean.isUserLogin()) {
                            ToastUtil.show("请先登录");
                            return;
                        }
                        extract();
                    } else if (item.name.equals("淘宝切换")) {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        boolean bindTB = alibcLogin.isLogin();
                        if (bindTB) {
                            showTbCofirmDialog();
                        } else {
                            bindAndUpdateTaobao();
                        }
                    } else {
                        // Menu items other than the two special labels require a session before
                        // they are opened.
                        if (!SessionBean.isUserLogin()) {
                            ToastUtil.show("请先登录");
                            MyRouter.LOGIN();
                            return;
                        }
                        TurnUtils.turnSpread(item.name);
                    }
                });

            }
        };

        rvMenulist.setAdapter(bestSelectMenuAdapter);
    }


    /**
     * Mirrors AlibcLogin.isLogin after each bind or unbind result reported by WareUtils.
     */
    private boolean bindTB = false;
    WareUtils.OnBindSuccessListener onBindSuccessListener = new WareUtils.OnBindSuccessListener() {
        @Override
        public void onBindSucc(String nick) {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            bindTB = alibcLogin.isLogin();
        }

        @Override
        public void unBindSucc() {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            bindTB = alibcLogin.isLogin();
        }
    };

    /**
     * Only the positive button starts the unbind. Outside taps and back presses cannot dismiss the
     * dialog, so the user must choose one of the two buttons.
     */
    final void showTbCofirmDialog() {
        AlertUtil.show(getContext() ,"您确定要解除当前购买淘宝商品的淘宝账号吗？"
                ,"取消" ,"确认" ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    WareUtils.unBindTaobao(getActivity(), onBindSuccessListener);
                }
            }
        })
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .setMessageTextColor(getResources().getColor(R.color.color_333333))
        .setNegativeButtonTextColor(getResources().getColor(R.color.common_blue))
        .setPositiveButtonTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Binding proceeds only when taobao_bind is exactly "n". Any other value, including null, is
     * treated as already bound.
     */
    final void bindAndUpdateTaobao() {
        UserInfoBean userBean = UserInfoBean.getCurrentUserInfo();
        // With no cached user, it starts a user-info request with no callback and asks the user to
        // try again.
        if (userBean == null) {
            ToastUtil.show("未获取到用户信息，请重试");
            SysInterfaceUtils.requestUserInfo(null, null);
            return;
        }
        if ("n".equals(userBean.taobao_bind)) {
            bindTaobao(userBean);
        } else {
            ToastUtil.show("您已绑定淘宝账号");
        }
    }

    /**
     * userBean is captured when the login prompt opens, so the phone passed on success comes from
     * that snapshot.
     */
    private void bindTaobao(UserInfoBean userBean) {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                Session session = AlibcLogin.getInstance().getSession();
                // If the SDK reports success but has no session, nothing is routed and no message
                // is shown.
                if (session != null) {
                    MyRouter.LOGIN_BIND_STEP_OLD("taobao", session.openId, userBean.phone, session.nick);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.show(s);
            }
        });
    }

    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    @BindView(R.id.ll_loginView)
    LinearLayout llLoginView;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_register)
    TextView btnRegister;

    @BindView(R.id.tv_setting)
    TextView tvSetting;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_jyb_hint)
    TextView tv_jyb_hint;
    @BindView(R.id.ll_jyb_hint)
    LinearLayout ll_jyb_hint;
    @BindView(R.id.ll_xjhy)
    LinearLayout ll_xjhy;


    /**
     * Delivered on the main thread so updateUserMsg can touch views directly.
     */
    @Subscriber(
            mode = ThreadMode.MAIN,
            tag = "refresh_user_info"
    )
    void refreshUserInfo(DefaultEvent event) {
        // Exceptions from updating the views are printed and swallowed, so a failed update never
        // propagates out of the event handler.
        try {
            updateUserMsg(event.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示加盟等级提示
     */
    private void jybUpgradeHintShow(){
        // When there is no system info, the hint's visibility is left as it was rather than
        // hidden.
        if (SysInfoBean.getSysBean() != null){
            String jyb_hint = SysInfoBean.getSysBean().getJybUpgradeHint();
            if (!TextUtils.isEmpty(jyb_hint)){
                ll_jyb_hint.setVisibility(View.VISIBLE);
                tv_jyb_hint.setText(jyb_hint);
            } else {
                ll_jyb_hint.setVisibility(View.GONE);
            }
        }
    }
}
