/*
 * Shows a full-screen, single-choice list of TypePopupBean entries as a popup. initViews binds
 * each entry's title and styles it from its check flag. A tap makes that entry the checked one by
 * id, redraws the list and reports the tap, and each dismissal of the popup is reported through
 * onPopuopDismiss. The check flags are written on the bean objects held in the caller's list, so
 * the caller sees the current choice through that list or getData.
 */
package com.solmerel.views.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.beans.popup.TypePopupBean;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

public class TypeScreenPopup extends BaseCustomPopup {
    private RecyclerView rcv_screen_popup;
    private Context context;
    private BaseQuickAdapter bestSelectAdapter;
    List<TypePopupBean> data;
    OnPopupDismissListener onPopupDismissListener;
    public TypeScreenPopup(Context context, List<TypePopupBean>data,OnPopupDismissListener onPopupDismissListener) {
        super(context);
        this.context=context;
        this.data=data;
        this.onPopupDismissListener=onPopupDismissListener;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_screen_type, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.TopPopAnim)
                .setBackgroundDimEnable(true)
                .setFocusAndOutsideEnable(true)
                .setDimValue(0.3f);
    }

    @Override
    protected void initViews(View view) {
        rcv_screen_popup = (RecyclerView) getView(R.id.rcv_screen_popup);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
            rcv_screen_popup.setLayoutManager(linearLayoutManager);
            bestSelectAdapter=new BaseQuickAdapter<TypePopupBean, BaseViewHolder>(R.layout.layout_popup_type_item) {
                @Override
                protected void convert(BaseViewHolder helper, TypePopupBean item) {
                    TextView tvTitle = (TextView) helper.getView(R.id.tv_popup_title);
                    LinearLayout llBtn = (LinearLayout) helper.getView(R.id.ll_popup_screen);
                    tvTitle.setText(item.title);
                    // A checked entry is drawn selected at 16 sp, others unselected at 14 sp; both
                    // branches set both values because rows are recycled and would otherwise keep
                    // an old style.
                    if (item.check) {
                        tvTitle.setSelected(true);
                        tvTitle.setTextSize(16);
                    } else {
                        tvTitle.setSelected(false);
                        tvTitle.setTextSize(14);
                    }
                    llBtn.setOnClickListener(v -> {
                        String id = item.id;
                        // Every entry whose id equals the tapped id is checked and all others are
                        // cleared, so with unique ids exactly one entry stays checked.
                        for (int i = 0; i < data.size(); i++) {
                            TypePopupBean typePopupBean = data.get(i);
                            if (typePopupBean.id.equals(id)) {
                                typePopupBean.check = true;
                            } else {
                                typePopupBean.check = false;
                            }
                        }
                        // The redraw comes before the listener call, so the listener already sees
                        // the updated check flags; the popup is not closed here.
                        notifyDataSetChanged();
                        onPopupDismissListener.onPopupItemClick(helper,item);
                    });
                }
            };
            rcv_screen_popup.setAdapter(bestSelectAdapter);
        bestSelectAdapter.setNewData(data);
    }

    @Override
    public void onPopupWindowDismiss() {
        // Runs the base dismissal handling first, then notifies the listener on every dismissal.
        super.onPopupWindowDismiss();
        onPopupDismissListener.onPopuopDismiss();
    }

    public BaseQuickAdapter getBestSelectAdapter() {
        return bestSelectAdapter;
    }

    public List<TypePopupBean> getData() {
        return data;
    }

    public interface OnPopupDismissListener {
        void onPopuopDismiss();
        void onPopupItemClick(BaseViewHolder helper,TypePopupBean typePopupBean);
    }
}
