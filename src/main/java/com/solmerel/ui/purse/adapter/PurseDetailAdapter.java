/*
 * Shows a list of purse detail entries in a RecyclerView, one row per ItemsBean, each row inflated
 * from item_purse_salary_detail. onCreateViewHolder builds a row, and the ViewHolder looks up its
 * container and three TextViews once; onBindViewHolder then copies the item's type_name, time and
 * num into those views. Clicks on a row's container go to the OnItemClickListener given to the
 * constructor, together with the holder and the bound position.
 */
package com.solmerel.ui.purse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.beans.purse.PurseDetailBean;

import java.util.List;

public class PurseDetailAdapter extends RecyclerView.Adapter<PurseDetailAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is notified; a null list counts as empty.
     */
    private List<PurseDetailBean.ItemsBean> data;
    private OnItemClickListener onItemClickListener;


    public PurseDetailAdapter(Context context, List<PurseDetailBean.ItemsBean> data, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.data = data;
        this.onItemClickListener = onItemClickListener;
        // Built once from the constructor's context and reused for every row rather than on each
        // onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself, while parent still supplies the
        // layout params.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_purse_salary_detail, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PurseDetailBean.ItemsBean item = data.get(position);

        // A null field clears the TextView, so a recycled row shows no text left from an earlier item.
        if (item.type_name != null) {
            holder.tvName.setText(item.type_name);
        } else {
            holder.tvName.setText("");
        }

        if (item.time != null) {
            holder.tvTime.setText(item.time);
        } else {
            holder.tvTime.setText("");
        }

        if (item.num != null) {
            holder.tvPrice.setText(item.num);
        } else {
            holder.tvPrice.setText("");
        }

        // Each bind sets a new listener that replaces the one from the row's previous item, so a
        // recycled row reports the position it was last bound to.
        holder.rlPurseDetailContainer.setOnClickListener(v -> onItemClickListener.onItemClick(holder, position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }


    /**
     * Caches the row's view lookups so that binding does not search the view hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlPurseDetailContainer;
        TextView tvName;
        TextView tvTime;
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            rlPurseDetailContainer = itemView.findViewById(R.id.rl_purse_detail_container);
            tvName = itemView.findViewById(R.id.tv_purse_detail_name);
            tvTime = itemView.findViewById(R.id.tv_purse_detail_time);
            tvPrice = itemView.findViewById(R.id.tv_purse_detail_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }
}
