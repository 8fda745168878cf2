/*
 * Holds the options for a return request: notices, reasons, refund types and the returnable goods.
 * Each goods entry and each refund type has a boolean selection flag.
 */
package com.solmerel.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class ReturnInfoBean {
    public int order_id;
    public String notice;
    public String checkbox_notice;
    /**
     * Typed Object, so its runtime type must be checked before use.
     */
    public Object mustall;
    public List<ReasonBean> reason;
    public List<RefundTypeBean> refund_type;
    public List<GoodsListBean> goodsList;


    public class RefundTypeBean {
        public String name;
        public String value;
        public boolean ischecked;
    }

    /**
     * Implements IPickerViewData, so a picker shows each reason by its text field.
     */
    public class ReasonBean implements IPickerViewData {
        public String text;

        @Override
        public String getPickerViewText() {
            return text;
        }
    }

    public static class GoodsListBean {
        public String og_id;
        public String img;
        public String goods_name;
        public boolean isChecked;
        public String goods_id;
        public String goods_array;
        public String goods_price;
        public String goods_nums;
    }
}
