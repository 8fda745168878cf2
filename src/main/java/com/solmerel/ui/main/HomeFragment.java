/*
 * Shows the home screen: a header with a banner and a scrolling article ticker sits above a
 * RecyclerView of menu, ad and category sections. Data arrives in two requests. The index call
 * fills the header and the fixed sections and caches them for offline use, then on success asks
 * for goods page 1. While the list is idle at the bottom, scrolling asks for the next goods page.
 * homeData holds only the fixed sections, while mData is the adapter's list, rebuilt from homeData
 * plus category items; mPage, hasMoreData and isMoreLoading are shared by the scroll listener and
 * the goods callbacks to keep paging in order.
 */
package com.solmerel.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.Glide;
import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.HomeCatBean;
import com.solmerel.beans.HomeItemBean;
import com.solmerel.beans.IndexDataBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.TurnUtils;
import com.solmerel.views.DialogManager;
import com.sunfusheng.marqueeview.MarqueeView;
import com.galvero.baseproject.utils.DensityUtil;
import com.galvero.baseproject.utils.NetworkUtil;
import com.galvero.baseproject.utils.StringUtil;
import com.galvero.baseproject.zxing.CaptureActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment {

    public HomeAdapter mAdapter;
    /**
     * Fixed sections (item types 1 to 3) from the last index response, kept apart so that a reload
     * of goods page 1 can restore them before appending categories.
     */
    private ArrayList<HomeItemBean> homeData = new ArrayList<>();
    /**
     * Full list shown by the adapter: the fixed sections followed by one category item (type 4 or
     * 5) for each goods entry loaded so far.
     */
    private ArrayList<HomeItemBean> mData = new ArrayList<>();
    /**
     * Next goods page to request. It is set to the requested page on each call and incremented
     * only after a non-empty page arrives, so a failed or empty request is retried with the same
     * number.
     */
    private int mPage = 1;
    private String mTag;
    /**
     * Set false only when a page above 1 comes back empty; while false, reaching the bottom shows
     * the no-more message instead of sending a request.
     */
    private boolean hasMoreData = true;
    /**
     * Stops the scroll listener from starting a second goods request while one is running;
     * onMoreLoading sets it and onMoreLoaded or onMoreLoadNoData clears it.
     */
    private boolean isMoreLoading = false;

    private BGABanner banner;
    private LinearLayout ll_article;
    private TextView tv_article_more;
    private MarqueeView marqueeView;
    private View headerView;
    @BindView(R.id.rv_main)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.msg_point)
    TextView msgPoint;
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;
    @BindView(R.id.ll_loadMore)
    LinearLayout llLoadMore;

    @BindView(R.id.v_show)
    View vShow;

    @BindView(R.id.tv_txt)
    TextView tvTxt;
    @BindView(R.id.tv_scan)
    TextView tvScan;


    /**
     * Factory that stores the tag directly on the new instance.
     */
    public static HomeFragment getIns(String mTag) {
        HomeFragment fragment = new HomeFragment();
        fragment.mTag = mTag;
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View mainView) {

        Tools.setTitleModeShow(getActivity(), vShow);

        initAdapter();
        // Pull-to-refresh reloads the index without a loading context, because the swipe spinner
        // already shows progress; the request callbacks stop that spinner.
        refreshLayout.setOnRefreshListener(() -> {
            reFresh();
        });


        tvSearch.setOnClickListener(v -> {
            MyRouter.GOODS_SEARCH(false);
        });
        // The message center needs a signed-in user; otherwise the login screen opens.
        rlMsg.setOnClickListener(v -> {
            if (!SessionBean.isUserLogin()) {
                MyRouter.LOGIN();
            } else {
                MyRouter.MSG_CENTER();
            }
        });
        tvScan.setOnClickListener(v -> {
            scanQrcode();
        });

    }

    @Override
    protected void lazyLoad() {
        loadFirstPageData(true);
    }

    /**
     * With a network connection the index is fetched, with a loading context when isCanLonding is
     * true. Offline, the object last cached under "home_data" is shown instead; it is null until
     * one fetch has succeeded, and then showHomeData does nothing. The offline path loads no goods
     * pages.
     */
    public void loadFirstPageData(boolean isCanLonding) {
        if (NetworkUtil.isNetworkAvailable(getActivity().getApplication())) {
            getIndexData(isCanLonding);
        } else {
            IndexDataBean dataBean = (IndexDataBean) MainApp.mAcache.getAsObject("home_data");
            showHomeData(dataBean);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * City sent with the index request; it is set only by a result with request code 100 and left
     * out of the request while null or empty.
     */
    private String cityName;

    @Override
    protected void visibleLayout() {

    }


    /***
     * 检查剪贴板
     */
    private void checkedPasteText() {
        // Backslashes are stripped before the comparison, e.g. a\b becomes ab.
        String pasteText = getPasteString();
        pasteText = pasteText.replaceAll("\\\\", "");

        String localText = MainApp.localText;
        // MainApp.localText remembers the last text that prompted, so the same clipboard content
        // prompts only once; it is updated before the dialog shows, so cancelling does not bring
        // the prompt back.
        if (!TextUtils.isEmpty(pasteText) && !pasteText.equals(localText)) {
            MainApp.localText = pasteText;
            String finalPasteText = pasteText;
            // The positive button opens the type list searching for the pasted text; the negative
            // button only dismisses.
            DialogManager.doubleButtonDialog(mContext, "您是否搜索以下产品", pasteText, "去看看", "取消", (dialog, which) -> {
                if (which == DialogAction.POSITIVE) {
                    MyRouter.TYPE_LIST(null, finalPasteText, false);
                } else if (which == DialogAction.NEGATIVE) {

                }
            }).build().show();
        }
    }

    /**
     * Returns the text of the first clip item, or "" when there is no clip or it has no items. A
     * first item without text makes getText return null; the exception this causes is caught and
     * "" is returned.
     */
    private String getPasteString() {
        try {
            String pastestr = "";
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData primaryClip = clipboard.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                CharSequence pasteText = primaryClip.getItemAt(0).getText();
                pastestr = pasteText.toString();
                return pastestr;
            } else {
                return pastestr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Marks a goods request as running so the scroll listener will not start another.
     */
    private void onMoreLoading() {
        try {
            isMoreLoading = true;
            llLoadMore.setVisibility(View.GONE);
            tvTxt.setText("加载中...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMoreLoaded() {
        try {
            isMoreLoading = false;
            tvTxt.setText("加载完成");
            llLoadMore.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the loading flag and shows a toast and a no-more label; it runs when a page comes
     * back empty and again each time the bottom is reached after that.
     */
    private void onMoreLoadNoData() {
        try {
            isMoreLoading = false;
            ToastUtil.show("没有更多数据了");
            tvTxt.setText("没有更多了");
            llLoadMore.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Requests the index data, handing the activity to the callback only when hasLoad is true and
     * null otherwise.
     */
    public void getIndexData(boolean hasLoad) {
        Context context = null;
        if (hasLoad) {
            context = getActivity();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cityName)) {
            map.put("city", cityName);
        }
        HttpUtil
                .doRequest("/api/home/index", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<IndexDataBean>>(context) {
                    @Override
                    public void onError(int errCode, String msg) {
                        // Both outcomes stop the pull-to-refresh spinner if it is running; the
                        // null check guards the bound view.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<IndexDataBean> indexDataBeanResponseDataBean) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // The response is cached before it is shown, so loadFirstPageData can
                        // display it offline. Goods page 1 is then requested, which rebuilds mData
                        // from the freshly built homeData.
                        IndexDataBean dataBean = indexDataBeanResponseDataBean.data;
                        //写入离线缓存
                        MainApp.mAcache.put("home_data", dataBean);
                        showHomeData(dataBean);
                        getIndexGoods(1, false);
                    }
                });
    }

    /**
     * Loads one goods page; the page is stored in mPage before the request so that the callbacks
     * and the next scroll both use it.
     */
    private void getIndexGoods(int page, boolean hasLoading) {
        mPage = page;
        Context context = null;
        if (hasLoading) {
            context = getActivity();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "" + mPage);

        HttpUtil.doNeedSafeRequest("/api/home/goods", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<ArrayList<HomeCatBean>>>(context) {
                    @Override
                    public void onError(int errorCode, String msg) {
                        // An error keeps hasMoreData true and clears the loading flag, so the next
                        // bottom scroll retries the same page.
                        hasMoreData = true;
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        onMoreLoaded();
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<ArrayList<HomeCatBean>> catBeans) {

                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        onMoreLoaded();
                        // An empty page ends paging only after page 1; an empty page 1 leaves the
                        // fixed sections on screen and paging still on. Example: pages 1 and 2
                        // arrive with data, so mPage becomes 3; page 3 comes back empty, so
                        // hasMoreData turns false.
                        if (catBeans.data.size() == 0) {
                            if (mPage > 1) {
                                hasMoreData = false;
                                onMoreLoadNoData();
                            }
                        } else {
                            // Rendering uses the page passed in, so page 1 replaces earlier
                            // categories and later pages append to them; mPage then moves on to
                            // the next page.
                            showHomeGoods(page, catBeans.data);
                            hasMoreData = true;
                            mPage++;
                        }
                    }
                });
    }

    /**
     * Refresh goes through the index request, which in turn reloads goods page 1.
     */
    public void reFresh() {
        getIndexData(false);
    }

    private void initAdapter() {
        // The header is inflated and wired before the adapter is created so it can be added as the
        // adapter's header view.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, null, false);
        initHeaderView();

        mAdapter = new HomeAdapter(getActivity(), this);
        mAdapter.addHeaderView(headerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMain.setLayoutManager(layoutManager1);
        rvMain.setAdapter(mAdapter);
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动则检测滑动到底部了
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    try {
                        // canScrollVertically(1) is false once the list cannot move further down,
                        // meaning the bottom is reached. The check runs only when scrolling stops
                        // and does nothing while a request is running.
                        boolean endTag = !rvMain
                                .canScrollVertically(1);
                        if (endTag && !isMoreLoading) {
                            if (hasMoreData) {
                                onMoreLoading();
                                getIndexGoods(mPage, false);
                            } else {
                                onMoreLoadNoData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fades in the orange background of the search bar as the list scrolls, using an
                // estimated scroll offset.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvMain.getLayoutManager();
                int firsrVisibalPos = layoutManager.findFirstVisibleItemPosition();

                View firstVisiableChildView = layoutManager.findViewByPosition(firsrVisibalPos);
                // Assumes 255 dp per item. The offset is approximated as the first visible
                // position times this height, minus the top of the first child.
                int itemHeight = DensityUtil.dip2px(getActivity(), 120.0f + 135.0f);

                // Example at density 3: itemHeight is 765 px. At position 0 with the child's top
                // at -300, the offset is 300, below 765, so the alpha comes from 300 px in dp,
                // about 100. From position 1 onward, with the child top at or above the list edge,
                // the offset is at least 765 and the bar is opaque.
                int position = (firsrVisibalPos) * itemHeight - firstVisiableChildView.getTop();

                if (position >= itemHeight) {
                    //完全不透明
                    llSearch.setBackgroundColor(Color.argb(255, 247, 117, 17));
                } else {
                    // An offset below one item height converts to roughly 0 to 255 dp, which is
                    // used directly as the alpha; Math.abs turns a negative offset into a positive
                    // alpha.
                    int px = Math.abs(DensityUtil.px2dip(getActivity(), position));
                    llSearch.setBackgroundColor(Color.argb(px, 247, 117, 17));
                }

            }
        });
    }

    private void initHeaderView() {
        banner = (BGABanner) headerView.findViewById(R.id.baner_main);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The banner keeps a 750:400 ratio of the window width; e.g. a 1080 px window gives 1080 *
        // 400 / 750 = 576 px high, with integer division.
        layoutParams.height = DensityUtil.getWindowWidth(getActivity()) * 400 / 750;
        banner.setLayoutParams(layoutParams);

        ll_article = (LinearLayout) headerView.findViewById(R.id.ll_article);
        tv_article_more = (TextView) headerView.findViewById(R.id.tv_article_more);

        marqueeView = (MarqueeView) headerView.findViewById(R.id.marqueeView);


        // Each banner item is an ImageView whose model is the image URL, stretched to fill with
        // FIT_XY.
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getActivity()).load(model).into(itemView);
            }
        });

    }


    /**
     * A null bean, such as the offline case with nothing cached, leaves the screen unchanged.
     */
    private void showHomeData(IndexDataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        //顶部广告
        setBanerData(dataBean.index_banner);
        //热点
        setRollingArticle(dataBean.articles);

        // Both lists are cleared so old sections and categories disappear. Only non-empty sections
        // are added, in the order menu (1), small ads (2), big ads (3).
        homeData.clear();
        mData.clear();
        //分类
        if (dataBean.main_menu != null && dataBean.main_menu.size() > 0) {
            HomeItemBean itemBean = new HomeItemBean(1);
            itemBean.setIndexMenu(dataBean.main_menu);
            homeData.add(itemBean);
        }
        //小广告
        if (dataBean.samll_ads != null && dataBean.samll_ads.size() > 0) {
            HomeItemBean itemBean = new HomeItemBean(2);
            itemBean.setSamllAds(dataBean.samll_ads);
            homeData.add(itemBean);
        }
        //大广告
        if (dataBean.big_ads != null && dataBean.big_ads.size() > 0) {
            HomeItemBean itemBean = new HomeItemBean(3);
            itemBean.setBigAds(dataBean.big_ads);
            homeData.add(itemBean);
        }
        // mData holds only the fixed sections until showHomeGoods appends categories.
        mAdapter.setWeatherData(dataBean.local);
        mData.addAll(homeData);
        mAdapter.setNewData(mData);
    }

    private void showHomeGoods(int page, ArrayList<HomeCatBean> catBeans) {
        // Page 1 or lower resets mData to the fixed sections, dropping categories from earlier
        // loads; higher pages append.
        if (page < 2) {
            //清空分类数据
            mData.clear();
            mData.addAll(homeData);
        }

        if (catBeans != null && catBeans.size() > 0) {
            for (int i = 0; i < catBeans.size(); i++) {
                HomeCatBean catBean = catBeans.get(i);
                HomeItemBean itemBean;
                // show_style "1" maps to item type 4; any other value, including null, maps to
                // type 5.
                if ("1".equals(catBean.show_style)) {
                    itemBean = new HomeItemBean(4);
                } else {
                    itemBean = new HomeItemBean(5);
                }
                itemBean.setCategory(catBean);
                mData.add(itemBean);
            }
        }
        // mData is changed in place and the adapter notified, instead of passing it a new list.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Null articles hide the ticker and remove its click listeners; an empty list still shows it.
     */
    private void setRollingArticle(ArrayList<IndexDataBean.ArticleBean> articles) {
        if (articles == null) {
            ll_article.setVisibility(View.GONE);
            tv_article_more.setOnClickListener(null);
            marqueeView.setOnItemClickListener(null);
        } else {
            ll_article.setVisibility(View.VISIBLE);


            // Titles are added in list order so a marquee position indexes the same entry in
            // articles.
            List<String> info = new ArrayList<>();
            for (IndexDataBean.ArticleBean article : articles) {
                info.add(article.title);
            }
            marqueeView.startWithList(info);


            //点击监听
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    // Only articles whose can_jump is "y" open their link; taps on others are
                    // ignored.
                    IndexDataBean.ArticleBean article = articles.get(position);
                    if ("y".equals(article.can_jump)) {
                        TurnUtils.appTurnTo(getActivity(), article.link, null);
                    }
                }
            });

            // The more link requires login before it opens the news message list.
            tv_article_more.setOnClickListener((v) -> {
                if (!SessionBean.isUserLogin()) {
                    MyRouter.LOGIN();
                    return;
                }
                MyRouter.MSG_LIST("news", "聚优头条");
            });
        }
    }

    private void setArticle(IndexDataBean.ArticleBean article) {
        if (article == null) {
            ll_article.setVisibility(View.GONE);
            tv_article_more.setOnClickListener(null);
        } else {
            ll_article.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Null is treated as an empty list, which clears the banner. Thumbs are added in order so a
     * clicked position maps back to the same ad's link.
     */
    private void setBanerData(ArrayList<IndexDataBean.BannerBean> ads) {
        if (ads == null) {
            ads = new ArrayList<IndexDataBean.BannerBean>();
        }
        ArrayList<String> imgs = new ArrayList<String>();
        for (int i = 0; i < ads.size(); i++) {
            imgs.add(ads.get(i).thumb);
        }
        banner.setData(imgs, null);
        // ads is reassigned above, so it is not effectively final and the anonymous class cannot
        // capture it; this copy can.
        ArrayList<IndexDataBean.BannerBean> finalAds = ads;
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                String link = finalAds.get(position).link;
                TurnUtils.appTurnTo(getActivity(), link, null);
            }
        });
    }


    /**
     * Shows or hides the unread-message dot; any exception is printed and swallowed.
     */
    public void onGetMsgCount(boolean isShow) {
        try {
            msgPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the scanner right away if camera permission is held. Otherwise it asks for
     * permission, scans only if granted and shows a toast on denial.
     */
    public void scanQrcode() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            // Already granted
            goScan();
        } else {
            // Request permission
            rxPermissions.request(Manifest.permission.CAMERA).subscribe((granted) -> {
                if (granted) {
                    goScan();
                } else {
                    ToastUtil.show("相机权限已被拒绝，请手动打开");
                }
            });
        }
    }

    /**
     * Request code that lets onActivityResult tell scan results apart from request code 100.
     */
    private static final int REQUEST_CODE_SCAN = 102;

    private void goScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        /*
         * 处理二维码扫描结果
         */

        if (resultCode == Activity.RESULT_OK) {
            // Only successful results that carry data are handled; cancelled or empty results are
            // ignored.
            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_CODE_SCAN) {
                //处理扫描结果
                String scanString = data.getStringExtra("data");
                Log.e("scanString", String.valueOf(scanString));
                if (StringUtil.isEmpty(scanString) || (!scanString.startsWith("http://") && !scanString.startsWith("https://"))) {
                    ToastUtil.show("暂不支持该二维码");
                    if (!StringUtil.isEmpty(scanString)) {
                        MyRouter.SHOW_QRCODE_STRING(scanString);
                    }
                } else {
                    if (!TurnUtils.appTurnTo(getActivity(), scanString, null)) {
                        ToastUtil.show("暂不支持该二维码");
                    }

                }
            } else if (requestCode == 100) {
                // Request code 100 delivers a city name, and the index is reloaded with it, this
                // time with the loading context.
                cityName = data.getStringExtra("cityName");
                getIndexData(true);
            }
        }
    }

    @Override
    protected void initHeadStatus() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The ticker flips only between onStart and onStop.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }
}
