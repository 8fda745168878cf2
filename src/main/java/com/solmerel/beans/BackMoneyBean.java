package com.solmerel.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 申请退款 (/api/order/refund): the reasons to pick from and the order's goods.
 */
public class BackMoneyBean {
    public String checkbox_notice;
    public List<ReasonBean> reason;
    public List<GoodsListBean> goodsList;

    public static class ReasonBean implements IPickerViewData {
        public String text;

        @Override
        public String getPickerViewText() {
            return text;
        }
    }

    public static class GoodsListBean {
        public String og_id;
        public String goods_name;
        public String goods_price;
        /** Client state: whether the row is chosen for the refund. */
        public boolean isChecked;
    }
}
