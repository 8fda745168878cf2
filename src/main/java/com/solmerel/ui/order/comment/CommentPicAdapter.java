/*
 * Grid adapter for review pictures. Each cell loads either an uploaded picture URL or, for the
 * "-1" marker entry, the upload drawable. Each cell's holder is kept in the view's tag so recycled
 * views reuse it.
 */
package com.solmerel.ui.order.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmerel.R;
import com.solmerel.utils.glide.GlideUtil;
import com.galvero.baseproject.base.BaseSimplifyAdapter;

import java.util.List;

public class CommentPicAdapter extends BaseSimplifyAdapter<String> {
    private boolean isShowDel = true;

    public CommentPicAdapter(Context context, List<String> datas ) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_comment_pic, parent, false);
            // The ViewHolder constructor stores itself as the view's tag, so the returned object
            // can be discarded. getTag recovers it for both new and recycled views.
            new ViewHolder(convertView);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        String picUrl = mDatas.get(position);
        // "-1" is the marker that CommentActivity.showPics appends for the add-picture tile.
        if ("-1".equals(picUrl)) {
            GlideUtil.load(mContext, R.drawable.ic_shangchuan_3, holder.iv_pic);
        } else {
            GlideUtil.load(mContext, picUrl, holder.iv_pic);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pic;

        public ViewHolder(View view) {
            this.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            view.setTag(this);
        }
    }
}
