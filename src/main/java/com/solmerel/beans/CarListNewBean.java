package com.solmerel.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the cart (see CarListBean.initMultipleItem), with its own selection and checkout.
 */
public class CarListNewBean {
    /** Group type, sent as "type" when the whole group is (de)selected. */
    public String type;
    public List<CarListBean.ItemsBean> items = new ArrayList<>();
    /** The group's selected rows. */
    public List<CarListBean.ItemsBean> mSelectList = new ArrayList<>();
    /** Number of rows in the group. */
    public int mNum;

    public CarListNewBean(String type) {
        this.type = type;
    }

    void add(CarListBean.ItemsBean item) {
        items.add(item);
        if ("y".equals(item.status)) {
            mSelectList.add(item);
        }
        mNum = items.size();
    }

    /** How many rows go to checkout: the selected ones. */
    public int getGoPayCount() {
        return mSelectList.size();
    }
}
