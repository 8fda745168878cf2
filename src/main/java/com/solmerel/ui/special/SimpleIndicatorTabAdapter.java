/*
 * Builds the tab strip views for a CommonNavigator: one SimplePagerTitleView per title that
 * switches between two colour resources when selected, plus a line indicator under the selected
 * title. Clicking a title passes its index to the listener, which the host uses to move its pager.
 */
package com.solmerel.ui.special;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.solmerel.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SimpleIndicatorTabAdapter extends MyTabAdapter {

    public SimpleIndicatorTabAdapter(List<String> textList) {
        super(textList);
    }

    public SimpleIndicatorTabAdapter(List<String> textList, OnTitleItemClickListener listener) {
        super(textList, listener);
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);

        titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_333333));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_f77511));
        // The list is read at build time, so a title changed in the list shows only after the
        // navigator rebuilds its views.
        titleView.setText(textList.get(i));
        // Padding is 80 raw pixels on each side, while the text size is 15 scaled pixels and so
        // follows the user's font setting.
        titleView.setPadding(80, 0, 80, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Without a listener the title gets no click handler from this adapter.
        if (listener != null) {
            titleView.setOnClickListener(v -> listener.onClick(i));
        }

        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(ContextCompat.getColor(context, R.color.color_f77511));
        indicator.setLineHeight(6);
        indicator.setRoundRadius(4);
        // Wrap-content mode sizes the line to the title's content width rather than the whole tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }
}
