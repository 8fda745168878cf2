/*
 * Shows one row per MemberStatisticsBean in a RecyclerView, filling four text views with the
 * member's username, order count, paid amount and commission amount. The adapter keeps the
 * caller's list by reference, so the caller's later changes show once it notifies the adapter.
 */
package com.solmerel.ui.statistisc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.beans.statistics.MemberStatisticsBean;

import java.util.List;

public class MemberStatisticsAdapter extends RecyclerView.Adapter<MemberStatisticsAdapter.ViewHolder> {
    private Context context;

    private List<MemberStatisticsBean> data;
    private LayoutInflater mInfalter;

    public MemberStatisticsAdapter(Context context, List<MemberStatisticsBean> data) {
        this.context = context;
        // The list is stored as given; a null list is allowed and counts as empty.
        this.data = data;
        mInfalter = LayoutInflater.from(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the layout_ attributes of the item's root.
        return new ViewHolder(mInfalter.inflate(R.layout.item_member_statistics_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No bounds or null check on the element; position comes from the RecyclerView and stays
        // below getItemCount.
        MemberStatisticsBean statisticsBean = data.get(position);
        holder.tv_member_name.setText(statisticsBean.username);
        holder.tv_member_number.setText(statisticsBean.order_num);
        holder.tv_member_final_money.setText(statisticsBean.order_amount);
        holder.tv_memver_divide_money.setText(statisticsBean.commission_amount);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the view binds nothing.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the four text views once per inflated row, so each bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_member_name;//姓名
        TextView tv_member_number;//订单数
        TextView tv_member_final_money;//付款金额
        TextView tv_memver_divide_money;//分佣金额


        public ViewHolder(View itemView) {
            super(itemView);
            tv_member_name = itemView.findViewById(R.id.tv_member_name);
            tv_member_number = itemView.findViewById(R.id.tv_member_number);
            tv_member_final_money = itemView.findViewById(R.id.tv_member_final_money);
            tv_memver_divide_money = itemView.findViewById(R.id.tv_memver_divide_money);

        }
    }
}
