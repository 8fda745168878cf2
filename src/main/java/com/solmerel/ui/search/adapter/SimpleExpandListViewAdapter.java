/*
 * Drives the first level of a category navigator: each WareCategoryBean is a group whose single
 * child row is a whole nested CustomExpandableListView. The nested list is backed by a
 * SecondExpandListViewAdapter over that group's child list. The one OnGroupHandlerListener
 * receives both child taps and group expansions from the nested list. Expanding one nested group
 * collapses its siblings, so at most one second-level group stays open.
 */
package com.solmerel.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.beans.ware.WareCategoryBean;
import com.solmerel.views.type.CustomExpandableListView;

import java.util.List;

public class SimpleExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<WareCategoryBean> data;
    private LayoutInflater mInflater;
    /**
     * Receives events raised inside the nested lists, with positions counted within those nested
     * lists.
     */
    private OnGroupHandlerListener onGroupHandlerListener;

    public SimpleExpandListViewAdapter(Context context, List<WareCategoryBean> data, OnGroupHandlerListener onGroupHandlerListener) {
        this.context = context;
        this.data = data;
        this.onGroupHandlerListener = onGroupHandlerListener;
        mInflater = LayoutInflater.from(context);
    }

    public interface OnGroupHandlerListener{
        void onChildClick(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent);
        void onGroupExpand(int groupPosition);
    }

    @Override
    public int getGroupCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the nested list, even when its child list is null;
        // the nested adapter then reports zero groups.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null == data ? null : data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is always 0 here, so this returns the first second-level category, or null
        // when the list is null.
        return null == data.get(groupPosition).child ? null : data.get(groupPosition).child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGenericGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        return getGenericChildView(groupPosition,childPosition,isLastChild,convertView,parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private View getGenericGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WareCategoryBean wareCategoryBean = data.get(groupPosition);
        // A new TextView is inflated on every call, so item_first_navigator's root must be a
        // TextView.
        TextView inflate = (TextView) mInflater.inflate(R.layout.item_first_navigator, null);
        inflate.setText(wareCategoryBean.name);
        if (isExpanded) {
            inflate.setEnabled(true);
        } else {
            inflate.setEnabled(false);
        }

        return inflate;
    }

    /**
     * 二级页面数据显示，由于使用的是ExpandListView这里返回一个ExpandListView
     */
    private View getGenericChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The same list reference feeds both the nested adapter and the collapse loop below.
        final List<WareCategoryBean.ChildBeanX> cData = data.get(groupPosition).child;
        // A new nested list is built each time the child row is drawn, so its groups start
        // collapsed whenever the row is rebuilt.
        CustomExpandableListView cEpListView = (CustomExpandableListView) mInflater.inflate(R.layout.type_left_second_navigation, null);
        // Setting the divider height to 0 removes the dividers between the nested list's rows.
        cEpListView.setDividerHeight(0);
        SecondExpandListViewAdapter secondExpandListViewAdapter = new SecondExpandListViewAdapter(context,
                cData, new SecondExpandListViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                onGroupHandlerListener.onChildClick(groupPosition,childPosition,isLastChild,convertView,parent);
            }
        });
        cEpListView.setGroupIndicator(null); //此处是消除展开的图标
        cEpListView.setAdapter(secondExpandListViewAdapter);
        // The listener is notified first, then every other nested group is collapsed. Example:
        // with three second-level groups, expanding index 1 collapses 0 and 2.
        cEpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                onGroupHandlerListener.onGroupExpand(groupPosition);
                for (int i = 0 ; i < cData.size() ; i ++) {
                    if (groupPosition != i) {
                        cEpListView.collapseGroup(i);//如果不相同，就收起
                    }
                }
            }
        });
        return cEpListView;
    }


    /**
     * This only swaps the reference; the rows change once notifyDataSetChanged is called.
     */
    public void setData(List<WareCategoryBean> data){
        this.data = data;
    }

}
