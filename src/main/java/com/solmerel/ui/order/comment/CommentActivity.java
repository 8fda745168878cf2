/*
 * Review screen for one ordered item. It shows the item passed as "goodsBean", lets the user pick
 * a rating, write text and attach up to five pictures, and then posts the review. Picked images
 * are uploaded one at a time in a chain in uploadYingyeFile. Each returned URL is appended to
 * mPicUrls, and showPics rebuilds both the grid and the uploadPics list that submit sends. A "-1"
 * entry in the grid list marks the add-picture tile. After a successful save it sets the static
 * needRefresh flags on the goods list and order detail screens so they reload when shown again.
 */
package com.solmerel.ui.order.comment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.CommentGoodsBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.ui.order.OrderDetailActivity;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.utils.pic.ChoosePicUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.galvero.baseproject.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：评论页
 */
@Route(path = "/order/comment")
public class CommentActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_shop_style_item)
    TextView tvShopStyleItem;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rb_best)
    RadioButton rbBest;
    @BindView(R.id.rb_normal)
    RadioButton rbNormal;
    @BindView(R.id.rb_bad)
    RadioButton rbBad;
    @BindView(R.id.rg_commentLV)
    RadioGroup rgCommentLV;
    @BindView(R.id.et_content)
    EditText etContent;
    private static final int REQUEST_CODE_PIC = 1000;
    @BindView(R.id.gv_pic)
    GridView gvPic;
    @BindView(R.id.tv_count)
    TextView tvCount;
    private static final int MAX_PIC_SIZE = 5;
    private CommentPicAdapter mAdapter;
    @BindView(R.id.tv_price_get)
    TextView tvPriceGet;
    /**
     * showPics edits this same list in place, so between calls it ends with the "-1" add-tile
     * marker after the uploaded URLs.
     */
    private List<String> mPicUrls = new ArrayList<>();//评论图片

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_commment);
        initTitlebar();
    }

    private CommentGoodsBean bean;

    /**
     * showPics removes old "-1" markers, appends one new marker and caps the list at MAX_PIC_SIZE.
     * For example, two URLs show two pictures plus the add tile. Five URLs make six entries, and
     * subList keeps the first five, which drops the tile.
     */
    private void showPics(List<String> picUrls) {
        if (picUrls == null) {
            picUrls = new ArrayList<>();
        }
        for (int i = 0; i < picUrls.size(); i++) {
            if ("-1".equals(picUrls.get(i))) {
                picUrls.remove(i);
            }
        }
        picUrls.add("-1");
        // When the list is capped, subPicUrls is a subList view backed by picUrls.
        List<String> subPicUrls = picUrls;
        if (picUrls.size() > MAX_PIC_SIZE) {
            subPicUrls = picUrls.subList(0, MAX_PIC_SIZE);
        }
        // The copy with the marker removed becomes uploadPics, which is the list that submit
        // joins.
        List<String> pics = new ArrayList<>();
        pics.addAll(subPicUrls);
        for (int i = 0; i < pics.size(); i++) {
            if ("-1".equals(pics.get(i))) {
                pics.remove(i);
            }
        }
        uploadPics = pics;
        mAdapter = new CommentPicAdapter(this, subPicUrls);
        gvPic.setAdapter(mAdapter);
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping any grid cell, whether a picture or the tile, opens the image picker.
                int size = 0;
                if (CommentActivity.this.uploadPics != null) {
                    size = CommentActivity.this.uploadPics.size();
                }
                // For example, three uploaded pictures allow 5 - 3 = 2 more. At five or more the
                // count is raised to 1, so the picker still opens.
                int selectNum = MAX_PIC_SIZE - size;
                if (selectNum < 1) {
                    selectNum = 1;
                }
                ChoosePicUtil.choosePic(CommentActivity.this, REQUEST_CODE_PIC, selectNum);
            }
        });
    }

    @Override
    protected void initView() {
        tv_title.setText("评价");
        // If no item was passed, the screen shows a toast and finishes without building the form.
        bean = (CommentGoodsBean) getIntent().getSerializableExtra("goodsBean");
        if (bean != null) {
            GlideUtil.load(this, bean.img, ivAvatar);
            tvName.setText(bean.name);
            tvShopStyleItem.setText("型号:" + (bean.goods_spec == null ? "" : bean.goods_spec));
            tvPrice.setText("¥" + bean.sell_price);
            // rb_best is pre-checked, so a rating is selected from the start.
            rgCommentLV.check(R.id.rb_best);
            // The list is empty at this point, so the grid starts with only the add tile.
            showPics(mPicUrls);
        } else {
            ToastUtil.show("未找到商品信息");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying ImagePicker's items result code are handled; other result codes
        // are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (requestCode == REQUEST_CODE_PIC) {
                    if (mUploading && mImages != null && images != null) {
                        // A running upload chain picks up the appended images.
                        mImages.addAll(images);
                    } else {
                        // With no upload running, the new selection replaces mImages and the chain
                        // restarts at index 0. URLs already uploaded stay in mPicUrls.
                        mImages = images;
                        uploadYingyeFile(0);
                    }
                }
            } else {
                ToastUtil.show("没有数据");
            }
        }
    }

    private int mPosition;
    private boolean mUploading;

    /**
     * Uploads the image at position and, on success, calls itself with the next index. The chain
     * stops once position passes the last index. For example, with three images it runs for 0, 1
     * and 2, then the call with 3 clears mUploading and returns. An error also clears mUploading
     * and stops the chain.
     */
    private void uploadYingyeFile(int position) {
        if (mImages == null || mImages.size() == 0 || position > mImages.size() - 1) {
            mUploading = false;
            return;
        }
        mUploading = true;
        mPosition = position;
        String filePath = mImages.get(position).path;
        ChoosePicUtil.uploadFile(filePath, this, new ChoosePicUtil.OnUploadResult() {
            @Override
            public void onError(int code, String msg) {
                mUploading = false;
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(String url) {
                mUploading = false;
                // A null URL ends the chain at this image without advancing.
                if (url != null) {
                    CommentActivity.this.mPicUrls.add(url);
                    showPics(mPicUrls);
                    mPosition++;
                    uploadYingyeFile(mPosition);
                }
            }
        });
    }

    private ArrayList<ImageItem> mImages;
    private List<String> uploadPics;//上传图片

    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        // The checked radio id maps to type "1", "2" or "3" for best, normal and bad. With no
        // radio checked, point stays empty and the empty check below stops the submit.
        int resId = rgCommentLV.getCheckedRadioButtonId();
        String point = "";
        switch (resId) {
            case R.id.rb_best:
                point = "1";
                break;
            case R.id.rb_normal:
                point = "2";
                break;
            case R.id.rb_bad:
                point = "3";
                break;
        }
        String content = etContent.getText().toString().trim();
        if (StringUtil.isEmpty(point)) {
            ToastUtil.show("请选择评分");
            return;
        }
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show("点评一下吧，亲！");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("order_goods_id", bean.order_goods_id);
        map.put("contents", content);
        map.put("type", point);
        // Picture URLs are joined with commas, so [a, b] becomes "a,b". The pics key is left out
        // when there are no pictures.
        if (uploadPics != null && uploadPics.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < uploadPics.size(); i++) {
                sb.append(uploadPics.get(i));
                if (i < uploadPics.size() - 1) {
                    sb.append(",");
                }
            }
            map.put("pics", sb.toString());
        }
        HttpUtil.doSafeRequest("/api/comment/save", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                ToastUtil.show("评论成功");
                // These static flags are read in the other screens' onRestart to trigger a reload.
                CommentGoodsListActivity.needRefresh = true;
                OrderDetailActivity.needRefresh = true;
                finish();
            }
        });

    }

}
