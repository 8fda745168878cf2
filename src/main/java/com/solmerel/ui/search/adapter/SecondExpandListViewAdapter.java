/*
 * Drives an expandable list of second-level categories: each group is a ChildBeanX and its
 * children come from that bean's child list. Every group and child view is inflated fresh. A
 * group's text is enabled only while it is expanded, and a child's colour follows its check flag.
 * Tapping a child calls the supplied listener with the positions and then notifyDataSetChanged, so
 * every row is redrawn with the check flags as they stand after the listener returns.
 */
package com.solmerel.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.beans.ware.WareCategoryBean;

import java.util.List;

public class SecondExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<WareCategoryBean.ChildBeanX> data;
    private LayoutInflater mInfalter;
    /**
     * Supplied at construction and called from the click handler set on each child view.
     */
    private OnChildClickListener onChildClickListener;

    public SecondExpandListViewAdapter(Context context, List<WareCategoryBean
            .ChildBeanX> data, OnChildClickListener onChildClickListener) {
        this.context = context;
        this.data = data;
        this.onChildClickListener = onChildClickListener;
        mInfalter = LayoutInflater.from(context);
    }

    public interface OnChildClickListener{
        void onChildClick(int groupPosition, int childPosition, boolean isLastChild,
                          View convertView, ViewGroup parent);
    }


    @Override
    public int getGroupCount() {
        // A null list gives zero groups.
        return null == data ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list gives a group with no children.
        return null == data.get(groupPosition).child ? 0 : data.get(groupPosition).child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null == data ? null : data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null == data.get(groupPosition).child ? null : data.get(groupPosition).child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports false to match.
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
    public View getChildView(int groupPosition, int
            childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getGenericChildView(groupPosition,childPosition,isLastChild,convertView,parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; taps reach the code only through the click
        // listener set on each child view in getGenericChildView.
        return false;
    }

    private View getGenericGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WareCategoryBean.ChildBeanX childBean = data.get(groupPosition);
        // convertView is never reused: each call inflates a new view, and the cast needs
        // item_second_navigator's root to be a TextView.
        TextView inflate = (TextView) mInfalter.inflate(R.layout.item_second_navigator, null);
        inflate.setText(childBean.name);
        // The enabled state mirrors isExpanded, so the open group is the only enabled one.
        if (isExpanded) {
            inflate.setEnabled(true);
        } else {
            inflate.setEnabled(false);
        }
        return inflate;
    }

    private View getGenericChildView(final int groupPosition, final int
            childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
        WareCategoryBean.ChildBeanX.ChildBean childBean = data.get(groupPosition).child.get(childPosition);
        TextView inflate = (TextView) mInfalter.inflate(R.layout.item_third_navigator,null);
        inflate.setText(childBean.name);
        // Checked children are drawn in #ff6600 and all others in #999999.
        if (childBean.check) {
            inflate.setTextColor(Color.parseColor("#ff6600"));
        } else {
            inflate.setTextColor(Color.parseColor("#999999"));
        }
        // The listener runs before notifyDataSetChanged, so the redraw shows its effect. The
        // positions passed are this adapter's own group and child indexes.
        inflate.setOnClickListener(v -> {
            onChildClickListener.onChildClick(groupPosition, childPosition, isLastChild, convertView, parent);
            notifyDataSetChanged();
        });
        return inflate;
    }
}
