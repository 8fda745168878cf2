/*
 * Shows a share-menu popup: a four-column grid of icon-and-title entries built from a list of
 * ShareMenuBean, plus a cancel button. The constructor stores the context, items and click
 * listener. initAttributes sets full-width, wrap-height content, an animation and a 0.3 background
 * dim; initViews builds the grid adapter and loads the items. A tap on an entry goes to
 * OnPopupItemClickListener, while cancel dismisses.
 */
package com.solmerel.views.popup;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.beans.popup.ShareMenuBean;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

public class MsgSharePopup extends BaseCustomPopup {
    OnPopupItemClickListener onPopupItemClickListener;
    private Context context;
    private List<ShareMenuBean> data;
    private BaseQuickAdapter baseQuickAdapter;

    public MsgSharePopup(Context context, List<ShareMenuBean> data,OnPopupItemClickListener onPopupItemClickListener) {
        super(context);
        this.context = context;
        this.data = data;
        this.onPopupItemClickListener=onPopupItemClickListener;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.share_msg_menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.TopPopAnim)
                .setBackgroundDimEnable(true)
                .setFocusAndOutsideEnable(false)
                .setDimValue(0.3f);
    }

    @Override
    protected void initViews(View view) {
        RecyclerView rcvShare = getView(R.id.rcv_share_msg);
        TextView tvCancel = getView(R.id.tv_share_cancel);
        rcvShare.setNestedScrollingEnabled(false);
        // Four columns per row, so six items lay out as one full row of four and a second row of
        // two.
        rcvShare.setLayoutManager(new GridLayoutManager(context, 4));
        baseQuickAdapter = new BaseQuickAdapter<ShareMenuBean, BaseViewHolder>(R.layout.item_share_menue) {
            @Override
            protected void convert(BaseViewHolder helper, ShareMenuBean item) {
                LinearLayout llBtn = helper.getView(R.id.ll_share);
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                TextView tvTitle = helper.getView(R.id.tv_title);
                ivIcon.setImageResource(item.res);
                tvTitle.setText(item.title);
                // Tapping an entry only reports it together with its holder; the popup stays open,
                // so the listener decides whether to dismiss it.
                llBtn.setOnClickListener(v -> onPopupItemClickListener.onPopupItemClick(helper,item));
            }
        };
        rcvShare.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(data);
        tvCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Returns the same list reference that was passed to the constructor.
     */
    public List<ShareMenuBean> getData() {
        return data;
    }

    public BaseQuickAdapter getBaseQuickAdapter() {
        return baseQuickAdapter;
    }
    public interface OnPopupItemClickListener {
        void onPopupItemClick(BaseViewHolder helper,ShareMenuBean shareMenuBean);
    }
}
