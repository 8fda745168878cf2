/*
 * A row of the home list for BaseQuickAdapter's multi-type lists. The type given to the
 * constructor is what getItemType reports, and the caller sets the one field that type shows. The
 * other fields stay null for that row.
 */
package com.solmerel.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * One row of the home list. The view type picks which field the row shows: 1 indexMenu, 2
 * samllAds, 3 bigAds, 4 and 5 cateBean.
 */
public class HomeItemBean implements MultiItemEntity {
    public ArrayList<IndexDataBean.BannerBean> indexMenu;
    public ArrayList<IndexDataBean.BannerBean> samllAds;
    public ArrayList<IndexDataBean.BannerBean> bigAds;
    public HomeCatBean cateBean;

    /**
     * This is fixed at construction, so a row can never change its view type.
     */
    private final int mType;

    public HomeItemBean(int type) {
        mType = type;
    }

    public void setIndexMenu(ArrayList<IndexDataBean.BannerBean> indexMenu) {
        this.indexMenu = indexMenu;
    }

    public void setSamllAds(ArrayList<IndexDataBean.BannerBean> samllAds) {
        this.samllAds = samllAds;
    }

    public void setBigAds(ArrayList<IndexDataBean.BannerBean> bigAds) {
        this.bigAds = bigAds;
    }

    public void setCategory(HomeCatBean bean) {
        this.cateBean = bean;
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
