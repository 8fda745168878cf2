/*
 * Shows one row per RebackListBean in a RecyclerView: a money line with a smaller caption, a
 * status with its own colours and icon, the order number and date, a padded label and a remark.
 * Each bind resets the row's text colours to the ones captured when the holder was created before
 * applying the status colours, so reused rows do not keep an earlier row's colours. The list is
 * kept by reference and a null list counts as empty.
 */
package com.solmerel.ui.statistisc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.beans.RebackListBean;

import java.util.List;

public class RebackListAdapter extends RecyclerView.Adapter<RebackListAdapter.ViewHolder> {

    private List<RebackListBean> data;
    private Context context;
    private LayoutInflater mInflater;

    public RebackListAdapter(Context context, List<RebackListBean> data) {
        this.context = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the layout_ attributes of the item's root.
        return new ViewHolder(mInflater.inflate(R.layout.item_reback_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            RebackListBean rebackListBean = data.get(position);

            // A null price becomes empty, which keeps the span offsets below valid.
            String price = rebackListBean.commission_price == null ? "" : rebackListBean.commission_price;
            // For price "12.5" the text is "¥12.5\n(赚佣金)"; the span starts at 4 + 1 = 5, the
            // newline, so the line break and caption show at 66% size while "¥12.5" keeps full
            // size.
            SpannableString spannableString = new SpannableString("¥" + price + "\n(赚佣金)");
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.66f);
            spannableString.setSpan(sizeSpan, price.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tv_reback_money.setText(spannableString);

            int id = 0;
            // Colours are reset first because holders are reused; a status outside the three below
            // then shows the layout's colours.
            holder.tv_reback_money.setTextColor(holder.defaultMoneyColors);
            holder.tv_reback_status.setTextColor(holder.defaultStatusColors);
            // Status "0", "-1" and "1" each choose an icon and a pair of colours; any other value
            // leaves id at 0 and the default colours.
            if ("0".equals(rebackListBean.status)) {
                id = R.drawable.ic_reback_pending;
                holder.tv_reback_money.setTextColor(Color.parseColor("#fa2a3b"));
                holder.tv_reback_status.setTextColor(Color.parseColor("#383A76"));
            } else if ("-1".equals(rebackListBean.status)) {
                id = R.drawable.ic_reback_reject;
                holder.tv_reback_money.setTextColor(Color.parseColor("#999999"));
                holder.tv_reback_status.setTextColor(Color.parseColor("#A11000"));
            } else if ("1".equals(rebackListBean.status)) {
                id = R.drawable.ic_reback_adopt;
                holder.tv_reback_money.setTextColor(Color.parseColor("#fa2a3b"));
                holder.tv_reback_status.setTextColor(Color.parseColor("#40B35B"));
            }

            // An id of 0 gives no icon; getDrawable(int) is the Resources call without a theme
            // argument.
            Drawable drawable = id == 0 ? null : context.getResources().getDrawable(id);
            if (drawable != null) {
                // setCompoundDrawables draws a drawable at its own bounds, so they are set to its
                // minimum size here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            holder.tv_reback_status.setText(rebackListBean.status_text);
            // Passing a null drawable also clears an icon left on a reused row.
            holder.tv_reback_status.setCompoundDrawables(drawable, null, null, null);

            // String concatenation prints a null order number or date as the text "null".
            String str = "结算单号：" + rebackListBean.order_sn + "\n订单日期：" + rebackListBean.enable_time;
            holder.tv_reback_no2time.setText(str);


            // Builds the label as "备", eight spaces, then "注：".
            StringBuilder builder = new StringBuilder();
            builder.append("备");
            for (int i = 0; i < 8; i++) {
                builder.append(" ");
            }
            builder.append("注：");

            holder.tv_reback_show.setText(builder);

            holder.tv_reback_mark.setText(rebackListBean.remark);
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_reback_money;
        TextView tv_reback_status;
        TextView tv_reback_no2time;
        TextView tv_reback_show;
        TextView tv_reback_mark;
        /**
         * Taken from the layout when the holder is created, before any bind changes them, and
         * restored at the start of each bind.
         */
        ColorStateList defaultMoneyColors;
        ColorStateList defaultStatusColors;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_reback_money = itemView.findViewById(R.id.tv_reback_money);
            tv_reback_status = itemView.findViewById(R.id.tv_reback_status);
            tv_reback_no2time = itemView.findViewById(R.id.tv_reback_no2time);
            tv_reback_show = itemView.findViewById(R.id.tv_reback_show);
            tv_reback_mark = itemView.findViewById(R.id.tv_reback_mark);
            defaultMoneyColors = tv_reback_money.getTextColors();
            defaultStatusColors = tv_reback_status.getTextColors();
        }
    }
}
