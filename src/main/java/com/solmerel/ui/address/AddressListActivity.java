/*
 * Lists the user's delivery addresses from /api/user/address and lets each be deleted, edited, set
 * as default or picked. The isSelect extra makes a row tap post that address on two event bus tags
 * and close. The isJd extra adds type "1" to the request and sends edit and add to
 * EditAddressJDActivity instead of AddAddressActivity. defaultPosition tracks the single row
 * marked default, so setting a new default can clear the old one locally without a reload. The
 * list reloads on pull-to-refresh and whenever the refreshAddressList tag is posted.
 */
package com.solmerel.ui.address;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.AlertUtil;
import com.solmerel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 收货地址 列表
 */

@Route(path = "/user/address")
public class AddressListActivity extends BaseActivity {


    /**
     * Tag posted by the edit screen after a save; refreshAddressList subscribes to it.
     */
    public static final String evenbus_refresh_address_list = "refreshAddressList";
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;

    private DeliveryAddressAdapter mAdapter;
    /**
     * Whether the address chosen for deletion was the default, recorded when the delete is
     * confirmed.
     */
    private boolean isDefault = false;

    /**
     * Adapter index of the default row, or -1 when no row is default. Loads, deletes and default
     * changes keep it in step with the rows.
     */
    private int defaultPosition = -1;

    boolean isSelect = false;
    boolean isJd = false;
    /**
     * Address id handed in by the order page; deleting that same address notifies the order page.
     */
    private String mIntentAddressId;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_address_list);
    }


    @Override
    protected void initView() {
        tvTitle.setText("收货地址");

        isSelect = getIntent().getBooleanExtra("isSelect", false);
        isJd = getIntent().getBooleanExtra("isJd", false);
        mIntentAddressId = getIntent().getStringExtra("id");

        initAdapter();

        getAddressList();

        refreshLayout.setOnRefreshListener(() -> getAddressList());
    }

    private void initAdapter() {
        mAdapter = new DeliveryAddressAdapter(R.layout.activity_delivery_address_list_item, isSelect);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // The adapter shows this view whenever the list is empty.
        if (mAdapter.getEmptyView()==null){
            View mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_no_msg, null);
            mAdapter.setEmptyView(mEmptyView);
        }
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adp, View view, int position) {
                // Outside select mode a row tap does nothing. In select mode the address goes to
                // both the order and goods detail listeners.
                if (isSelect) {
                    EventBus.getDefault().post(mAdapter.getItem(position), "write_order_select_address");
                    EventBus.getDefault().post(mAdapter.getItem(position), "evenbus_goods_detail_select_address");
                    finish();
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adp, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_delete:
                        showDialog(mAdapter.getItem(position).id, position);
                        break;
                    case R.id.ll_edit:
                        if (isJd) {
                            EditAddressJDActivity.start(AddressListActivity.this, mAdapter.getItem(position).id);

                        } else {
                            AddAddressActivity.start(AddressListActivity.this, mAdapter.getItem(position).id);

                        }
                        break;
                    case R.id.radio_default_address:
                        setDefault(position);
                        break;
                }
            }
        });


    }


    /*支持删除*/
    private void showDialog(String id, int position) {
        AlertUtil.show(mContext, "确认要删除地址吗？", "取消", "确定", (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Read before the request because the row is removed once the delete succeeds.
                    isDefault = checkDefault(mAdapter.getItem(position));
                    deleteAddress(id, position);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        });
    }

    private boolean checkDefault(CurAddressBean item) {
        if (TextUtils.equals(item.is_default, "y")) {
            return true;
        }
        return false;
    }


    @OnClick({R.id.ic_back, R.id.tv_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.tv_add_address:
                if (isJd) {
                    EditAddressJDActivity.start(this);
                } else {
                    AddAddressActivity.start(this);
                }
                break;
        }
    }

    private void getAddressList() {
        HashMap<String, String> map = new HashMap<>();

        // In isJd mode the request carries type "1"; otherwise the map is sent empty.
        if (isJd) {
            map.put("type", "1");
        }

        HttpUtil.doSafeRequest("/api/user/address", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<List<CurAddressBean>>>(this) {
            @Override
            public void onError(int ret, String error_msg) {
                ToastUtil.show(error_msg);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<List<CurAddressBean>> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // Reset before the new data is bound; defaultPosition is taken from the data, so a
                // default row that is never bound still counts.
                mAdapter.defaultPosition = -1;
                mAdapter.setNewData(responseDataBean.data);
                defaultPosition = -1;
                // The scan keeps the last row with is_default "y", so if the server marks several,
                // the highest index is tracked.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (TextUtils.equals(mAdapter.getItem(i).is_default, "y")) defaultPosition = i;
                }
            }
        });
    }

    /**
     * Replaces the tracked index without touching any row's is_default value.
     */
    public void setDefaultPosition(int pos) {
        this.defaultPosition = pos;
    }

    private void deleteAddress(String id, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.doSafeRequest("/api/user/deladdress", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this) {
            @Override
            public void onError(int ret, String error_msg) {
                ToastUtil.show(error_msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                ToastUtil.show("删除成功");
                // Rows after the removed one shift down by one, so the tracked default follows.
                // For example, with the default at 3, deleting row 1 moves it to 2, and deleting
                // row 3 itself leaves none.
                mAdapter.remove(position);
                if (position < defaultPosition) {
                    defaultPosition--;
                } else if (position == defaultPosition) {
                    defaultPosition = -1;
                }

                /* 当删除地址的id和确认订单页面的地址id是一致的时候，刷新该页面 （收货地址已经被删除！） */
                if (!TextUtils.isEmpty(mIntentAddressId)) {
                    if (TextUtils.equals(mIntentAddressId, id))
                        EventBus.getDefault().post(new DefaultEvent(), "write_order_remove_address");
                }

            }
        });
    }

    /**
     * Toggles the default by saving the whole address again, every field unchanged except
     * is_default.
     */
    private void setDefault(int position) {  //设置默认地址
        CurAddressBean currAddress = mAdapter.getItem(position);
        saveAddress(currAddress.id, currAddress.accept_name, currAddress.province,
                currAddress.city, currAddress.area, currAddress.address,
                currAddress.telphone, position);

    }

    private void saveAddress(String mAddressId, String accept_name, String provenceId, String cityId, String areaId, String address, String telphone, final int position) {
        String is_default = "y";
        // A row that is already default is sent as "n", so tapping it again clears it; any other
        // row is sent as "y".
        if (mAdapter.getItem(position).is_default.equals("y")) {
            is_default = "n";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mAddressId);
        map.put("accept_name", accept_name);
        map.put("zip", "");
        map.put("telphone", telphone);
        map.put("province", provenceId);
        map.put("city", cityId);
        map.put("area", areaId);
        map.put("address", address);
        map.put("is_default", is_default);

        HttpUtil.doSafeRequest("/api/user/saveaddress", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this) {
            @Override
            public void onError(int ret, String error_msg) {
                ToastUtil.show(error_msg);
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                // Rebinding from the unchanged data puts the radio button back to its old state
                // after a failed request.
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                ToastUtil.show("设置成功");
                // The flag is flipped locally to match what was sent, so no reload is needed.
                CurAddressBean curAddressBean = mAdapter.getItem(position);
                if (curAddressBean.is_default.equals("y"))
                    curAddressBean.is_default = "n";
                else
                    curAddressBean.is_default = "y";

                mAdapter.notifyItemChanged(position);

                //只保留一个默认地址
                if (defaultPosition == position) {  //表示当前确认为默认地址的是之前一样的地址
                    // The tapped row was the default and has just been cleared, so now no row is
                    // default.
                    defaultPosition = -1;
                } else {
                    // Another row was default, so its flag is cleared and redrawn. For example,
                    // with default 2, setting row 5 leaves only 5 marked "y" and defaultPosition
                    // at 5.
                    if (defaultPosition > -1) {
                        CurAddressBean defaultAddressBean = mAdapter.getItem(defaultPosition);
                        if (defaultAddressBean != null) {
                            defaultAddressBean.is_default = "n";
                        }
                        mAdapter.notifyItemChanged(defaultPosition);
                        defaultPosition = position;
                    } else {
                        defaultPosition = position;
                    }
                }

            }
        });
    }

    /**
     * Delivered on the main thread, so the reload is started from the UI thread after the edit
     * screen saves.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = evenbus_refresh_address_list)
    public void refreshAddressList(String tag) {
        getAddressList();
    }


}
