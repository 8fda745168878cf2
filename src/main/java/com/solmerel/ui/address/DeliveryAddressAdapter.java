/*
 * Binds each CurAddressBean to a list row: recipient, joined address, phone, and a default-address
 * toggle whose label and colour follow is_default. Taps on edit, delete and the toggle are only
 * registered here; the host reacts to them through the base adapter's child-click listener.
 * Binding the default row also pushes its position to the host activity.
 */
package com.solmerel.ui.address;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.MainApp;
import com.solmerel.R;

public class DeliveryAddressAdapter extends MyRecyclerAdapter<CurAddressBean> {
    /**
     * When true, rl_set_address is hidden in every row.
     */
    private boolean isSelect;
    /**
     * Stays -1 until a row with is_default "y" is bound; after that it holds the layout position
     * of the last such row bound.
     */
    public int defaultPosition = -1;
    public DeliveryAddressAdapter(int layoutResId, boolean isSelect) {
        super(layoutResId);
        this.isSelect = isSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, CurAddressBean address) {
        helper.setText(R.id.tv_name, address.accept_name);
        // Names are joined with no separator, e.g. "A" + "B" + "C" + "" + "D". getTownName
        // supplies "" for a missing town.
        helper.setText(R.id.tv_address, address.province_name + address.city_name + address.area_name + address.getTownName() + address.address);
        helper.setText(R.id.tv_mobile, address.telphone);
        helper.getView(R.id.rl_set_address).setVisibility(isSelect ? View.GONE : View.VISIBLE);
        // Only the exact value "y" counts as default; null or any other value falls to the "set as
        // default" branch.
        if (TextUtils.equals(address.is_default, "y")) {
            helper.setChecked(R.id.radio_default_address, true);
            helper.setText(R.id.radio_default_address, "默认地址");
            helper.setTextColor(R.id.radio_default_address, MainApp.getInstance().getResources().getColor(R.color.color_ff6600));
            defaultPosition = helper.getLayoutPosition();
            // mContext is cast without a check, so the host must be AddressListActivity or binding
            // a default row throws ClassCastException.
            AddressListActivity addressListActivity = (AddressListActivity) mContext;
            addressListActivity.setDefaultPosition(defaultPosition);
        } else {
            helper.setChecked(R.id.radio_default_address, false);
            helper.setText(R.id.radio_default_address, "设为默认");
            helper.setTextColor(R.id.radio_default_address, MainApp.getInstance().getResources().getColor(R.color.color_333333));
        }

        // The three views are registered each time a row is bound, so rebound rows keep reporting
        // their taps.
        helper.addOnClickListener(R.id.ll_edit);
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.radio_default_address);
    }

}
