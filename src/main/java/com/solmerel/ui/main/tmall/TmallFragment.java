/*
 * Shows a three-tab tutorial page in which a segment tab strip picks what fills the flTmall frame.
 * Tabs 0 and 1 are WebPage views built from the save_money and make_money strings, and tab 2 is a
 * RecyclerViewPage over the new_see list. Setup selects tab 1 and draws it at once from an empty
 * string, then requests /api/app/searchinfo; on success the three fields are stored and the
 * current tab is drawn again. Each tab change restyles the label and line TextViews through
 * changeTabStyle and rebuilds the page through showPage from the stored fields, and the search row
 * opens goods search through the router.
 */
package com.solmerel.ui.main.tmall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.TmallTeachBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.main.tmall.page.RecyclerViewPage;
import com.solmerel.ui.main.tmall.page.WebPage;
import com.solmerel.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TmallFragment extends BaseFragment {
    @BindView(R.id.tl_tmall_navigater)
    SegmentTabLayout tlTmallNavigater;
    @BindView(R.id.fl_item_laod_more)
    FrameLayout flItemLaodMore;
    @BindView(R.id.tv_l01)
    TextView tvL01;
    @BindView(R.id.tv_l02)
    TextView tvL02;
    @BindView(R.id.tv_l03)
    TextView tvL03;

    Unbinder unbinder;
    @BindView(R.id.fl_tmall)
    FrameLayout flTmall;
    @BindView(R.id.tv_line_l01)
    TextView tvLineL01;
    @BindView(R.id.tv_line_l02)
    TextView tvLineL02;
    @BindView(R.id.nsv_tmall)
    NestedScrollView nsvTmall;
    @BindView(R.id.v_show)
    View vShow;

    private String mTag;
    /**
     * Tab titles in index order: index 0 shows save_money, 1 shows make_money and 2 shows new_see,
     * matching the branches of showPage.
     */
    private String[] mTitles = {"省钱教程", "赚钱教程", "新手必看"};
    /**
     * Content for the three tabs stays null until the request succeeds; showPage replaces a null
     * with an empty string or list before use.
     */
    private List<TmallTeachBean.NewSeeBean> new_see;
    private String make_money;
    private String save_money;

    /**
     * Creates the fragment and sets mTag directly on the new instance.
     */
    public static Fragment getIns(String tag) {
        TmallFragment fragment = new TmallFragment();
        fragment.mTag = tag;
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_tmall;
    }

    @Override
    protected void initView(View contentView) {
        Tools.setTitleModeShow(getActivity(), vShow);

        // initDefault draws tab 1 before the request is sent, so the make_money page first appears
        // with an empty string and is replaced when loadTmallTeach runs.
        initDefault();
        getSearchTeach();
        // Styling and the first page were already set by initDefault, so the listener only handles
        // later tab changes.
        tlTmallNavigater.setOnTabSelectListener(onTabSelectListener);
    }

    /**
     * Clears the frame and builds a fresh page for tab i: 0 uses save_money, 1 uses make_money and
     * any other value uses new_see. A null field is replaced in place by an empty string or list,
     * so later calls see that default too. Each call creates a new page object and none is reused.
     */
    private void showPage(int i) {
        flTmall.removeAllViews();
        try {

            View contentPage;
            if (i == 0) {
                if (save_money == null) save_money = "";
                WebPage webPage = new WebPage(getContext(), nsvTmall);
                contentPage = webPage.initView();
                webPage.initData(save_money);
            } else if (i == 1) {
                if (make_money == null) make_money = "";
                WebPage webPage = new WebPage(getContext(), nsvTmall);
                contentPage = webPage.initView();
                webPage.initData(make_money);
            } else {
                if (new_see == null) new_see = new ArrayList<>();
                RecyclerViewPage recyclerViewPage = new RecyclerViewPage(getContext());
                contentPage = recyclerViewPage.initView();
                recyclerViewPage.initData(new_see);
            }
            flTmall.addView(contentPage);
        } catch (Exception ignored) {

        }
    }

    /**
     * Positions 0 to 2 restyle the labels and then rebuild the page, and any other position is
     * ignored. Reselecting the current tab does nothing, so its page is not reloaded.
     */
    private OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            switch (position) {
                case 0:
                    changeTabStyle(0);
                    showPage(0);
                    break;
                case 1:
                    changeTabStyle(1);
                    showPage(1);
                    break;
                case 2:
                    changeTabStyle(2);
                    showPage(2);
                    break;
            }

        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    /**
     * Marks which labels and lines are drawn as selected. For example, i = 1 selects tvL02 and
     * both tvLineL01 and tvLineL02, while i = 2 selects tvL03 and only tvLineL02. Any value other
     * than 0 or 1 is handled as 2.
     */
    private void changeTabStyle(int i) {
        if (i == 0) {
            tvL01.setSelected(true);
            tvL02.setSelected(false);
            tvL03.setSelected(false);
            tvLineL01.setSelected(true);
            tvLineL02.setSelected(false);

        } else if (i == 1) {
            tvL01.setSelected(false);
            tvL02.setSelected(true);
            tvL03.setSelected(false);
            tvLineL01.setSelected(true);
            tvLineL02.setSelected(true);

        } else {//i==2

            tvL01.setSelected(false);
            tvL02.setSelected(false);
            tvL03.setSelected(true);
            tvLineL01.setSelected(false);
            tvLineL02.setSelected(true);
        }
    }

    /**
     * Loads the three titles into the tab strip and makes tab 1 the starting tab, with styling and
     * page to match.
     */
    private void initDefault() {

        tlTmallNavigater.setTabData(mTitles);
        tlTmallNavigater.setCurrentTab(1);
        changeTabStyle(1);
        showPage(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the search click to the view returned by the base class,
        // and keeps the Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null, which is why loadTmallTeach checks
        // flTmall before use.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_tmall_search)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tmall_search:
                MyRouter.GOODS_SEARCH(true);
                break;
        }
    }

    /**
     * Sends an empty parameter map, with the request tagged by this fragment. A response whose
     * data is null leaves the current page as it is, and so does an error.
     */
    private void getSearchTeach() {
        Map<String, String> params = new HashMap<>();
        HttpUtil.doRequest("/api/app/searchinfo", params)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<TmallTeachBean>>(getContext()) {
                    @Override
                    public void onError(int errorCode, String error) {

                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<TmallTeachBean> response) {
                        TmallTeachBean tmallTeachBean = response.data;
                        if (tmallTeachBean == null) return;
                        loadTmallTeach(tmallTeachBean);
                    }
                });
    }

    /**
     * Stores all three sources for later tab switches, and redraws the page of the selected tab,
     * the make_money page for the tab 1 default.
     */
    private void loadTmallTeach(TmallTeachBean tmallTeachBean) {
        save_money = tmallTeachBean.save_money;
        make_money = tmallTeachBean.make_money;
        new_see = tmallTeachBean.new_see;
        View contentPage;
        // Only make_money is defaulted here because the tab 1 path below uses it directly; the
        // other tabs go through showPage, which defaults its own field.
        if (make_money == null) make_money = "";
        // flTmall is null once the view has been unbound, so the lookup in mContentView is the
        // fallback, and the method stops if that also finds nothing.
        if (flTmall == null) {
            flTmall = (FrameLayout) mContentView.findViewById(R.id.fl_tmall);
        }
        if (flTmall == null) return;
        // If another tab is showing, it is drawn again through showPage with the new data; with no
        // tab strip bound, the tab 1 page is drawn.
        if (tlTmallNavigater != null && tlTmallNavigater.getCurrentTab() != 1) {
            showPage(tlTmallNavigater.getCurrentTab());
            return;
        }

        // Same steps as showPage(1), done inline.
        flTmall.removeAllViews();

        WebPage webPage = new WebPage(getContext(), nsvTmall);

        contentPage = webPage.initView();
        webPage.initData(make_money);
        flTmall.addView(contentPage);

    }

}
