/*
 * Base for the tab-strip adapters. It holds the title list and an optional click listener, and
 * takes the tab count from the list's size, so edits to that list show up after
 * notifyDataSetChanged.
 */
package com.solmerel.ui.special;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class MyTabAdapter extends CommonNavigatorAdapter {

    protected List<String> textList;
    protected OnTitleItemClickListener listener;

    @Override
    public int getCount() {
        return textList.size();
    }

    public interface OnTitleItemClickListener {
        void onClick(int position);
    }

    /**
     * Leaves listener null, so subclasses attach no click handler to their titles.
     */
    public MyTabAdapter(List<String> textList) {
        this.textList = textList;
    }

    public MyTabAdapter(List<String> textList, OnTitleItemClickListener listener) {
        this.textList = textList;
        this.listener = listener;
    }

}
