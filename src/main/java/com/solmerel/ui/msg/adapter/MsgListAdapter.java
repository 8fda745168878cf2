/*
 * Binds a list of MsgListBean messages into item_msg_lsit cards for a RecyclerView.
 * onCreateViewHolder inflates a card, ViewHolder looks up its views once, and onBindViewHolder
 * fills them from the bean at that position. Taps on a card go to the OnItemClickListener given to
 * the constructor, with the holder and position. The list is kept by reference, so the caller owns
 * it and must notify the adapter after changing it.
 */
package com.solmerel.ui.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solmerel.R;
import com.solmerel.beans.msg.MsgListBean;
import com.solmerel.views.floatbtn.ScreenUtils;

import java.util.List;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.ViewHolder> {
    private Context context;
    private List<MsgListBean> data;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;

    public MsgListAdapter(Context context, List<MsgListBean> data, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.data = data;
        this.onItemClickListener = onItemClickListener;
        // Built once from the constructor's context and reused for every card inflated in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item itself; parent is passed only
        // so the card gets the right layout params.
        View itemView = inflater.inflate(R.layout.item_msg_lsit, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MsgListBean msgListBean = data.get(position);

        //广告
        android.view.ViewGroup.LayoutParams lp = holder.iv_msg_ad.getLayoutParams();
        // Sets the ad height from the screen width at a 856:360 ratio, using integer division; for
        // example, a 1080 px wide screen gives 1080 * 360 / 856 = 454 px.
        lp.height = ScreenUtils.getScreenWidth(context) * 360 / 856;
        holder.iv_msg_ad.setLayoutParams(lp);
        // FIT_XY stretches any image to exactly fill that computed box, whatever the image's own
        // ratio.
        holder.iv_msg_ad.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both branches set visibility because holders are recycled, and a card that showed an ad
        // before must hide it again; GONE also removes the ad's space.
        if (msgListBean.img != null && !TextUtils.isEmpty(msgListBean.img)) {
            holder.iv_msg_ad.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(msgListBean.img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_msg_ad);
        } else {
            holder.iv_msg_ad.setVisibility(View.GONE);
        }

        holder.tv_msg_time.setText(msgListBean.created_at);
        holder.tv_msg_title.setText(msgListBean.title);
        holder.tv_msg_content.setText(msgListBean.desc);


        //跳转详情
        holder.cv_msg_lsit.setOnClickListener(view -> {
            onItemClickListener.onItemClick(holder, position);
        });

        // Only the exact string "y" shows the detail link and divider; null or any other value
        // hides both.
        if ("y".equals(msgListBean.can_jump)) {
            holder.tv_msg_see_detail.setVisibility(View.VISIBLE);
            holder.v_msg_line.setVisibility(View.VISIBLE);
        } else {
            holder.tv_msg_see_detail.setVisibility(View.GONE);
            holder.v_msg_line.setVisibility(View.GONE);
        }
        // Read messages get grey title and link text, unread ones darker; both branches set
        // colours so a recycled card never keeps the previous item's style.
        if ("y".equals(msgListBean.is_read)) {
            holder.tv_msg_title.setTextColor(Color.parseColor("#999999"));
            holder.tv_msg_see_detail.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.tv_msg_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_msg_see_detail.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_msg_lsit;
        TextView tv_msg_title;
        TextView tv_msg_content;
        TextView tv_msg_time;
        TextView tv_msg_see_detail;
        ImageView iv_msg_ad;
        View v_msg_line;


        public ViewHolder(View itemView) {
            super(itemView);
            cv_msg_lsit = itemView.findViewById(R.id.cv_msg_lsit);
            iv_msg_ad = itemView.findViewById(R.id.iv_msg_ad);
            tv_msg_title = itemView.findViewById(R.id.tv_msg_title);
            tv_msg_content = itemView.findViewById(R.id.tv_msg_content);
            tv_msg_time = itemView.findViewById(R.id.tv_msg_time);
            tv_msg_see_detail = itemView.findViewById(R.id.tv_msg_see_detail);
            v_msg_line = itemView.findViewById(R.id.v_msg_line);
        }
    }

    /**
     * Receives the bound holder and its position when a card is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);

    }
}
