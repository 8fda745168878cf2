/*
 * Screen with a layout toggle button and a row of filter labels whose icons show their state.
 * initView sets the toggle icon from switch_status, then builds four choice entries and gives the
 * type, brand and spec labels a default icon. Clicks arrive through topSearch: the handle flips
 * switch_status and redraws its icon, the price label flips the choice flag of the first entry and
 * redraws its icon, and the title opens goods search. The res field is shared scratch holding
 * whichever icon was set last. Views are bound in onCreateView and released in onDestroyView.
 */
package com.solmerel.ui.main.type;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.search.ChoiceBean;
import com.solmerel.utils.iconswitch.SwitchIconUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends BaseFragment {
    private String mTag;

    @BindView(R.id.tv_handle)
    TextView tvHandle;
    @BindView(R.id.elv_type_navigator)
    ExpandableListView elvTypeNavigator;
    @BindView(R.id.rcv_type_list)
    RecyclerView rcvTypeList;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    Unbinder unbinder;

    /**
     * False at start, so the handle first shows tab_cart_s_v2; each handle tap inverts it.
     */
    private boolean switch_status = false;
    private int res;

    private List<ChoiceBean> choiceBeanList;
    private ChoiceBean choiceBean;

    /**
     * The index is stored in mTag directly; no arguments bundle is set on the fragment.
     */
    public static Fragment getIns(String index) {
        TypeFragment typeFragment = new TypeFragment();
        typeFragment.mTag = index;

        return typeFragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_type;
    }

    @Override
    protected void initView(View rootView) {

        switchDiffContent();

        loadChoiceData();
    }

    private void changeChoiceStatus(TextView tv, boolean isChoice) {

        // Only the price label has a two-state icon; any other label gets one fixed icon whatever
        // isChoice is.
        if (tv.equals(tvPrice)) {
            res = getCurrRes(isChoice);
        } else {
            res = getSameCurrRes();
        }

        setCurrIcon(tv, res);
    }

    private void setCurrIcon(TextView tv, int res) {
        SwitchIconUtil.switchIcon(getContext(), res, 0, 0, 40, 40, tv,
                3);
    }

    private int getCurrRes(boolean isChoice) {
        if (isChoice) {
            return R.drawable.tab_cart_s_v2;
        }
        return R.drawable.tab_cart_n_v2;
    }

    private int getSameCurrRes() {
        return R.drawable.tab_home_n_v2;
    }

    /**
     * Order matters: the price click reads the entry at index 0.
     */
    private void loadChoiceData() {
        choiceBeanList = new ArrayList<>();

        choiceBeanList.add(new ChoiceBean(1, "价格"));
        choiceBeanList.add(new ChoiceBean(2, "类别"));
        choiceBeanList.add(new ChoiceBean(3, "品牌"));
        choiceBeanList.add(new ChoiceBean(4, "规格"));

        // The price label is not set here; its icon is first set by changeChoiceStatus on the
        // first price tap.
        res = R.drawable.tab_cart_n_v2;
        setCurrIcon(tvType, res);
        setCurrIcon(tvBrand, res);
        setCurrIcon(tvSpec, res);
    }

    @OnClick({R.id.tv_title, R.id.tv_handle, R.id.tv_price, R.id.tv_type, R.id.tv_brand, R.id.tv_spec})
    public void topSearch(View view) {
        switch (view.getId()) {
            case R.id.tv_handle:
                switch_status = !switch_status;
                switchDiffContent();
                break;

            case R.id.tv_price:
                // The stored flag is flipped and its new value passed on, so successive taps
                // alternate the price icon between tab_cart_s_v2 and tab_cart_n_v2.
                choiceBean = choiceBeanList.get(0);
                choiceBean.setChoice(!choiceBean.isChoice());

                changeChoiceStatus(tvPrice, choiceBean.isChoice());
                break;

            case R.id.tv_title:
                MyRouter.GOODS_SEARCH(false);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding follows super.onCreateView because that supplies the root view; the annotated
        // fields stay null until bind returns.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields and removes the click listeners; a second call would
        // throw.
        unbinder.unbind();
    }

    private void switchDiffContent() {
        // True maps to tab_cart_n_v2 and false to tab_cart_s_v2, so the starting state shows the
        // selected-looking icon.
        if (switch_status) {
            res = R.drawable.tab_cart_n_v2;
        } else {
            res = R.drawable.tab_cart_s_v2;
        }
        SwitchIconUtil.switchIcon(getContext(), res, 0, 0, 60, 60, tvHandle,
                2);
    }
}
