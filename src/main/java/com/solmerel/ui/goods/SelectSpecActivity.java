/*
 * Spec picker for one goods item, opened with a "goodsBean" extra and a "type" extra that defaults
 * to TYPE_SELECT_SPEC. Each spec group is a row of the outer list, with its values laid out as
 * chips in an inner list. The choice for each row is kept in mSpecMap, keyed by row index. Once
 * every row has a choice, specQuery sends the combination to /api/goods/product, and the returned
 * SpecQueryBean sets the stock text and the quantity limit. When the user confirms, the bean and
 * the typed quantity are posted on EventBus, and the screen closes.
 */
package com.solmerel.ui.goods;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.GoodsDetailBean;
import com.solmerel.beans.SpecQueryBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.InputFilterMinMax;
import com.solmerel.utils.JsonParser;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@Route(path = "/goods/spec")
public class SelectSpecActivity extends BaseActivity {
    @BindView(R.id.rv_spec)
    RecyclerView rvSpec;
    @BindView(R.id.tv_sellOver)
    TextView tvSellOver;
    @BindView(R.id.tv_name_goods)
    TextView tvNameGoods;
    @BindView(R.id.tv_addCart)
    TextView tvAddCart;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_subtract_item)
    TextView tvSubtractItem;
    @BindView(R.id.tv_num_item)
    EditText etNumItem;
    @BindView(R.id.tv_add_item)
    TextView tvAddItem;
    public static final int TYPE_ADD_CART = 1;
    public static final int TYPE_BUY = 2;
    public static final int TYPE_SELECT_SPEC = 3;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_store_num_goods)
    TextView tvStoreNumGoods;
    @BindView(R.id.iv_goods_pic)
    ImageView ivGoodsPic;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;
    @BindView(R.id.tvSellPrice)
    TextView tvSellPrice;
    @BindView(R.id.tvMarkPrice)
    TextView tvMarkPrice;
    /**
     * The spec groups copied from the goods bean; these are the outer list's rows.
     */
    private List<GoodsDetailBean.SpecBean> mSpec;
    private MyAdapter mAdapter;
    public GoodsDetailBean mCurGoodsBean;
    /**
     * The product returned for the current spec combination. It is set to null while a query is
     * pending, so addCart and buy do nothing until the reply arrives.
     */
    private SpecQueryBean mSpecQueryBean;
    /**
     * A reused buffer holding the specData of each chosen value, in row order; it is rebuilt on
     * every query.
     */
    private List<GoodsDetailBean.SpecBean.ValueBean.SpecDataBean> mSelectList;
    /**
     * Maps an outer row index to the value chosen in that row. specQuery reads keys 0 to n-1, so
     * each row must have an entry before a query is sent.
     */
    private Map<Integer, GoodsDetailBean.SpecBean.ValueBean> mSpecMap;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private int mType;

    {
        // Created per instance, so they already exist before initView copies data into them.
        mSpec = new ArrayList<>();
        mSelectList = new ArrayList<>();
        mSpecMap = new HashMap<>();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_select_spec);
    }

    @Override
    protected void initView() {
        // A missing goods bean closes the screen at once, before any view is filled in.
        mCurGoodsBean = (GoodsDetailBean) getIntent().getSerializableExtra("goodsBean");
        mType = getIntent().getIntExtra("type", TYPE_SELECT_SPEC);
        if (null == mCurGoodsBean) {
            ToastUtil.show("获取商品数据失败,请重试");
            finish();
            return;
        }
        if (mCurGoodsBean.spec != null) {
            mSpec.addAll(mCurGoodsBean.spec);
        }
        // Only when isZhiY() is true is the stock count shown and the quantity field limited to
        // the range 1 to store_nums.
        tvStoreNumGoods.setVisibility(mCurGoodsBean.isZhiY() ? View.VISIBLE : View.GONE);
        // Called with isSellOver false, so the mode buttons show until the first stock reply
        // decides whether the item is sold out.
        showBtn(mType, false);
        etNumItem.setText("1");
        tvNameGoods.setText(mCurGoodsBean.name);
        GlideUtil.load(SelectSpecActivity.this, mCurGoodsBean.img, ivGoodsPic);
        tvSellPrice.setText(GoodsHelper.getGoodsDetailSellPrice(mCurGoodsBean));
        tvMarkPrice.setText("市场价¥" + GoodsHelper.getMarkPrice(mCurGoodsBean));
        tvStoreNumGoods.setText("库存" + mCurGoodsBean.store_nums);
        if (mCurGoodsBean.isZhiY()) {
            etNumItem.setFilters(new InputFilter[]{new InputFilterMinMax("1", mCurGoodsBean.store_nums)});
        }
        // The cursor stays hidden until the field is tapped.
        etNumItem.setCursorVisible(false);
        etNumItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etNumItem.setCursorVisible(true);
            }
        });
        initData(mCurGoodsBean.store_nums);
    }

    /**
     * When isSellOver is true, all action buttons are hidden and only tvSellOver is shown.
     * Otherwise TYPE_ADD_CART and TYPE_BUY both show only tvConfirm, whose click is routed by
     * confirm(mType), and TYPE_SELECT_SPEC shows only tvBuy.
     */
    private void showBtn(int type, boolean isSellOver) {
        if (isSellOver) {
            tvConfirm.setVisibility(View.GONE);
            tvAddCart.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
            tvSellOver.setVisibility(View.VISIBLE);
            return;
        } else {
            tvSellOver.setVisibility(View.GONE);
        }
        switch (type) {
            case TYPE_ADD_CART:
                tvConfirm.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                tvBuy.setVisibility(View.GONE);
                break;
            case TYPE_BUY:
                tvConfirm.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                tvBuy.setVisibility(View.GONE);
                break;
            case TYPE_SELECT_SPEC:
                tvConfirm.setVisibility(View.GONE);
                tvAddCart.setVisibility(View.GONE);
                tvBuy.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * num is the goods-level stock, used only when the item has no spec groups.
     */
    private void initData(String num) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvSpec.setLayoutManager(layoutManager);
        mAdapter = new MyAdapter(R.layout.item_goods_detail_spec);
        rvSpec.setAdapter(mAdapter);
        mAdapter.setNewData(mSpec);
        if (mSpec.size() > 0) {
            rvSpec.setVisibility(View.VISIBLE);
            for (int i = 0; i < mSpec.size(); i++) {
                // The first value of each group is preselected, which matches SpecSelectAdapter
                // marking position 0 as checked. This requires each group to have at least one
                // value.
                mSpecMap.put(i, mSpec.get(i).value.get(0));
            }
            specQuery();
        } else {
            // With no spec groups there is nothing to query, so a local bean with product_id "0"
            // and the goods stock stands in for the server reply.
            mSpecQueryBean = new SpecQueryBean();
            mSpecQueryBean.product_id = "0";
            mSpecQueryBean.store_nums = num;
            rvSpec.setVisibility(View.GONE);
        }
    }


    private ChipsLayoutManager createManager() {
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setScrollingEnabled(false)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int i) {
                        // Every chip is left-aligned within its row.
                        return Gravity.LEFT;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();
        return chipsLayoutManager;
    }

    @OnClick({R.id.rl_parent, R.id.tv_subtract_item, R.id.tv_add_item, R.id.tv_addCart, R.id.tv_buy,
            R.id.tv_confirm, R.id.iv_delete, R.id.rl_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_parent:
            // Tapping outside the panel, or the delete icon, closes the screen without posting
            // anything. rl_content is bound as well but falls to default, so taps on it do
            // nothing.
            case R.id.iv_delete:
                finish();
                break;
            case R.id.tv_addCart:
                addCart();
                break;
            case R.id.tv_buy:
                buy();
                break;
            case R.id.tv_subtract_item:
                // Unparsable text leaves iSub at 0, so nothing changes. For example, "3" becomes
                // "2", and "1" stays at 1 because the quantity never goes below 1.
                int iSub = 0;
                try {
                    iSub = Integer.parseInt(etNumItem.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (iSub > 1) {
                    etNumItem.setText("" + (--iSub));
                }
                break;
            case R.id.tv_add_item:
                int iAdd = 0;
                try {
                    iAdd = Integer.parseInt(etNumItem.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The upper limit comes from the last query reply. While a query is pending,
                // mSpecQueryBean is null; the exception is caught, the limit stays 0 and adding
                // does nothing. With store_nums "5", "4" becomes "5", and "5" stays.
                int iStoreNum = 0;
                try {
                    iStoreNum = Integer.parseInt(mSpecQueryBean.store_nums);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iAdd < iStoreNum) {
                    etNumItem.setText("" + (++iAdd));
                }
                break;
            case R.id.tv_confirm:
                confirm(mType);
                break;
            default:
                break;
        }
    }

    /**
     * In TYPE_SELECT_SPEC mode nothing happens here, but that mode hides tvConfirm anyway.
     */
    private void confirm(int type) {
        switch (type) {
            case TYPE_ADD_CART:
                addCart();
                break;
            case TYPE_BUY:
                buy();
                break;
            default:
                break;
        }
    }

    private void addCart() {
        // This returns early while a query is pending or has failed. Otherwise the raw field text
        // becomes the quantity, and the bean is posted under the add-to-cart tag before the screen
        // closes.
        if (null == mSpecQueryBean) return;
        mSpecQueryBean.num = etNumItem.getText().toString();
        EventBus.getDefault().post(mSpecQueryBean, "evenbus_add_goods_cart");
        finish();
    }

    private void buy() {
        // Same as addCart but posted under the buy tag. The listener for that tag decides what
        // happens next.
        if (null == mSpecQueryBean) return;
        mSpecQueryBean.num = etNumItem.getText().toString();
        EventBus.getDefault().post(mSpecQueryBean, "evenbus_buy_goods_on_time");
        finish();
    }

    private void specQuery() {
        mSelectList.clear();
        // The query waits until every row has a chosen value; in practice initData fills them all
        // first.
        if (mSpecMap.size() < mSpec.size()) {
            return;
        }
        for (int j = 0; j < mSpecMap.size(); j++) {
            GoodsDetailBean.SpecBean.ValueBean valueBean = mSpecMap.get(j);
            mSelectList.add(valueBean.specData);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mCurGoodsBean.id);
        String json = JsonParser.getJsonArryStr(mSelectList);
        params.put("specJSON", json);
        // The old result is cleared before the request, so confirming during the request cannot
        // post stale stock or product data.
        mSpecQueryBean = null;
        HttpUtil.doSafeRequest("/api/goods/product", params).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<SpecQueryBean>>(this) {

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SpecQueryBean> specQueryBeanResponseData) {
                // The quantity typed so far is copied into the new bean. A stock count that fails
                // to parse counts as 0, which shows the sold-out state.
                mSpecQueryBean = specQueryBeanResponseData.data;
                int storeNum = 0;
                try {
                    storeNum = Integer.parseInt(mSpecQueryBean.store_nums);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvStoreNumGoods.setText("库存" + storeNum + "件");
                mSpecQueryBean.num = etNumItem.getText().toString();
                showBtn(mType, storeNum < 1);
            }
        });
    }

    /**
     * Tracks which value in one spec row is checked, by adapter position. Click handling keeps at
     * most one position set per row.
     */
    public class SpecSelectAdapter extends BaseQuickAdapter<GoodsDetailBean.SpecBean.ValueBean, BaseViewHolder> {

        public SparseBooleanArray booleanArray = new SparseBooleanArray();

        public SpecSelectAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
            // Position 0 starts checked, matching the default choice made in initData.
            booleanArray.put(0, true);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsDetailBean.SpecBean.ValueBean item) {
            helper.setChecked(R.id.cb_name_spec, booleanArray.get(helper.getLayoutPosition()));
            helper.setText(R.id.cb_name_spec, item.value);
        }

        public SparseBooleanArray getBooleanArray() {
            return booleanArray;
        }
    }

    /**
     * Binds one spec group per row: its name plus an inner chip list of its values, whose
     * selection feeds mSpecMap and triggers a new query.
     */
    private class MyAdapter extends BaseQuickAdapter<GoodsDetailBean.SpecBean, BaseViewHolder> {

        public MyAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final GoodsDetailBean.SpecBean item) {
            helper.setText(R.id.tv_name_spec, item.name);
            RecyclerView rv = helper.getView(R.id.rv_spec_item);
            // A recycled row already has an inner adapter, so the listener and layout manager are
            // created only on first bind.
            if (null == rv.getAdapter()) {
                final ArrayList<GoodsDetailBean.SpecBean.ValueBean> value = item.value;
                rv.setLayoutManager(createManager());
                final SpecSelectAdapter selectAdapter = new SpecSelectAdapter(R.layout.item_goods_detail_spec_child);
                rv.setAdapter(selectAdapter);
                rv.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        boolean selected = ((SpecSelectAdapter) adapter).getBooleanArray().get(position);
                        // Tapping the value that is already checked does not send a new query.
                        if (selected) return;
                        ((SpecSelectAdapter) adapter).getBooleanArray().clear();
                        ((SpecSelectAdapter) adapter).getBooleanArray().put(position, true);
                        adapter.notifyDataSetChanged();
                        GoodsDetailBean.SpecBean.ValueBean valueBean = (GoodsDetailBean.SpecBean.ValueBean) adapter.getItem(position);
                        // helper.getLayoutPosition() is read at click time, so the choice is
                        // stored under the row's current position.
                        mSpecMap.put(helper.getLayoutPosition(), valueBean);
                        specQuery();
                    }
                });
                selectAdapter.setNewData(item.value);
            } else {
                // For a reused row, the checked flag is rebuilt from this row's stored choice.
                // indexOf finds that value in the row's own value list.
                BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                ((SpecSelectAdapter) adapter).getBooleanArray().clear();
                ((SpecSelectAdapter) adapter).getBooleanArray().put(item.value.indexOf(mSpecMap.get(helper.getLayoutPosition())), true);
                ArrayList list = item.value;
                adapter.setNewData(list);
            }
        }
    }
}
