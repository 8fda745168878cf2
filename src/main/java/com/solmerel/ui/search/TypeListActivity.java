/*
 * Shows a paged goods search list that is driven by intent extras, a keyword box, two tabs and
 * four filter buttons. Every trigger first sets shared fields such as keywords, page, status and
 * the filter ids, then calls getSearchMap to turn them into request parameters, and then calls
 * getWareList. The response goes to loadWareListData, which uses status to choose how to apply it:
 * 0 builds a new adapter, 1 replaces the rows in place and 2 appends rows. The sort, brand and
 * spec lists from responses fill the drop-down popup, and its selection writes back into the
 * filter fields before the list is reloaded.
 */
package com.solmerel.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.beans.popup.TypePopupBean;
import com.solmerel.beans.ware.WareCategoryBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.goods.GoodsItemLinearAdapter;
import com.solmerel.ui.main.MainActivity;
import com.solmerel.utils.CheckNullUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.WareUtils;
import com.solmerel.views.EmptyView;
import com.solmerel.views.popup.TypeScreenPopup;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galvero.baseproject.utils.StringUtil;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@Route(path = "/goods/type")
public class TypeListActivity extends BaseActivity {
    /**
     * Tab titles in order; their positions 0 and 1 are the cases handled by OnTabSelectorListener.
     */
    private String[] mTitles = {"全部", "搜券"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @BindView(R.id.tl_type_navigater)
    CommonTabLayout tlTypeNavigater;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.rcv_type_list)
    RecyclerView rcvTypeList;

    private GoodsItemLinearAdapter typeListAdapter;
    private TypeScreenPopup typeScreenPopup;
    private String category_id;
    /**
     * Last successful response body, kept so checkFilter can compare popup rows against its
     * sort_method.
     */
    private WareListBean data;
    private List<WareListBean.BrandsBean> brands;
    private List<WareListBean.SortMethodsBean> sort_methods;
    private List<WareListBean.SpecsBean> specs;
    /**
     * Which filter list the popup is showing: 1 for sort methods, 2 for brands, 3 for specs. It is
     * set in getPopupData and read when a popup row is clicked.
     */
    private int shaixuan_type;
    private List<TypePopupBean> popupData;
    private List<ChoiceBean> choiceBeanList;
    private ChoiceBean choiceBean;
    /*当前页*/
    int page = 1;
    private String sort_method;
    private String search_type;
    private String keywords;//搜索关键词
    private HashMap<String, String> map;
    public List<TaobaoGoodsBean> wareList;
    //是否为淘宝商品搜索
    private boolean isSearchTaoBao;
    /**
     * Either "y" or "n", derived from isSearchTaoBao, and sent with every request.
     */
    private String search_taobao;
    private String is_recommend;
    private EasyPopup mFilterPopup;
    private String start_price;
    private String end_price;
    private String goods_type;
    private String spec_id;
    private String brand_id;
    private String search_filter;
    /*0重新请求，1下拉刷新，2上拉加载更多*/
    int status;
    private LoadingMoreFooter footView;
    private List<WareCategoryBean> categoryData;
    private List<WareCategoryBean> currData;
    private int currExpand;
    /**
     * Runs the delayed refresh and load-more requests; onDestroy clears it so none of them fire
     * after the activity is gone.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentView() {
        // The layout must be set before initTitlebar, because that call works on views in the
        // layout.
        setContentView(R.layout.activity_type_list);
        initTitlebar();


    }

    @BindView(R.id.ll_shaixuan)
    LinearLayout llShaixuan;
    @BindView(R.id.v_popup)
    RelativeLayout v_popup;
    @BindView(R.id.etv_type)
    EmptyView etvType;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.smart_typelist)
    SmartRefreshLayout smartTypelist;


    @Override
    protected void initView() {
        // The keyword comes from the "search_filter" extra but is stored in keywords, so the first
        // request sends it under "keywords". The search_filter field stays null.
        category_id = getIntent().getStringExtra("category_id");
        keywords = getIntent().getStringExtra("search_filter");
        isSearchTaoBao = getIntent().getBooleanExtra("isSearchTaoBao",false);
        is_recommend = getIntent().getStringExtra("is_recommend");
        if (isSearchTaoBao){
            search_taobao = "y";
        }else{
            search_taobao = "n";
        }
        // Prefills the search box only when a keyword came in. Setting the text also makes the
        // text watcher show the delete icon once it is attached.
        if (keywords != null && !TextUtils.isEmpty(keywords)) {
            etTitle.setText(keywords);
            ivDel.setVisibility(View.VISIBLE);
        }

        categoryData = new ArrayList<>();
        currData = new ArrayList<>();

        loadChoiceData();

        tv_title.setVisibility(View.GONE);
        etTitle.setVisibility(View.VISIBLE);
        //定义 商品类型
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        tlTypeNavigater.setTabData(mTabEntities);


        //加载列表数据
        rcvTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        // Both handlers wait 1000 ms before requesting and set status inside the runnable, so
        // loadWareListData sees the right mode when the response arrives. Both pass a null context
        // to getWareList, while the other triggers pass the activity.
        smartTypelist.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                //加载更多
                mHandler.postDelayed(() -> {
                    status = 2;
                    //获取后台的数据
                    page++;
                    getWareList(getSearchMap(String.valueOf(page)), null);
                }, 1000);
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                //下拉刷新
                //获取后台的数据
                mHandler.postDelayed(() -> {
                    status = 1;
                    //获取后台的数据
                    page = 1;
                    getWareList(getSearchMap(String.valueOf(page)), null);
                }, 1000);
            }
        });

        wareList = new ArrayList<>();

        popupData = new ArrayList<>();

        typeScreenPopup = new TypeScreenPopup(this, popupData, new TypeScreenPopup.OnPopupDismissListener() {
            @Override
            public void onPopuopDismiss() {
                setDefaultScreen();
            }

            @Override
            public void onPopupItemClick(BaseViewHolder helper, TypePopupBean item) {
                // A popup selection restarts from page 1 with status 0, so the response builds a
                // fresh adapter rather than appending.
                status = 0;
                page = 1;

                String title = "";
                //分类之间的筛选
                if (shaixuan_type == 1) {
                    sort_method = item.id;
                    title = "综合";
                } else if (shaixuan_type == 2) {
                    brand_id = item.id;
                    title = "品牌";
                } else if (shaixuan_type == 3) {
                    spec_id = item.id;
                    title = "规格";
                }
                // The button label becomes the first two characters of the item title. If the
                // title is shorter than two characters, substring throws and the fallback label
                // set above is kept.
                try {
                    title = item.title.substring(0, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Labels are paired by shaixuan_type in the same way as in getPopupData: the spec
                // choice (3) is written to tvBrand, because tv_brand is the view that loads specs.
                if (shaixuan_type == 1) {
                    tvPrice.setText(title);
                } else if (shaixuan_type == 2) {
                    tvType.setText(title);
                } else if (shaixuan_type == 3) {
                    tvBrand.setText(title);
                }

                getWareList(getSearchMap(String.valueOf(page)), TypeListActivity.this);
                if (typeScreenPopup != null && !isFinishing()) {
                    typeScreenPopup.dismiss();
                }
            }
        });
        // Both popups dim the same v_popup view.
        typeScreenPopup.setDimColor(Color.parseColor("#000000"))
                .setDimView(v_popup);
        typeScreenPopup.createPopup();

        // Initial load: at this point page is 1 and status is 0, so the first response creates the
        // adapter.
        HashMap<String, String> map = getSearchMap(String.valueOf(page));

        getWareList(map, this);

        tlTypeNavigater.setOnTabSelectListener(new OnTabSelectorListener());

        etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_NULL covers a hardware Enter key as well as the keyboard search action.
                // Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {//搜索键

                    return searchWare();
                }
                return false;
            }
        });
        etTitle.addTextChangedListener(textWatcher);
        etTitle.setOnClickListener(v -> {
            etTitle.setCursorVisible(true);
        });
        // Setting null text fires the text watcher, which hides this icon. keywords becomes "",
        // which getSearchMap still sends because it only skips null. No request is made until the
        // next search.
        ivDel.setOnClickListener(v -> {
            etTitle.setText(null);
            keywords = "";
        });
        tvEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,MainActivity.class));
            }
        });
        initFilterPopup();
    }

    /**
     * Reads the trimmed box text as the new keyword and reloads from page 1 in mode 0. It always
     * returns true so the editor action counts as handled.
     */
    private boolean searchWare() {
        keywords = etTitle.getText().toString().trim();
        status = 0;
        page = 1;

        getWareList(getSearchMap(String.valueOf(page)), this);

        return true;
    }

    /**
     * Clears most filter fields and resets paging to a fresh load. spec_id, keywords and
     * is_recommend are left as they are, and no request is made here.
     */
    private void initSearchFilter() {
        page = 1;
        category_id = null;//底部tab选中
        brand_id = null;
        sort_method = null;
        search_filter = null;
        search_type = null;
        start_price = null;
        end_price = null;
        goods_type = null;//商品类型
        status = 0;
    }

    private void initFilterPopup() {
        // Size -1, -1 matches MATCH_PARENT for both width and height. The content view must be set
        // before createPopup so the getView calls below can find the price fields and radio
        // buttons.
        mFilterPopup = new EasyPopup(this)
                .setContentView(R.layout.layout_pup_filter_search, -1, -1)//设置宽高
                .setAnimationStyle(R.style.TopPopAnim)// 设置动画
                .setBackgroundDimEnable(true)
                .setFocusAndOutsideEnable(true)
                .setDimValue(0.3f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(v_popup)
                .createPopup();
        EditText et_start = mFilterPopup.getView(R.id.id_startPrice);
        EditText et_end = mFilterPopup.getView(R.id.id_endPrice);
        RadioGroup rg_check = mFilterPopup.getView(R.id.rg_check);
        RadioButton rb_01 = mFilterPopup.getView(R.id.rb_01);
        RadioButton rb_02 = mFilterPopup.getView(R.id.rb_02);
        RadioButton rb_03 = mFilterPopup.getView(R.id.rb_03);
        RadioButton rb_04 = mFilterPopup.getView(R.id.rb_04);
        // With isSearchTaoBao set, only the first two goods types can be picked.
        if (isSearchTaoBao){
            rb_01.setVisibility(View.VISIBLE);
            rb_02.setVisibility(View.VISIBLE);
            rb_03.setVisibility(View.GONE);
            rb_04.setVisibility(View.GONE);
        }else{
            rb_01.setVisibility(View.VISIBLE);
            rb_02.setVisibility(View.VISIBLE);
            rb_03.setVisibility(View.VISIBLE);
            rb_04.setVisibility(View.VISIBLE);
        }
        // The radio buttons map to goods_type codes 1, 3, 0 and 2 in order. The value only takes
        // effect when the next request builds its map.
        rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_01:
                        goods_type = "1";
                        break;
                    case R.id.rb_02:
                        goods_type = "3";
                        break;
                    case R.id.rb_03:
                        goods_type = "0";
                        break;
                    case R.id.rb_04:
                        goods_type = "2";
                        break;
                }
            }
        });
        // The price range is applied only when CheckNullUtil.checkIsCan accepts both strings; then
        // the list reloads from page 1. Otherwise both prices are cleared without a reload. The
        // popup is dismissed in both cases.
        mFilterPopup.getView(R.id.tv_ok).setOnClickListener(v -> {
            String start = et_start.getText().toString().trim();
            String end = et_end.getText().toString().trim();
            boolean b = CheckNullUtil.checkIsCan(start, end);
            if (b) {

                start_price = start;
                end_price = end;

                page = 1;
                status = 0;
                getWareList(getSearchMap(String.valueOf(page)), TypeListActivity.this);
            }else{
                start_price = null;
                end_price = null;
            }

            if (mFilterPopup!=null && !isFinishing()){
                mFilterPopup.dismiss();
            }
        });
    }

    /**
     * Does nothing if initFilterPopup has not run. Each opening sets a dismiss listener that
     * resets the button highlights.
     */
    private void showFilterPopup(TextView view) {
        if (mFilterPopup == null) {
            return;
        }
        mFilterPopup.showAsDropDown(iv_right_title);
        mFilterPopup.showAtAnchorView(view, 2, 0, 0, 0);
        mFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDefaultScreen();
            }
        });
    }

    /**
     * Rebuilds the rows for the tapped button and marks as checked only the rows whose id equals
     * the sort_method of the last response. The same rows are copied both into popupData and into
     * the popup's own list. For tv_spec, getPopupData returns an empty list, so both lists end up
     * empty.
     */
    private void defaultCheck(TextView view) {
        List<TypePopupBean> tempData = getPopupData(view);
        for (int i = 0; i < tempData.size(); i++) {
            TypePopupBean bean = tempData.get(i);
            if (checkFilter(bean)) {
                bean.check = true;
            } else {
                bean.check = false;
            }
        }
        if (popupData != null) {
            popupData.clear();
            popupData.addAll(tempData);
        }
        List<TypePopupBean> data = typeScreenPopup.getData();
        data.clear();
        data.addAll(tempData);
        LogUtils.e(popupData.toString());

    }

    /**
     * Returns false when no response has arrived yet.
     */
    private boolean checkFilter(TypePopupBean bean) {

        if (data != null) {
            String sort_method = data.sort_method;

            if (bean.id.equals(sort_method)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty list when the source list is null or empty, or when the view is not one of
     * the three handled ids. In that last case shaixuan_type keeps its previous value.
     */
    private List<TypePopupBean> getPopupData(TextView view) {

        List<TypePopupBean> data = new ArrayList<>();
        switch (view.getId()) {
            case R.id.tv_price://价格

                shaixuan_type = 1;
                if (sort_methods!=null && sort_methods.size()>0){
                    data = WareUtils.getPopupData(sort_methods);
                }

                break;
            case R.id.tv_type://类型
                shaixuan_type = 2;

                if (brands!=null && brands.size() > 0) {

                    data = WareUtils.getPopupData(brands);
                }

                break;
            case R.id.tv_brand://品牌
                shaixuan_type = 3;
                if (specs!=null && specs.size()>0){
                    data = WareUtils.getPopupData(specs);
                }
                break;
        }

        return data;

    }

    /**
     * tv_handle runs the keyword search. The other four buttons toggle their entry in
     * choiceBeanList and open a popup.
     */
    @OnClick({R.id.tv_type, R.id.tv_price, R.id.tv_brand, R.id.tv_spec, R.id.tv_handle})
    public void topSearch(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                // changeChoiceStatus calls setDefaultScreen, which rebuilds choiceBeanList, so the
                // toggle is always applied to a fresh bean and is not kept between taps.
                choiceBean = choiceBeanList.get(1);
                choiceBean.choice = !choiceBean.choice;
                changeChoiceStatus(tvType, choiceBean.choice);
                break;
            case R.id.tv_price:
                choiceBean = choiceBeanList.get(0);
                choiceBean.choice = !choiceBean.choice;
                changeChoiceStatus(tvPrice, choiceBean.choice);
                break;
            case R.id.tv_brand:
                choiceBean = choiceBeanList.get(2);
                choiceBean.choice = !choiceBean.choice;

                changeChoiceStatus(tvBrand, choiceBean.choice);

                break;
            case R.id.tv_spec:
                choiceBean = choiceBeanList.get(3);
                choiceBean.choice = !choiceBean.choice;


                changeChoiceStatus(tvSpec, choiceBean.choice);

                break;
            case R.id.tv_handle:
                searchWare();
                break;
        }
    }


    /**
     * All four buttons are unhighlighted first, so at most one is selected. The popup rows are
     * refreshed before showing, because the popup shows whatever defaultCheck just loaded.
     */
    private void changeChoiceStatus(TextView view, boolean isChoice) {
        setDefaultScreen();
        if (isChoice) {
            view.setSelected(true);
        } else {
            view.setSelected(false);

        }

        switch (view.getId()) {
            //加载配置默认数据
            case R.id.tv_type:
                defaultCheck(view);
                showTypePopup(view);
                break;
            case R.id.tv_brand:
                defaultCheck(view);
                showTypePopup(view);
                break;
            case R.id.tv_price:
                defaultCheck(view);
                showTypePopup(view);
                break;
            case R.id.tv_spec:
                defaultCheck(view);
                showFilterPopup(view);
                break;
        }
    }

    /**
     * The sort, brand or spec popup opens only when there are rows to show.
     */
    private void showTypePopup(TextView view) {

        if (popupData != null && popupData.size() > 0) {
            if (typeScreenPopup != null) {
                typeScreenPopup.showAtAnchorView(view, 2, 0, 0, 0);
                typeScreenPopup.getBestSelectAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Called on every button tap and whenever either popup is dismissed.
     */
    private void setDefaultScreen() {
        loadChoiceData();
        tvPrice.setSelected(false);
        tvType.setSelected(false);
        tvBrand.setSelected(false);
        tvSpec.setSelected(false);
    }

    /**
     * Order matters: topSearch reads indexes 0 to 3 as price, category, brand and spec.
     */
    private void loadChoiceData() {
        choiceBeanList = new ArrayList<>();
        choiceBeanList.add(new ChoiceBean(1, "价格"));
        choiceBeanList.add(new ChoiceBean(2, "类别"));
        choiceBeanList.add(new ChoiceBean(3, "品牌"));
        choiceBeanList.add(new ChoiceBean(4, "规格"));
    }

    public class OnTabSelectorListener implements OnTabSelectListener {

        @Override
        public void onTabSelect(int position) {
            status = 0;
            switch (position) {
                case 0://全部
                    page = 1;

                    search_type = "1";
                    map = getSearchMap(String.valueOf(1));
                    getWareList(map, TypeListActivity.this);
                    break;

                case 1://搜券

                    page = 1;
                    search_type = "2";

                    map = getSearchMap(String.valueOf(1));

                    getWareList(map, TypeListActivity.this);


                    break;
            }
        }

        @Override
        public void onTabReselect(int position) {
        }
    }

    /**
     * The request is tagged with the activity. context is null for pull-to-refresh and load-more
     * and is the activity otherwise, and it is passed to LoadingJsonCallback.
     */
    final void getWareList(HashMap<String, String> map, Context context) {

        HttpUtil.doNeedSafeRequest("/api/goods/search", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<WareListBean>>(context) {

                    @Override
                    public void onSuccessConverted(ResponseDataBean<WareListBean> itemBean) {

                        data = itemBean.data;
                        loadWareListData(data);

                        // After loadWareListData, shows the empty-data text when wareList has no
                        // rows and shows the list otherwise. It re-finds the view if the bound
                        // field is null.
                        if (tvEmptyData==null){
                            tvEmptyData = findViewById(R.id.tv_empty_data);
                        }
                        if (tvEmptyData==null || rcvTypeList==null){
                            return;
                        }
                        if (wareList!=null && !wareList.isEmpty()){
                            tvEmptyData.setVisibility(View.GONE);
                            rcvTypeList.setVisibility(View.VISIBLE);
                        }else{
                            tvEmptyData.setVisibility(View.VISIBLE);
                            rcvTypeList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Undoes the page++ from a failed load-more, and never goes below page 1.
                        if (status == 2 && page > 1) {
                            page--;
                        }
                        // Stops both spinners so the refresh layout does not stay in its loading
                        // state after a failure.
                        if (smartTypelist != null) {
                            smartTypelist.finishRefresh();
                            smartTypelist.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * A null body or a null goods list only stops the spinners and leaves the current rows as they
     * are.
     */
    private void loadWareListData(WareListBean data) {
        if (data == null) {
            if (smartTypelist != null) {
                smartTypelist.finishRefresh();
                smartTypelist.finishLoadMore();
            }
            return;
        }

        List<TaobaoGoodsBean> items = data.goods_items;
        // sort_methods is replaced on every response, while brands and specs below are set only
        // while they are still empty, so the first non-empty lists are kept.
        this.sort_methods = data.sort_methods;

        if (items == null) {
            if (smartTypelist != null) {
                smartTypelist.finishRefresh();
                smartTypelist.finishLoadMore();
            }
            return;
        }
        /*首先初始化品牌、规格*/
        if (brands == null || brands.isEmpty()) {
            this.brands = data.brands;
        }
        if (specs == null || specs.isEmpty()) {
            this.specs = data.norms;
        }
        // Mode 1 replaces the contents of the same list the adapter holds, so notifyDataSetChanged
        // is enough and the scroll-independent adapter is reused.
        if (status == 1) {
            //下拉刷新
            if (smartTypelist != null) {
                smartTypelist.finishLoadMore();
                smartTypelist.finishRefresh();
            }
            if (wareList != null) {
                wareList.clear();
                wareList.addAll(items);
            }

            //刷新数据
            if (typeListAdapter != null) {
                typeListAdapter.notifyDataSetChanged();
            }
            return;
        } else if (status == 2) {

            if (smartTypelist != null) {
                smartTypelist.finishLoadMore();
                smartTypelist.finishRefresh();
            }

            // An empty page in mode 2 marks the footer as having no more data, if a footer exists,
            // and adds no rows.
            if (items.size() <= 0) {
                if (footView!=null){
                    //没有更多数据
                    footView.setState(2);
                }
            } else {
                if (wareList != null) {
                    wareList.addAll(items);
                }
                //刷新数据
                if (typeListAdapter != null) {
                    typeListAdapter.notifyDataSetChanged();
                }
            }

            return;
        } else {
            // Mode 0 makes wareList the response list itself and builds a new adapter on it, so
            // later refreshes and appends change this list. etvType is hidden in both branches;
            // the empty state is shown by tvEmptyData in onSuccessConverted.
            wareList = items;
            if (wareList != null && wareList.size() > 0) {
                rcvTypeList.setVisibility(View.VISIBLE);
                etvType.setVisibility(View.GONE);
            } else {
                rcvTypeList.setVisibility(View.GONE);
                etvType.setVisibility(View.GONE);

            }

            //加载要数据
            if (wareList == null) {
                wareList = new ArrayList<>();
            }

            typeListAdapter = new GoodsItemLinearAdapter(TypeListActivity.this, wareList);
            typeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TaobaoGoodsBean taobaoGoodsBean = (TaobaoGoodsBean) adapter.getItem(position);
                    // Opens the goods detail screen only when mContext is an Activity, passing the
                    // item's id, the item and its goods_type.
                    if (mContext instanceof Activity) {
                        MyRouter.GOODS_DETAIL((Activity) mContext,taobaoGoodsBean.id,taobaoGoodsBean,taobaoGoodsBean.goods_type);
                    }

                }
            });
            rcvTypeList.setAdapter(typeListAdapter);

        }
    }

    /**
     * Builds the request parameters from the current fields. Null fields are left out, while the
     * prices and goods_type are also left out when empty. spec_id is sent as "norms_id", and
     * search_taobao is always included. For example, page "1" with category_id "5" and nothing
     * else set gives page=1, category_id=5, search_taobao=n.
     */
    final HashMap<String, String> getSearchMap(String page) {
        HashMap<String, String> map = new HashMap<>();

        if (page != null) {
            map.put("page", page);
        }

        if (category_id != null) {
            map.put("category_id", category_id);//商品所属分类
        }
        if (brand_id != null) {
            map.put("brand_id", brand_id);//分类品牌
        }
        if (spec_id != null) {
            map.put("norms_id", spec_id);//商品规格
        }

        if (sort_method != null) {
            map.put("sort_method", sort_method);//排序方式
        }
        if (keywords != null) {
            map.put("keywords", keywords);//搜索关键词
        }

        if (search_filter != null) {
            map.put("search_filter", search_filter);//搜索关键词
        }
        if (search_type != null) {
            map.put("search_type", search_type);//搜索类型 1搜索商品；2代表搜索领券中心
        }

        if (!StringUtil.isEmpty(start_price)) {
            map.put("start_price", start_price);
        }

        if (!StringUtil.isEmpty(end_price)) {
            map.put("end_price", end_price);
        }

        if (!StringUtil.isEmpty(goods_type)) {
            map.put("goods_type", goods_type);//商品类型
        }
        if (is_recommend!=null){
            map.put("is_recommend",is_recommend);
        }
        map.put("search_taobao",search_taobao);



        return map;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box hides the delete icon and empties keywords, but does not reload the
            // list.
            if (TextUtils.isEmpty(s)) {
                ivDel.setVisibility(View.GONE);
                keywords = "";
            } else {
                ivDel.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 1000 ms refresh and load-more runnables so they do not call
        // getWareList after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (etTitle != null) {
            Tools.closeSystemKeyBoard(this, etTitle);
        }
    }

    /**
     * Runs on the main thread for events tagged "user_change". status 1 makes the response replace
     * the rows in the existing adapter, starting again from page 1.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "user_change")
    void refreshByUserchange(DefaultEvent event){
        try {
            status = 1;
            page = 1;

            getWareList(getSearchMap(String.valueOf(page)), TypeListActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
