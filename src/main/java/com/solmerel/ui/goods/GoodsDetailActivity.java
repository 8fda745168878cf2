/*
 * Shows one product's detail page: the product id comes from the launching intent, and onResume
 * fetches the detail every time the screen comes to the front. Each successful fetch stores the
 * bean in goodsDetailBean and then fills the picture banner or video pager, prices, the delivery
 * address, a per-region stock check and three tab fragments. goodsDetailBean, mAddressId,
 * mProductId and mGoodsNum are shared between the click handlers, the network callbacks and the
 * event-bus subscribers. The buy, add-to-cart and spec buttons open a spec selection screen. Specs
 * posted back under the two public tags reach add and buy, which set quantity and product id
 * before calling the cart join request.
 */
package com.solmerel.ui.goods;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.AddCartResultBean;
import com.solmerel.beans.GoodsDetailBean;
import com.solmerel.beans.SpecQueryBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.helper.UserinfoHelper;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.address.CurAddressBean;
import com.solmerel.ui.main.KefActivity;
import com.solmerel.utils.PriceUtils;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.TxtSpannableUtils;
import com.solmerel.views.CouponView;
import com.solmerel.views.CustomPicDialogFragment;
import com.solmerel.views.SmartScrollView;
import com.galvero.baseproject.beans.AddressBean;
import com.galvero.baseproject.beans.ProvinceModelBean;
import com.galvero.baseproject.utils.StringUtil;
import com.zyyoona7.lib.EasyPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Registered with the router under this path, so other screens open it by path and pass the
 * product id as the "id" extra that initView reads.
 */
@Route(path = "/goods/1")
public class GoodsDetailActivity extends BaseActivity {
    /*加入购物车*/
    public static final String evenbus_add_goods_cart = "evenbus_add_goods_cart";
    /*立即购买*/
    public static final String evenbus_buy_goods_on_time = "evenbus_buy_goods_on_time";
    /**
     * Event-bus tag for a CurAddressBean. addressSelectResult subscribes to it and handles it on
     * the main thread.
     */
    public static final String evenbus_select_address = "evenbus_goods_detail_select_address";
    /**
     * Image carousel used only when no picture carries a video. Otherwise setGoodsInfo hides it
     * and shows pagerGoodsDetail.
     */
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.tvSellPrice)
    TextView tvSellPrice;
    @BindView(R.id.tvSellPriceUnit)
    TextView tvSellPriceUnit;
    @BindView(R.id.tvMarkPrice)
    TextView tvMarkPrice;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.ll_limit)
    LinearLayout llLimit;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.iv_hmbtlogo)
    ImageView ivHmbtLogoView;
    @BindView(R.id.tv_couponDesc)
    TextView tvCouponDesc;
    @BindView(R.id.tv_select_style)
    TextView tvSelectStyle;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_addCart)
    TextView tvAddCart;
    @BindView(R.id.tv_sghome)
    TextView tvSghome;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.scroll_view)
    SmartScrollView scrollView;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.rb_describe)
    RadioButton rbDescribe;
    @BindView(R.id.rb_style)
    RadioButton rbStyle;
    @BindView(R.id.rb_comment)
    RadioButton rbComment;
    @BindView(R.id.ll_activity_lay)
    LinearLayout llActivityLay;
    @BindView(R.id.tv_activity_hint)
    TextView tvActivityHint;
    @BindView(R.id.tv_sellOver)
    TextView tvSellOver;
    @BindView(R.id.tv_fenxiangzhuan)
    TextView tvFenxiangzhuanView;
    @BindView(R.id.rl_share_btn)
    LinearLayout rl_share_btn;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.ll_plaform_hint)
    LinearLayout llPlaformHint;
    @BindView(R.id.tv_goodsdetail_hint2)
    TextView tvGoodsdetailHint2;
    @BindView(R.id.tv_goodsdetail_hint)
    TextView tvGoodsdetailHint;
    @BindView(R.id.tv_address_sendto)
    TextView tvAddressSendTo;
    @BindView(R.id.ll_page_indicator)
    LinearLayout llPageIndicator;
    @BindView(R.id.ll_select_address)
    LinearLayout llSelectAddress;
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.rg_tab_bottom)
    RadioGroup rgbottom;
    @BindView(R.id.tv_sale_num)
    TextView tv_sale_num;
    /**
     * Video-capable picture pager. setGoodsInfo makes it visible only when the detail has a
     * videoPath.
     */
    @BindView(R.id.pager_goods_detail)
    ViewPager pagerGoodsDetail;
    /**
     * Single fragment manager used by every tab transaction in initTable and in the tab listener.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Null until the first detail response arrives. Handlers that read it check for null first and
     * do nothing until it is set.
     */
    private GoodsDetailBean goodsDetailBean;
    /**
     * 商品id
     */
    private String mId;
    /**
     * Purchase quantity kept as a string. It starts at "1", is replaced by add or buy, and is sent
     * to both the stock and the cart join requests.
     */
    private String mGoodsNum = "1";
    /**
     * Chosen spec's product id. "0" is sent whenever it is empty, both initially and after a spec
     * event with no id.
     */
    private String mProductId = "0";
    /**
     * Full-width coupon list popup built once in initReducedPw. Its rows are bound by
     * mReduceAdapter.
     */
    private PopupWindow mReducedPw;
    private ReduceAdapter mReduceAdapter;
    private GoodsIntroduceFragment introduceFragment;
    private GoodsStyleFragment styleFragment;
    private GoodsCommentFragment commentFragment;
    /**
     * Overflow menu popup anchored under the title bar's right icon. The tv_handle click opens it.
     */
    private EasyPopup mMenuPw;
    private PopupWindow mSharePw;
    /**
     * Address id sent as address_id with every detail request. It is null until a detail response
     * or an address selection sets it, and "" after an address is cleared.
     */
    private String mAddressId;
    /**
     * areaId, cityId, provenceId and currenAddress are written only in onActivityResult, from the
     * "address" extra.
     */
    private String areaId;
    private String cityId;
    private String provenceId;
    private ArrayList<ProvinceModelBean> provinces;
    private AddressBean currenAddress;
    /**
     * QR code of the last loaded detail, set in setGoodsInfo and read by showQrDialog.
     */
    private String mQrcode;
    /**
     * Login state captured at the last check. onRestart compares it with the current state to
     * decide whether to reload.
     */
    private boolean isLogin = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_goods_detail);
        initTitlebar();
    }

    @Override
    protected void initView() {
        // tv_title, tv_handle and iv_right_title are not declared here. They are title-bar views
        // used after initTitlebar.
        tv_title.setText("产品详情");
        tv_handle.setText("分享");
        tv_handle.setVisibility(View.VISIBLE);
        // Must be read before initTable, which hands the id to the comment fragment, and before
        // any goodsDetail call, which sends it as "id".
        mId = getIntent().getStringExtra("id");
        isLogin = SessionBean.isUserLogin();

        // Each banner item is an image URL loaded with Glide and stretched to fill the item
        // (FIT_XY). The same drawable serves as placeholder and error image, and dontAnimate skips
        // the fade-in.
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(GoodsDetailActivity.this).load(model)
                        .placeholder(R.drawable.ic_cache)
                        .error(R.drawable.ic_cache)
                        .dontAnimate()
                        .into(itemView);
            }
        });

        // Popups and tab fragments are built once here. The detail itself loads later in onResume.
        initReducedPw();
        initMenuPw();
        initTable();
        // Loads the cart badge count. When logged out this only hides the badge.
        getCarNum();
        // Paging for comments is driven by the outer scroll view. Reaching the bottom loads more
        // only while the comment tab is checked, and the other tabs ignore it.
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                if (rgTab.getCheckedRadioButtonId() == R.id.rb_comment) {
                    commentFragment.loadMore();
                }
            }

            @Override
            public void onScrolledToTop() {
            }
        });
        // A long press on the product name opens a small copy popup above it. A new popup is
        // created on every press.
        tvGoodsName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Popup is 80dp wide and wraps its height. Touching outside closes it, and the
                // background is not dimmed.
                final EasyPopup pw = new EasyPopup(activity)
                        .setContentView(R.layout.popup_copytips, SizeUtils.dp2px(80), WindowManager.LayoutParams.WRAP_CONTENT)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(false)
                        .createPopup();
                pw.getView(R.id.tv_fzljie).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(tvGoodsName.getText().toString());
                        ToastUtil.show("商品名称已复制到剪切板！");
                        // Dismissing is skipped once the activity is finishing, so no popup call
                        // runs against a closing window.
                        if (pw != null && !activity.isFinishing()) {
                            pw.dismiss();
                        }
                    }
                });
                // The popup is placed 100 px left of the name's horizontal center and 100 px above
                // its top edge. For example, a name at x=40 with width 600 gives center 340 and
                // popup x 240; a top of 500 gives popup y 400.
                int[] location = new int[2];
                int[] anchorCenter = new int[2];
                tvGoodsName.getLocationOnScreen(location);
                //得到 anchor 中心点在屏幕中的位置
                anchorCenter[0] = location[0] + tvGoodsName.getWidth() / 2;
                anchorCenter[1] = location[1];
                pw.showAtLocation(tvGoodsName, Gravity.TOP | Gravity.LEFT, anchorCenter[0] - 100, anchorCenter[1] - 100);
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
    }


    /**
     * The detail and cart count reload only when the login state changed while the screen was
     * stopped. onResume then runs and fetches the detail once more.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isLogin != SessionBean.isUserLogin()) {
            isLogin = SessionBean.isUserLogin();
            goodsDetail();
            getCarNum();
        }
    }

    /**
     * Refetches on every resume, so price, stock and the default address reflect changes made on
     * other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        goodsDetail();
    }


    /**
     * Builds the coupon popup once. It takes focus, and together with a non-null background
     * drawable this lets touches outside the popup close it.
     */
    private void initReducedPw() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        View contentView = LayoutInflater.from(this).inflate(R.layout.puowindow_reduce_goods_detail, null);
        mReducedPw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // popWindow 获取焦点
        mReducedPw.setFocusable(true);
        mReducedPw.setOutsideTouchable(true);
        mReducedPw.setBackgroundDrawable(new BitmapDrawable());

        // Both the finish button and a tap on the popup's root layout close the popup.
        contentView.findViewById(R.id.tv_finish).setOnClickListener(v -> hideReducedPw());
        contentView.findViewById(R.id.rl_parent).setOnClickListener(v -> hideReducedPw());
        RecyclerView rv = ((RecyclerView) contentView.findViewById(R.id.rv_reduce_pop));
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each row is bound by ReduceAdapter.convert. Tapping a coupon calls getReduce with its
        // position.
        mReduceAdapter = new ReduceAdapter(R.layout.layout_reduce_pop_item);
        rv.setAdapter(mReduceAdapter);
    }

    /**
     * Overflow menu, 130dp wide, offering messages, home, mine, help, share and copy-link entries.
     * Each entry closes the menu itself.
     */
    private void initMenuPw() {
        mMenuPw = new EasyPopup(this)
                .setContentView(R.layout.popup_goods_detail_more, SizeUtils.dp2px(130), WindowManager.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .createPopup();
        // The message center needs a session. Without one the login screen opens with a toast.
        mMenuPw.getView(R.id.tv_msg).setOnClickListener(v -> {
            hideMenuPw();
            if (!SessionBean.isUserLogin()) {
                MyRouter.LOGIN();
                ToastUtil.show("请先登录");

            } else {
                MyRouter.MSG_CENTER();
            }
        });
        // Posts the home position under the "toMainActivity" tag first, then opens the main screen
        // 100 ms later through a Handler on the main thread.
        mMenuPw.getView(R.id.tv_home).setOnClickListener(v -> {
            EventBus.getDefault().post(DefaultEvent.main_position_home, "toMainActivity");
            new Handler().postDelayed(MyRouter::MAIN, 100);
            hideMenuPw();
        });
        mMenuPw.getView(R.id.tv_mine).setOnClickListener(v -> {
            EventBus.getDefault().post(DefaultEvent.main_position_mine, "toMainActivity");
            new Handler().postDelayed(MyRouter::MAIN, 100);
            hideMenuPw();
        });

        // Opens the help screen with the "help" argument.
        mMenuPw.getView(R.id.tv_help).setOnClickListener(v -> {
            MyRouter.USER_HELP("help");
            hideMenuPw();
        });

        mMenuPw.getView(R.id.tv_share).setOnClickListener(v -> {
            //分享
            startHbShare();
            hideMenuPw();
        });


        // The link can only be copied once the detail is loaded and has a non-empty share_link. On
        // failure the menu stays open and only the toast shows.
        mMenuPw.getView(R.id.tv_fzljie).setOnClickListener(v -> {

            if (goodsDetailBean == null || StringUtil.isEmpty(goodsDetailBean.share_link)) {
                ToastUtil.show("链接不存在！");
            } else {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(goodsDetailBean.share_link);
                ToastUtil.show("已成功复制到剪切板！");
                hideMenuPw();
            }
        });

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still has to place
     * the call.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds the share popup from the loaded detail, its QR code and its commission price.
     * goodsDetail calls it after each load, inside a try block.
     */
    private void initSharePw(GoodsDetailBean goodsBean) {
        mSharePw = ShareUtil.initShareUI(this, goodsBean, goodsBean.qrcode,
                goodsBean.commission_price);
    }

    /**
     * Claims the coupon at the given adapter position. Without a session it opens login instead of
     * sending the request.
     */
    private void getReduce(int position) {
        if (!SessionBean.isUserLogin()) {

            MyRouter.LOGIN();

        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", mReduceAdapter.getItem(position).id);
            HttpUtil.doSafeRequest("/api/user/getcoupon", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                @Override
                public void onError(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                    super.onSuccessConverted(responseDataBean);
                    ToastUtil.show("领取成功");
                    // On success the row is marked as held and rebound. convert then draws it with
                    // setUseAble(false) because is_has is "y".
                    mReduceAdapter.getItem(position).is_has = "y";
                    mReduceAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Needs a session and a share popup already built by initSharePw. Before the first detail load
     * it returns without showing anything.
     */
    private void showSharePw() {
        if (!SessionBean.isUserLogin()) {

            MyRouter.LOGIN();
        } else {
            if (mSharePw == null) {
                return;
            }
            // Shown at the bottom of the root relative layout.
            mSharePw.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideReducedPw() {
        if (mReducedPw == null) {
            return;
        }
        if (mReducedPw.isShowing()) {
            mReducedPw.dismiss();
        }
    }

    /**
     * Skips dismissing while the activity is finishing, so no popup call runs during teardown.
     */
    private void hideMenuPw() {
        if (mMenuPw == null || isFinishing()) {
            return;
        }
        mMenuPw.dismiss();
    }


    /**
     * One click handler for every bound button. Most cases open the login screen first when there
     * is no session.
     */
    @OnClick({R.id.ll_shopinfo, R.id.ll_plaform_hint, R.id.ll_select_address, R.id.rl_share_btn, R.id.tv_select_style, R.id.tv_buy, R.id.tv_addCart, R.id.tv_sghome, R.id.tv_service, R.id.tv_handle, R.id.tv_sellOver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_address:
                if (!SessionBean.isUserLogin()) {

                    MyRouter.LOGIN();
                } else {
                    if (goodsDetailBean != null) {
                        // The row is disabled while the address screen opens. It is re-enabled
                        // after 500 ms or by onActivityResult, whichever runs first, so a double
                        // tap opens only one address screen.
                        llSelectAddress.setEnabled(false);
                        // isJdAddress selects which address-screen variant opens. The other
                        // variant passes the current address id.
                        if (goodsDetailBean.isJdAddress()) {
                            MyRouter.MINE_ADDRESS(true, true);
                        } else {
                            MyRouter.MINE_ADDRESS(true, mAddressId);
                        }
                        //re-enable after a short delay to avoid repeated clicks
                        new Handler().postDelayed(() -> {
                            llSelectAddress.setEnabled(true);
                        }, 500);
                    }
                }
                break;
            case R.id.ll_plaform_hint:
                if (!SessionBean.isUserLogin()) {

                    MyRouter.LOGIN();
                } else {

                    MyRouter.APPLY_ENTER();
                }
                break;
            case R.id.tv_handle:
                showMenuPw();
                break;
            case R.id.rl_share_btn:
                startHbShare();
                break;
            case R.id.tv_select_style:
                if (!SessionBean.isUserLogin()) {

                    MyRouter.LOGIN();
                } else {
                    // The three spec buttons differ only in the type passed on. Results come back
                    // through the add or buy subscribers, which are keyed to the two public tags.
                    selectSpec(SelectSpecActivity.TYPE_SELECT_SPEC);
                }
                break;
            case R.id.tv_buy:
                if (!SessionBean.isUserLogin()) {

                    MyRouter.LOGIN();
                } else {

                    selectSpec(SelectSpecActivity.TYPE_BUY);
                }
                break;
            case R.id.tv_addCart:
                if (!SessionBean.isUserLogin()) {

                    MyRouter.LOGIN();
                } else {

                    selectSpec(SelectSpecActivity.TYPE_ADD_CART);
                }
                break;

            // The seller page needs seller_id from the loaded detail. goodsDetail hides this row
            // when seller_id is not positive.
            case R.id.ll_shopinfo:
                if (goodsDetailBean == null) break;
                MyRouter.WEB_V2("https://mall.example/shop/home?seller_id=" + goodsDetailBean.seller_id, "商家信息");
                break;
            case R.id.tv_sghome:
                if (!SessionBean.isUserLogin()) {

                    MyRouter.LOGIN();
                } else {
                    // Same pattern as the menu's home entry: posts the cart position under
                    // "toMainActivity", then opens the main screen 100 ms later.
                    EventBus.getDefault().post(DefaultEvent.main_position_cart, "toMainActivity");
                    new Handler().postDelayed(MyRouter::MAIN, 100);
                }

                break;
            case R.id.tv_service:
                Intent intent = new Intent(mContext, KefActivity.class);
                // The detail's service_link is passed under the "order_id" extra. The value is
                // null if the detail has not loaded yet.
                intent.putExtra("order_id", goodsDetailBean == null ? null : goodsDetailBean.service_link);
                startActivity(intent);
                break;
            case R.id.tv_sellOver:
                // Only local state changes here: the sold-out button gets the "subscribed"
                // background and is disabled, and the toast shows. No request is sent from this
                // case.
                tvSellOver.setBackgroundResource(R.drawable.buyover_btn_selector_goods_detail);
                tvSellOver.setEnabled(false);
                ToastUtil.show("该商品到货通知已订阅，到货后我\n们将第一时间通过短信通知您，请\n注意查收短信！");
                break;
            default:
                break;
        }
    }

    /**
     * The share image is built by ShareUtil from the product id and commission price. Nothing
     * happens while the detail is still null.
     */
    private void startHbShare() {
        if (!SessionBean.isUserLogin()) {

            MyRouter.LOGIN();

        } else if (goodsDetailBean != null) {
            ShareUtil.clickImgGet(this, goodsDetailBean.id, goodsDetailBean.commission_price);
        }
    }

    private void showMenuPw() {
        if (mMenuPw == null) {
            return;
        }
        mMenuPw.showAsDropDown(iv_right_title);
    }

    /**
     * Called on the main thread for beans posted under evenbus_select_address. A null bean clears
     * the address, and a non-null one updates the label and sets it as default on the server.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = evenbus_select_address)
    private void addressSelectResult(CurAddressBean bean) {
        if (bean != null) {
            mAddressId = bean.id;
            tvSelectAddress.setText(
                    StringUtil.getStrNoCareNull(bean.province_name)
                            + StringUtil.getStrNoCareNull(bean.city_name)
                            + StringUtil.getStrNoCareNull(bean.area_name)
                            + StringUtil.getStrNoCareNull(bean.address));
            //set default address
            HashMap<String, String> map = new HashMap<>();
            map.put("id", mAddressId);
            HttpUtil.doSafeRequest("/api/user/defaultaddress", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this) {
                @Override
                public void onError(int code, String msg) {
                    ToastUtil.show(msg);
                    goodsDetail();
                }

                @Override
                public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                    super.onSuccessConverted(responseDataBean);
                    goodsDetail();
                }
            });
        } else {
            // An empty id makes the next detail request send an empty address_id, and the label
            // falls back to "请选择".
            mAddressId = "";
            tvSelectAddress.setText("请选择");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the address row after any result, even a cancelled one. This pairs with the
        // disable in onViewClicked.
        llSelectAddress.setEnabled(true);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only this request code with RESULT_OK and an "address" extra is handled. The label
            // shows as many levels as are filled.
            if (requestCode == 10001) {
                currenAddress = (AddressBean) data.getSerializableExtra("address");
                if (currenAddress != null) {
                    // A missing city shows only the province, and a missing district shows
                    // "province-city". The empty part is set to "" so later reads of the bean get
                    // "" instead of null.
                    if (TextUtils.isEmpty(currenAddress.getCity())) {
                        currenAddress.setCity("");
                        tvSelectAddress.setText(currenAddress.getProvince());
                    } else if (TextUtils.isEmpty(currenAddress.getDistrict())) {
                        currenAddress.setDistrict("");
                        tvSelectAddress.setText(currenAddress.getProvince() + "-" + currenAddress.getCity());
                    } else {
                        tvSelectAddress.setText(currenAddress.getProvince() + "-" + currenAddress.getCity() + "-" + currenAddress.getDistrict());
                    }
                    // Region ids are stored for later use and are not sent by goodsDetail, which
                    // uses mAddressId instead.
                    provenceId = currenAddress.getProvinceId();
                    cityId = currenAddress.getCityId();
                    areaId = currenAddress.getDistrictId();
                }
            }
        }
    }

    /**
     * Spec selection is a no-op until the detail has loaded, because the router is handed the
     * whole bean.
     */
    private void selectSpec(int type) {
        if (goodsDetailBean == null) {
            return;
        }

        turnSelectSpec(type);
    }

    private void turnSelectSpec(int type) {
        if (goodsDetailBean == null) {
            return;
        }
        MyRouter.SELECT_SPEC(goodsDetailBean, type);
    }

    /**
     * Returns early when the argument is empty. The dialog itself is built from mQrcode and closes
     * on any callback.
     */
    private void showQrDialog(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return;
        }
        CustomPicDialogFragment customDialogFragment = CustomPicDialogFragment.getIns(mQrcode);
        customDialogFragment.setListener(new CustomPicDialogFragment.DialogListener() {
            @Override
            public void callback(int type, String msg) {
                customDialogFragment.dismiss();
            }
        });
        customDialogFragment.show(getSupportFragmentManager(), "tag");
    }


    /**
     * Loads the detail for mId and mAddressId and renders it. Every other UI update in this class
     * depends on the goodsDetailBean it stores.
     */
    private void goodsDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);
        map.put("address_id", mAddressId);
        HttpUtil.doNeedSafeRequest("/api/goods/detail", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<GoodsDetailBean>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<GoodsDetailBean> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                goodsDetailBean = responseDataBean.data;

                // Errors from building the share popup are caught here, so a bad field cannot stop
                // the price and address rendering below.
                try {
                    initSharePw(goodsDetailBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // limit_buy is parsed leniently: a null bean, a null value or non-numeric text
                // leaves 0 and hides the row. For example, "3" shows the row with 限购3件.
                int limitNum = 0;
                try {
                    limitNum = Integer.parseInt(goodsDetailBean.limit_buy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (limitNum > 0) {
                    llLimit.setVisibility(View.VISIBLE);
                } else {
                    llLimit.setVisibility(View.GONE);
                }
                tvLimit.setText("限购" + limitNum + "件");

                // Checked only after the parse above, which already tolerates a null bean. Past
                // this point every field access assumes a bean.
                if (goodsDetailBean == null) return;
                setGoodsInfo();

                //佣金
                String commission_price = goodsDetailBean.commission_price;


                // Commission shows as "¥" plus the raw string only when it is non-empty and
                // PriceUtils.isShowPrice accepts it. Otherwise the view is hidden.
                if (commission_price != null && !TextUtils.isEmpty(commission_price) && PriceUtils.isShowPrice(commission_price)) {
                    tvFenxiangzhuanView.setVisibility(View.VISIBLE);
                    final String content = "¥" + commission_price;
                    tvFenxiangzhuanView.setText(content);
                } else {
                    tvFenxiangzhuanView.setVisibility(View.GONE);
                }

                findViewById(R.id.ll_shopinfo).setVisibility(goodsDetailBean.seller_id > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Renders the loaded bean into the page: address and stock state, pictures or video, prices,
     * hints and tabs. It runs on every detail load.
     */
    private void setGoodsInfo() {
        CurAddressBean addressBean = goodsDetailBean.address;
        // When the server returns an address, its id replaces mAddressId, so later reloads ask
        // about the same address.
        if (addressBean != null && addressBean.id != null) {
            mAddressId = addressBean.id;
            tvSelectAddress.setText(
                    StringUtil.getStrNoCareNull(addressBean.province_name)
                            + StringUtil.getStrNoCareNull(addressBean.city_name)
                            + StringUtil.getStrNoCareNull(addressBean.area_name)
                            + StringUtil.getStrNoCareNull(addressBean.address));
            // store_nums is parsed as an integer. A positive total triggers the per-region stock
            // check; otherwise the sold-out button replaces buy and add-to-cart immediately.
            if (Integer.valueOf(goodsDetailBean.store_nums) > 0) {
                loadGoodsStock(addressBean);
            } else {
                ToastUtil.show("该区域无货，请更换其它地址！");
                tvSellOver.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                tvBuy.setVisibility(View.GONE);
            }
        } else {
            mAddressId = "";
            tvSelectAddress.setText("请选择");
            tvSellOver.setVisibility(View.GONE);
            tvAddCart.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);
        }
        tvAddressSendTo.setText(goodsDetailBean.getAddressSendToText());
        List<String> pics = new ArrayList<>();
        List<GoodsDetailVideoBannerPage> picFragments = new ArrayList<>();
        mQrcode = goodsDetailBean.qrcode;
        boolean isVideo = false;
        // Every picture gets a pager page. Only the first picture is given the detail's videoPath,
        // and that alone switches the page into video mode.
        for (int i = 0; i < goodsDetailBean.pics.size(); i++) {
            GoodsDetailBean.PicsBean bean = goodsDetailBean.pics.get(i);
            String path = bean.path;
            //是否包含视频
            if (!TextUtils.isEmpty(goodsDetailBean.videoPath) && i == 0) {
                isVideo = true;
                bean.videoPath = goodsDetailBean.videoPath;
            }
            pics.add(path);
            picFragments.add(GoodsDetailVideoBannerPage.newInstance(i, bean));
        }

        if (isVideo) {
            banner.setVisibility(View.GONE);
            //添加视频
            pagerGoodsDetail.setOffscreenPageLimit(pics.size());
            pagerGoodsDetail.setVisibility(View.VISIBLE);
            llPageIndicator.removeAllViews();
            // One indicator dot per picture, with the first marked selected to match page 0.
            for (int i = 0; i < goodsDetailBean.pics.size(); i++) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_banner_image_indicator, null);
                ImageView indicatorView = inflate.findViewById(R.id.iv_indicator_image);
                indicatorView.setBackgroundResource(i == 0 ? R.drawable.shape_banner_point_selector_ck : R.drawable.shape_banner_point_selector);
                llPageIndicator.addView(inflate);
            }
            pagerGoodsDetail.setAdapter(new GoodsDetailVideoBannerAdapter(getSupportFragmentManager(), pics, picFragments));
            // setGoodsInfo runs on every detail load. Clearing first keeps page-change listeners
            // from piling up on the same pager.
            pagerGoodsDetail.clearOnPageChangeListeners();
            pagerGoodsDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    //暂停之前页面的视频播放
                    for (int i1 = 0; i1 < pics.size(); i1++) {
                        if (pics.get(i1).endsWith(".mp4") && i != i1) {
                            GoodsDetailVideoBannerPage fragment = picFragments.get(i1);
                            fragment.pauseVideo();
                        }
                    }
                    // Indicator children are in picture order, so child j is highlighted exactly
                    // when j equals the selected page.
                    for (int j = 0; j < llPageIndicator.getChildCount(); j++) {
                        View childAt = llPageIndicator.getChildAt(j);
                        ImageView indicatorView = childAt.findViewById(R.id.iv_indicator_image);
                        if (j == i) {
                            indicatorView.setBackgroundResource(R.drawable.shape_banner_point_selector_ck);
                        } else {
                            indicatorView.setBackgroundResource(R.drawable.shape_banner_point_selector);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            // Plain image mode: the banner takes the URL list, and no tip texts are shown.
            banner.setVisibility(View.VISIBLE);
            pagerGoodsDetail.setVisibility(View.GONE);
            banner.setData(pics, null);
            banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    if (goodsDetailBean == null || goodsDetailBean.pics == null) {
                        return;
                    }
                    String path;
                    path = goodsDetailBean.pics.get(position).path;
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                }
            });
        }


        // The name text is built by TxtSpannableUtils from the goods type and the name.
        tvGoodsName.setText(TxtSpannableUtils.getSpanTxt(goodsDetailBean.goods_type, goodsDetailBean.name));
        tvSellPrice.setText(GoodsHelper.getGoodsDetailSellPrice(goodsDetailBean));
        tvSellPriceUnit.setText("¥");

        tvMarkPrice.setText("市场价¥" + GoodsHelper.getMarkPrice(goodsDetailBean));

        jybUpgradeHintShow();


        // The activity row shows only when the hint text is non-empty. For "平台补贴" the hint view
        // keeps its current text, and only the coupon text and background change.
        String activityHint = GoodsHelper.getGoodsDetailActivityHintText(goodsDetailBean);
        if (!TextUtils.isEmpty(activityHint)) {
            llActivityLay.setVisibility(View.VISIBLE);
            if (!"平台补贴".equals(activityHint)) {
                tvActivityHint.setText(activityHint);
            }
            tvCouponDesc.setText(GoodsHelper.getGoodsDetailActivityHintText2(goodsDetailBean));
            GoodsHelper.setActivityLayoutBg(goodsDetailBean, ivHmbtLogoView, tvCouponDesc);
        } else {
            llActivityLay.setVisibility(View.GONE);
        }
        tv_sale_num.setText("已售：" + goodsDetailBean.sale);
        // Strike-through is applied to the market price's paint, so the value set above appears
        // crossed out.
        tvMarkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Resets the tabs to the description on every load and feeds it the new content.
        setTable();
    }

    /**
     * The upgrade row shows only when the system info bean exists and has a non-empty hint.
     * Tapping the row goes through the ll_plaform_hint case in onViewClicked.
     */
    private void jybUpgradeHintShow() {
        SysInfoBean sys = SysInfoBean.getSysBean();
        String jyb_hint = sys == null ? null : sys.getJybUpgradeHint();
        if (!TextUtils.isEmpty(jyb_hint)) {
            llPlaformHint.setVisibility(View.VISIBLE);
            tvGoodsdetailHint2.setText("立即升级");
            tvGoodsdetailHint.setText(jyb_hint);
        } else {
            llPlaformHint.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server whether the current quantity is in stock for the address's province, city
     * and area ids, then toggles the purchase buttons to match.
     */
    private void loadGoodsStock(CurAddressBean cab) {
        HashMap stockMap = new HashMap<>();
        stockMap.put("id", mId);
        stockMap.put("nums", mGoodsNum);
        stockMap.put("provinceId", cab.province);
        stockMap.put("cityId", cab.city);
        stockMap.put("countyId", cab.area);
        HttpUtil.doSafeRequest("/api/goods/stock", stockMap).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<Boolean>>(mContext) {
            @Override
            public void onSuccessConverted(ResponseDataBean<Boolean> t) {
                super.onSuccessConverted(t);
                // Only a non-null true result shows the buy buttons. False or a missing result is
                // treated as out of stock for this region.
                if (t != null && t.data != null && t.data) {
                    tvSellOver.setVisibility(View.GONE);
                    tvAddCart.setVisibility(View.VISIBLE);
                    tvBuy.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show("该区域无货，请更换其它地址！");
                    tvSellOver.setVisibility(View.VISIBLE);
                    tvAddCart.setVisibility(View.GONE);
                    tvBuy.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
                // Only these two codes or the "商品不可售" message switch to the sold-out state. Any
                // other error just shows the toast and leaves the buttons as they were.
                if (code == 20019 || code == 20025 || "商品不可售".equals(msg)) {
                    tvSellOver.setVisibility(View.VISIBLE);
                    tvAddCart.setVisibility(View.GONE);
                    tvBuy.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * All three tab fragments are added to fl_content once. Only the description starts visible,
     * and tab switches later show or hide them without recreating them.
     */
    private void initTable() {
        introduceFragment = GoodsIntroduceFragment.getIns();
        styleFragment = GoodsStyleFragment.getIns();
        // The comment fragment needs the product id, so mId must be set before this runs.
        commentFragment = GoodsCommentFragment.getIns(mId);
        fm.beginTransaction().add(R.id.fl_content, introduceFragment).commitAllowingStateLoss();
        fm.beginTransaction().add(R.id.fl_content, styleFragment).hide(styleFragment).commitAllowingStateLoss();
        fm.beginTransaction().add(R.id.fl_content, commentFragment).hide(commentFragment).commitAllowingStateLoss();
        if (introduceFragment.isHidden()) {
            fm.beginTransaction().hide(styleFragment).hide(commentFragment).show(introduceFragment).commitAllowingStateLoss();
        }

        // Each top tab shows its fragment, hides the other two and checks the matching button in
        // the bottom group (rb_one, rb_two, rb_four).
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_describe:
                        rgbottom.check(R.id.rb_one);
                        fm.beginTransaction().hide(styleFragment).hide(commentFragment).show(introduceFragment).commitAllowingStateLoss();
                        break;
                    case R.id.rb_style:
                        rgbottom.check(R.id.rb_two);
                        fm.beginTransaction().hide(introduceFragment).hide(commentFragment).show(styleFragment).commitAllowingStateLoss();
                        if (goodsDetailBean != null) {
                            // Attributes are pushed to the style fragment each time its tab opens,
                            // using whatever detail is loaded at that moment.
                            styleFragment.setAttr(goodsDetailBean.attribute);
                        }
                        break;
                    case R.id.rb_comment:
                        rgbottom.check(R.id.rb_four);
                        fm.beginTransaction().hide(introduceFragment).hide(styleFragment).show(commentFragment).commitAllowingStateLoss();
                        break;
                    default:
                        break;
                }
                rgTab.setFocusable(true);
                rgTab.setFocusableInTouchMode(true);
                rgTab.requestFocus();
            }
        });
    }

    /**
     * Needs a loaded bean and the fragments created by initTable. goodsDetail calls it only
     * through setGoodsInfo, after the null check.
     */
    private void setTable() {
        rgTab.check(R.id.rb_describe);
        introduceFragment.load(goodsDetailBean.content);
    }

    /**
     * 加入购物车
     */
    private void addCart() {
        // Joins the cart with method "cart" using the product id and quantity that add just set.
        // On success it refreshes the badge and posts the two cart-refresh events.
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", mId);
        if (StringUtil.isEmpty(mProductId)) {
            mProductId = "0";
        }
        map.put("product_id", mProductId);
        map.put("goods_num", "" + mGoodsNum);
        map.put("method", "cart");

        HttpUtil.doSafeRequest("/api/cart/join", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                ToastUtil.show("成功加入购物车");
                getCarNum();
                EventBus.getDefault().post(new DefaultEvent(), "evenbus_mainupdate_cart");
                EventBus.getDefault().post(new DefaultEvent(), "event_refresh_cart");
            }
        });
    }

    /**
     * Uses the same join endpoint with method "onebuy". On success the returned id opens order
     * writing.
     */
    private void oneBuy() {//立即购买
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", mId);
        if (StringUtil.isEmpty(mProductId)) {
            mProductId = "0";
        }
        map.put("product_id", mProductId);
        map.put("goods_num", "" + mGoodsNum);
        map.put("method", "onebuy");

        HttpUtil.doSafeRequest("/api/cart/join", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<AddCartResultBean>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<AddCartResultBean> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                //填写订单，立即购买
                MyRouter.WRITE_ORDER(responseDataBean.data.id);
            }
        });
    }

    /**
     * With no session the badge is hidden and no request is sent. An empty or "0" count also hides
     * it.
     */
    private void getCarNum() {
        if (!SessionBean.isUserLogin()) {
            tvCarNum.setVisibility(View.GONE);
            return;
        }

        HttpUtil.doNeedSafeRequest("/api/cart/num", new HashMap<>()).tag(this).execute(new JsonCallback<ResponseDataBean<String>>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                String num = responseDataBean.data;
                if (StringUtil.isEmpty(num) || "0".equals(num)) {
                    tvCarNum.setVisibility(View.GONE);
                } else {
                    tvCarNum.setVisibility(View.VISIBLE);
                    tvCarNum.setText(num);
                }
            }
        });
    }


    /**
     * 加入购物车
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = evenbus_add_goods_cart)
    public void add(SpecQueryBean specData) {
        // Handles a spec posted under evenbus_add_goods_cart. The product id and quantity must be
        // stored before addCart reads them, and an empty quantity becomes "1" in both the event
        // and mGoodsNum.
        mProductId = specData.product_id;
        if (TextUtils.isEmpty(specData.num)) {
            specData.num = "1";
        }
        mGoodsNum = specData.num;
        addCart();
    }

    /**
     * 立即购买
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = evenbus_buy_goods_on_time)
    public void buy(SpecQueryBean specData) {
        // Same steps as add, but ends in oneBuy so the purchase goes straight to order writing.
        mProductId = specData.product_id;
        if (TextUtils.isEmpty(specData.num)) {
            specData.num = "1";
        }

        mGoodsNum = specData.num;
        oneBuy();
    }

    /**
     * Parses text in "yyyy-MM-dd HH:mm:ss" form in the device's default time zone and returns
     * milliseconds since the epoch.
     */
    public long dateToStamp(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long ts = date.getTime();
        return ts;
    }

    /**
     * Delegates to UserinfoHelper with this activity as context.
     */
    private void getUserInfo() {
        UserinfoHelper.getUserInfo(this);
    }

    /**
     * Binds each coupon of the detail into a CouponView row for the coupon popup.
     */
    private class ReduceAdapter extends BaseQuickAdapter<GoodsDetailBean.CounponBean, BaseViewHolder> {//商品满减优惠列表适配器

        public ReduceAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsDetailBean.CounponBean item) {


            final CouponView couponView = helper.getView(R.id.couponView);

            // "y" in is_has means the user already holds the coupon, so the row is drawn as not
            // usable.
            boolean b = TextUtils.equals("y", item.is_has);


            // The amount is parsed from the value string as a double. The condition reads "订单满" +
            // min_value + "使用" + limit, and the validity period joins start_time and end_time with
            // "-".
            couponView.setUseAble(!b)
                    .setAmount(Double.parseDouble(item.value))
                    .setId(item.id)
                    .setPosition(helper.getLayoutPosition())
                    .setCondition("订单满" + item.min_value + "使用" + item.limit)
                    .setTime("有效期" + item.start_time + "-" + item.end_time)
                    .setListener((id, position) -> {
                        // The position was captured when the row was bound. getReduce uses it to
                        // find the coupon id and to rebind that row after claiming.
                        getReduce(position);

                    })
                    .make();
        }
    }
}
