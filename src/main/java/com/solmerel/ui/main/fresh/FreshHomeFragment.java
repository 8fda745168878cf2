/*
 * Builds the fresh-goods home screen from one request: a banner of slide images, a merchant
 * header, a manager card, and a tab strip over a pager with one FreshShopListFragment per
 * category. lazyLoad calls getIndexData, whose response goes to showHomeData. That method fills
 * the banner first and stops early if the merchant or categories are missing; otherwise it
 * rebuilds the fragment list, the pager adapter and the tabs, in that order. The tab listener
 * moves the pager and the pager's page listener moves the tab selection, which keeps the two in
 * step.
 */
package com.solmerel.ui.main.fresh;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.FreshHomeDataBean;
import com.solmerel.http.HttpUrlV2;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.TurnUtils;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.ScrollViewPager;
import com.galvero.baseproject.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreshHomeFragment extends BaseFragment {

    @BindView(R.id.v_show)
    View vShow;

    private BGABanner banner;
    private TabLayout mTabLayout;
    private ImageView ivThdShopLogo;
    private TextView tvShopName, tvShopPhone, tvShopAddress;

    @BindView(R.id.ivFjShopLogo)
    ImageView ivFjShopLogo;
    @BindView(R.id.tvFjShopName)
    TextView tvFjShopName;
    @BindView(R.id.tvFreshSwitch)
    TextView tvFreshSwitch;


    private ScrollViewPager mTabViewPager;

    private List<FreshShopListFragment> mFragemnts = new ArrayList<>();

    /**
     * Counts the adapters created by initViewPager. Its value forms the high 32 bits of the item
     * ids, so each rebuild gets ids that no earlier adapter used.
     */
    private int mPagerGeneration;

    @Override
    protected int initContentView() {
        return R.layout.fragment_fresh_home;
    }

    public static Fragment getIns(String tag) {
        FreshHomeFragment fragment = new FreshHomeFragment();
        return fragment;
    }

    @Override
    protected void initView(View contentView) {
        Tools.setTitleModeShow(this.getActivity(), vShow);
        banner = mContentView.findViewById(R.id.baner_main);
        mTabLayout = mContentView.findViewById(R.id.fresh_tablayout);
        ivThdShopLogo = mContentView.findViewById(R.id.ivThdShopLogo);
        tvShopName = mContentView.findViewById(R.id.tvShopName);
        tvShopPhone = mContentView.findViewById(R.id.tvShopPhone);
        tvShopAddress = mContentView.findViewById(R.id.tvShopAddress);
        mTabViewPager = mContentView.findViewById(R.id.vpShopPager);

        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // Keeps a 750:400 width-to-height ratio against the window width; for example, a width of
        // 1080 gives 1080 * 400 / 750 = 576. Multiplying before dividing avoids losing precision
        // in the integer division.
        params.height = DensityUtil.getWindowWidth(this.getActivity()) * 400 / 750;
        banner.setLayoutParams(params);
        // Each banner page is an ImageView that Glide loads from the slide's image URL string,
        // stretched to fill with FIT_XY.
        banner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, itemView, model, position) -> {
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(FreshHomeFragment.this.getActivity()).load(model).into(itemView);
        });
    }

    @Override
    protected void lazyLoad() {
        getIndexData(true);
    }

    private void initAdapter() {

    }

    public void getIndexData(boolean hasLoading) {

        Context context = null;
        // When hasLoading is false, the callback is built with a null context instead of the
        // activity. The position sent is a fixed pair of coordinate strings.
        if (hasLoading) {
            context = getActivity();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("lat", "30.572262");
        map.put("lng", "104.066513");
        HttpUtil.doRequest(HttpUrlV2.POST_FRESH_HOME, map, true)
                .execute(new LoadingJsonCallback<ResponseDataBean<FreshHomeDataBean>>(context) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<FreshHomeDataBean> responseDataBean) {
                        // The data object goes straight to showHomeData, which returns early when
                        // it is null.
                        showHomeData(responseDataBean.data);
                    }
                });
    }

    private void showHomeData(FreshHomeDataBean dataBean) {
        if (dataBean == null)
            return;
        List<FreshHomeDataBean.SlidesBean> ads = dataBean.slides;
        // Missing slides become an empty list, so the banner is still set, just with no images.
        if (ads == null) {
            ads = new ArrayList<>();
        }
        ArrayList<String> imgs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            imgs.add(ads.get(i).thumb);
        }
        banner.setData(imgs, null);

        // Copied into an effectively final local so the click lambda can capture it. A click at
        // position i opens the jump_value of slide i, which matches the order in which the images
        // were added above.
        List<FreshHomeDataBean.SlidesBean> finalAds = ads;
        banner.setDelegate((banner, itemView, model, position) -> {
            String link = finalAds.get(position).jump_value;
            TurnUtils.appTurnTo(FreshHomeFragment.this.getActivity(), link, null);
        });


        FreshHomeDataBean.MerchantBean merchant = dataBean.merchant;
        List<FreshHomeDataBean.CategoriesBean> categories = dataBean.categories;
        // Without a merchant or at least one category, the pager, tabs and shop header are left as
        // they were, and only the banner changes.
        if (merchant == null || categories == null || categories.size() <= 0) {
            return;
        }
        // The adapter reads mFragemnts directly by position, so the list is emptied before it is
        // refilled for the new categories.
        mFragemnts.clear();
        mTabLayout.setVisibility(View.VISIBLE);
        mTabViewPager.setVisibility(View.VISIBLE);
        // The fragments must exist before the adapter is created. The tabs come last so that
        // selecting tab 0 can move the pager.
        initFragmentDatas(categories, merchant);
        initViewPager();

        initTab(categories);


        GlideUtil.loadAvatar(mContext, merchant.logo, ivFjShopLogo);
        tvFjShopName.setText(merchant.abbr);
        tvFreshSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        FreshHomeDataBean.ManagerBean manager = dataBean.manager;
        // The manager card is optional; when it is absent, its views keep whatever they showed
        // before.
        if (manager != null) {
            GlideUtil.load(mContext, manager.logo, ivThdShopLogo);
            tvShopName.setText(manager.name);
            tvShopPhone.setText(manager.contact_tel);
            tvShopAddress.setText(manager.address);
        }

    }

    /**
     * Adds one list fragment per category, in category order, each built from the merchant id and
     * the category id as a string, so tab i and page i refer to the same category.
     */
    private void initFragmentDatas(List<FreshHomeDataBean.CategoriesBean> tabTitle, FreshHomeDataBean.MerchantBean merchant) {
        for (int i = 0; i < tabTitle.size(); i++) {
            mFragemnts.add(FreshShopListFragment.getIns(merchant.id, tabTitle.get(i).id + ""));
        }
    }


    private void initViewPager() {
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their list fragments.
        mTabViewPager.setOffscreenPageLimit(5);
        mPagerGeneration++;
        // FragmentPagerAdapter tags each attached fragment by item id and reuses a fragment
        // already in the FragmentManager under that tag instead of calling getItem. Shifting the
        // generation into the upper bits gives ids that no previous adapter used: generation 2 at
        // position 1 gives 2 * 2^32 + 1 = 8589934593. The freshly built fragments are therefore
        // shown instead of ones from an earlier load.
        final long idBase = ((long) mPagerGeneration) << 32;
        mTabViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public long getItemId(int position) {
                return idBase + position;
            }

            @Override
            public Fragment getItem(int i) {
                return mFragemnts.get(i);
            }

            @Override
            public int getCount() {
                return mFragemnts.size();
            }
        });
        mTabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The tab indicator follows the swipe offset while a page is being dragged.
                mTabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the tab fires onTabSelected, which calls setCurrentItem with the same
                // position and restyles the tabs.
                mTabLayout.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Installs the styling listener, then rebuilds one custom tab view per category and selects
     * the first. Each selection restyles every tab: the selected one gets white text and the
     * highlight background, and the rest get dark text and no background.
     */
    private void initTab(List<FreshHomeDataBean.CategoriesBean> tabTitle) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTabViewPager.setCurrentItem(tab.getPosition());//很关键，要与ViewPager联系起来
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    // Every tab has a custom view from layout_tab_itemshop, which supplies
                    // tvTabItemName.
                    View view = mTabLayout.getTabAt(i).getCustomView();
                    TextView text = view.findViewById(R.id.tvTabItemName);
                    if (i == tab.getPosition()) {
                        text.setTextColor(getResources().getColor(R.color.colorWhite));
                        text.setBackgroundResource(R.drawable.shape_btnv2_bg_palered_small);

                    } else {
                        text.setTextColor(getResources().getColor(R.color.color_282428));
                        text.setBackground(null);

                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Tabs from an earlier load are removed so that the tab count matches the new fragment
        // list.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < tabTitle.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_itemshop, null);
            TextView tvTabItemName = view.findViewById(R.id.tvTabItemName);
            tvTabItemName.setText(tabTitle.get(i).title);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(view));
        }
        // categories is non-empty at this point, so tab 0 exists. The listener is added before the
        // tabs, so the selection it makes goes through the styling code.
        mTabLayout.getTabAt(0).select();
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

    }


}
