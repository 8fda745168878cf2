/*
 * Builds a screen where the user picks goods from an order, one return type and a reason, may
 * write a note and attach up to four photos, then submits the return request. On start it reads
 * the order id from the intent and fetches the return info, which fills the goods list, the type
 * list, the reason picker and the notice text. Each selection change calls setButtonState, which
 * enables submit only when a checked good, a type and a reason all exist. Photos are picked, then
 * compressed and uploaded one at a time through upLoad, uploadFrontFile and uploadingFile, with
 * mPicList holding server paths plus an empty-string placeholder for the add tile. Submitting asks
 * for confirmation, posts the collected fields, then opens the after-sale detail, posts a refresh
 * event and finishes.
 */
package com.solmerel.ui.order.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.FileBean;
import com.solmerel.beans.ReturnInfoBean;
import com.solmerel.beans.SaveRetrunResultBean;
import com.solmerel.helper.MyRecyclerAdapter;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.FileUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.AskDialog;
import com.solmerel.views.DividerGridItemDecoration;
import com.solmerel.views.PickPhotoDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 退货退款 选择页面
 */
@Route(path = "/after/refundgoods")
public class RefundGoodsActivity extends BaseActivity {

    private static final int EXTRAS_TAKE_PICKERS = 9527;
    private static final int TYPE_REFUND_GOODS$MONEY = 1;
    private static final int TYPE_EXCHANGE = 2;

    /**
     * Upper bound on photo tiles: the pick limit in the click handler and every placeholder re-add
     * are computed against it.
     */
    private final int MAX_SIZE = 4;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerView_type)
    RecyclerView recyclerViewType;

    @BindView(R.id.rv_pic)
    RecyclerView rvPic;

    /**
     * Goods list adapter, created at field initialization so it already exists when initAdapter
     * attaches it.
     */
    private MyAdapter mAdapter = new MyAdapter(R.layout.item_refund_goods);
    @BindView(R.id.ll_reason)
    LinearLayout mLlReason;
    private MyTypeAdapter mTypeAdapter;
    @BindView(R.id.et_illustrate)
    EditText mEtIllustrate;
    //选中的商品
    private Map<Integer, ReturnInfoBean.GoodsListBean> mSelectMap = new HashMap<>();
    /**
     * Options picker over the reasons; its data is set only when returninfo succeeds.
     */
    private OptionsPickerView<ReturnInfoBean.ReasonBean> mPickerView;
    /**
     * Order id taken from the intent's "id" extra and sent as order_id in both requests.
     */
    private String mId;
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;
    @BindView(R.id.tv_reason)
    TextView mtvReason;
    /**
     * Stays null until returninfo succeeds; onMLlReasonClicked checks it before showing the
     * picker.
     */
    private ReturnInfoBean mData;
    /**
     * Server paths of uploaded photos, normally followed by one empty string that the adapter
     * draws as the add-photo tile.
     */
    private List<String> mPicList = new ArrayList<>();
    private BaseQuickAdapter mPicAdapter;
    private int mRefundType = -1;
    private List<String> mRefundGoodsIdList = new ArrayList<>();
    private List<String> mRefundReasonPicList = new ArrayList<>();
    /**
     * Local images of the current batch, walked by index through upLoad.
     */
    private ArrayList<ImageItem> mImages = new ArrayList<>();
    private String mIllustrate;
    /**
     * Holds the picked reason's text, which is what submission sends as "reason"; while empty,
     * submit stays disabled.
     */
    private String mRefundReasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_refund_goods);
    }

    @Override
    protected void initView() {
        // If the extra is absent, mId stays null.
        mId = getIntent().getStringExtra("id");
        initTitlebar();
        tv_title.setText("退货退款");

        // Order matters: initAdapter creates mTypeAdapter and initPicker creates mPickerView, and
        // returninfo's success callback uses both.
        initAdapter();
        initPicker();

        returninfo();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {

                                                 @Override
                                                 public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                     // Toggles the good's own isChecked flag. The map is
                                                     // keyed by position, so toggling again overwrites
                                                     // one entry, and unchecked entries remain in it;
                                                     // that is why setButtonState and getGoodsId filter
                                                     // on isChecked.
                                                     ReturnInfoBean.GoodsListBean item = mAdapter.getItem(position);
                                                     item.isChecked = !item.isChecked;
                                                     mAdapter.notifyItemChanged(position);
                                                     mSelectMap.put(position, item);
                                                     setButtonState();
                                                 }
                                             }
        );
        // The type list reuses the goods item layout, so each type shows as a name with a
        // checkbox.
        recyclerViewType.setLayoutManager(new LinearLayoutManager(this));
        mTypeAdapter = new MyTypeAdapter(R.layout.item_refund_goods);
        recyclerViewType.addOnItemTouchListener(new OnItemClickListener() {

                                                    @Override
                                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                        // Single choice: clearing the array before marking
                                                        // the tapped position leaves at most one true entry,
                                                        // which getType reads.
                                                        mTypeAdapter.getBooleanArray().clear();
                                                        mTypeAdapter.getBooleanArray().put(position, true);
                                                        mTypeAdapter.notifyDataSetChanged();
                                                        setButtonState();
                                                    }
                                                }
        );
        recyclerViewType.setAdapter(mTypeAdapter);

        // Starts with a single empty entry, so the grid first shows only the add tile.
        mPicList.clear();
        mPicList.add("");
        // Four columns, so with MAX_SIZE tiles all photos fit in one row.
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        mPicAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_refund_goods_pic_item, mPicList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Registers the delete icon so its taps reach onItemChildClick rather than
                // onSimpleItemClick.
                helper.addOnClickListener(R.id.iv_del_pic_item);
                ImageView iv = helper.getView(R.id.iv_back_goods_pic_item);
                // An empty entry is the placeholder: it shows the upload icon and hides the delete
                // button.
                if (TextUtils.isEmpty(item)) {
                    helper.getView(R.id.iv_del_pic_item).setVisibility(View.GONE);
                    GlideUtil.load(RefundGoodsActivity.this, R.drawable.ic_shangchuan_3, iv);
                } else {
                    helper.getView(R.id.iv_del_pic_item).setVisibility(View.VISIBLE);
                    GlideUtil.load(RefundGoodsActivity.this, item, iv);
                }
            }
        };
        rvPic.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder opens the chooser. The limit counts free slots: with two
                // photos plus the placeholder, size is 3 and the limit is 4 - 3 + 1 = 2.
                String s = mPicList.get(position);
                if (TextUtils.isEmpty(s)) {
                    showAction(MAX_SIZE - mPicList.size() + 1);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.iv_del_pic_item:
                        // If the last entry is now a photo, the list was full and had no
                        // placeholder, so one is restored. For example, deleting one of four
                        // photos leaves three photos plus "". With one photo and "", deleting the
                        // photo leaves just "".
                        mPicList.remove(position);
                        if (!TextUtils.isEmpty(mPicList.get(mPicList.size() - 1))) {
                            mPicList.add("");
                        }
                        mPicAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        rvPic.addItemDecoration(new DividerGridItemDecoration(this));
        rvPic.setAdapter(mPicAdapter);
    }

    /**
     * Both choices launch ImageGridActivity with request code 1001, which onActivityResult
     * matches. Only the pick path sets the selection limit, on the shared MainApp.imagePicker.
     */
    private void showAction(int limit) {
        final PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(RefundGoodsActivity.this);
        pickPhotoDialog.show();
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.setClicklistener(new PickPhotoDialog.ClickListenerInterface() {
            @Override
            public void doTakePhoto() {
                Intent intent = new Intent(RefundGoodsActivity.this, ImageGridActivity.class);
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, 1001);
            }

            @Override
            public void doPickPhoto() {
                MainApp.imagePicker.setSelectLimit(limit);
                Intent intent = new Intent(RefundGoodsActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 1001);
            }

            @Override
            public void doCancel() {

            }
        });
    }

    /**
     * Ignores any result other than the image picker's items result, and any result without data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) return;
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        if (requestCode == 1001) {
            if (images != null && images.size() > 0) {
                // Removes the first placeholder so uploaded paths append after existing photos;
                // upLoad re-adds it at the end of the batch when there is room.
                for (int i = 0; i < mPicList.size(); i++) {
                    if (TextUtils.isEmpty(mPicList.get(i))) {
                        mPicList.remove(i);
                        break;
                    }
                }
                // Replaced rather than appended, since upLoad walks it from index 0.
                mImages.clear();
                mImages.addAll(images);
                upLoad(0);
            }
        }
    }

    /**
     * Index in mImages of the upload in flight; the success callback advances it to chain the next
     * upload.
     */
    private int mPosition;

    /**
     * Sequential driver: each call uploads mImages[position], and a successful upload calls back
     * with position + 1. With three images the calls run 0, 1, 2, then 3 ends the chain, re-adding
     * the placeholder if there are fewer than MAX_SIZE entries. The grid refreshes only at the end
     * or on a failure, not after each image.
     */
    private void upLoad(int position) {
        if (position > mImages.size() - 1) {
            if (mPicList.size() < MAX_SIZE)
                mPicList.add("");
            mPicAdapter.notifyDataSetChanged();
        } else {
            mPosition = position;
            uploadFrontFile(mImages.get(position).path);
        }
    }

    /**
     * The upload and the list changes run on the UI thread through runOnUiThread, whatever thread
     * FileUtil calls back on.
     */
    private void uploadFrontFile(String path) {
        FileUtil.compressImgFile(path, new FileUtil.CompressImgFileCallback() {

            @Override
            public void onCallback(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadingFile(file);
                    }
                });
            }
        });
    }

    /**
     * Posts one compressed file with no extra form fields. An error or a null data both stop the
     * chain: the remaining images are not uploaded, the placeholder returns if there is room, and
     * the grid refreshes.
     */
    private void uploadingFile(File file) {
        HttpUtil.doSafeRequest("/api/app/upfile", new HashMap<String, String>())
                .params("file", file)
                .execute(new LoadingJsonCallback<ResponseDataBean<FileBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        if (mPicList.size() < MAX_SIZE)
                            mPicList.add("");
                        mPicAdapter.notifyDataSetChanged();
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<FileBean> servicePath) {
                        if (servicePath.data == null) {
                            if (mPicList.size() < MAX_SIZE)
                                mPicList.add("");
                            mPicAdapter.notifyDataSetChanged();
                            ToastUtil.show("上传失败");
                            return;
                        }
                        // Stores the server path rather than the local one, so getPicUrl later
                        // sends server paths.
                        mPicList.add(servicePath.data.path);
                        mPosition++;
                        upLoad(mPosition);
                    }
                });
    }

    private void initPicker() {
        // options1 is the chosen index into mData.reason. mData is non-null here because the
        // picker is shown only after reasons have loaded.
        mPickerView = new OptionsPickerView<>(new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            mRefundReasonId = mData.reason.get(options1).text;
            mtvReason.setText(mData.reason.get(options1).text);
            setButtonState();
        }).setCancelColor(getResources().getColor(R.color.color_f77511)).setSubmitColor(getResources().getColor(R.color.color_f77511)));
    }

    /**
     * Called after every goods, type and reason change. Submit is enabled only when at least one
     * map entry is checked, a reason is set and getType is non-empty.
     */
    private void setButtonState() {
        boolean isSelect = false;
        for (Map.Entry<Integer, ReturnInfoBean.GoodsListBean> entry : mSelectMap
                .entrySet()) {
            if (entry.getValue().isChecked) {
                isSelect = true;
                break;
            }
        }
        if (TextUtils.isEmpty(mRefundReasonId) || !isSelect || TextUtils.isEmpty(getType())) {
            mBtnCommit.setEnabled(false);
        } else {
            mBtnCommit.setEnabled(true);

        }
    }

    /**
     * Fetches goods, refund types, reasons and the notice for order mId. Success replaces both
     * adapters' data and the picker's options, while an error only shows a toast and leaves mData
     * as it was.
     */
    private void returninfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", mId);
        HttpUtil.doSafeRequest("/api/order/returninfo", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<ReturnInfoBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<ReturnInfoBean> responseDataBean) {
                        mData = responseDataBean.data;
                        mPickerView.setPicker(responseDataBean.data.reason);
                        mAdapter.setNewData(mData.goodsList);
                        mTypeAdapter.setNewData(mData.refund_type);
                        tvTip.setText("说明：" + mData.notice);
                    }

                });
    }

    @OnClick(R.id.ll_reason)
    public void onMLlReasonClicked() {
        // When reasons are not loaded yet, this retries the fetch instead of showing an empty
        // picker.
        if (mData == null || mData.reason == null || mData.reason.size() == 0) {
            returninfo();
            return;
        }
        mPickerView.show();
    }


    @OnClick(R.id.btn_commit)
    public void onMBtnCommitClicked() {
        showCommitDialog();
    }

    private void showCommitDialog() {
        final AskDialog dialog = new AskDialog(this);
        dialog.show();
        dialog.setWarningTitle("确定要退货吗？");
        dialog.setConfirmTxt("确定");
        dialog.setCancelTxt("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClicklistener(new AskDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                doReturnMoney();
            }


            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * og_id is the comma list from getGoodsId, and reason is the picked reason's text.
     */
    private void doReturnMoney() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", mId);
        map.put("return_type", getType());
        map.put("og_id", getGoodsId());
        map.put("reason", mRefundReasonId);
        map.put("content", mEtIllustrate.getText().toString());
        // More than one entry means at least one uploaded path besides the placeholder. With four
        // photos there is no placeholder, and size 4 still passes.
        if (mPicList.size() > 1) {
            map.put("img_str", getPicUrl());
        }
        HttpUtil.doSafeRequest("/api/order/savereturn", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<SaveRetrunResultBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<SaveRetrunResultBean> responseDataBean) {
                        ToastUtil.show("提交成功");
                        // Opens the detail for the returned id, then broadcasts the
                        // "refresh_order" tag with an empty payload before closing.
                        MyRouter.AFTER_DETAIL(responseDataBean.data.id);
                        EventBus.getDefault().post("", "refresh_order");
                        finish();
                    }

                });
    }

    /**
     * Joins the non-empty entries with commas and cuts the trailing comma, so ["a", "b", ""] gives
     * "a,b" and a list holding only the placeholder gives "".
     */
    private String getPicUrl() {
        String urls = "";
        for (String path : mPicList) {
            if (!TextUtils.isEmpty(path))
                urls += path + ",";
        }
        if (urls.length() > 0) {
            urls = urls.substring(0, urls.length() - 1);
        }
        return urls;
    }

    /**
     * Returns the value of the checked type, or "" when none is checked. If several were true the
     * last would win, but the click handler keeps only one.
     */
    public String getType() {
        String type = "";
        SparseBooleanArray booleanArray = mTypeAdapter.getBooleanArray();
        for (int i = 0; i < mTypeAdapter.getData().size(); i++) {
            if (booleanArray.get(i))
                type = mTypeAdapter.getData().get(i).value;
        }
        return type;
    }

    /**
     * 返回id逗号间隔
     */
    public String getGoodsId() {
        // Entries follow HashMap iteration over position keys, not list order. The substring needs
        // at least one checked good, and submit is enabled only then.
        String ids = "";
        for (Map.Entry<Integer, ReturnInfoBean.GoodsListBean> entry : mSelectMap
                .entrySet()) {
            if (entry.getValue().isChecked) {
                ids += entry.getValue().og_id + ",";
            }
        }
        return ids.substring(0, ids.length() - 1);
    }


    /**
     * Shows each good as its name with the price in parentheses, with the checkbox drawn from the
     * good's own isChecked.
     */
    private class MyAdapter extends MyRecyclerAdapter<ReturnInfoBean.GoodsListBean> {

        //请确保参数layoutResId正确关联布局
        public MyAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReturnInfoBean.GoodsListBean item) {
            helper.setText(R.id.name, item.goods_name + "(" + item.goods_price + ")");
            helper.setChecked(R.id.checkbox, item.isChecked);
        }
    }

    /**
     * Receives the notice text from returninfo.
     */
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Selection is stored in booleanArray keyed by adapter position, not on the beans, so new data
     * leaves earlier marks in place.
     */
    private class MyTypeAdapter extends BaseQuickAdapter<ReturnInfoBean.RefundTypeBean, BaseViewHolder> {
        public SparseBooleanArray booleanArray = new SparseBooleanArray();

        public MyTypeAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReturnInfoBean.RefundTypeBean item) {
            helper.setText(R.id.name, item.name);
            // A position missing from the array reads as false, so types start unchecked.
            helper.setChecked(R.id.checkbox, booleanArray.get(helper.getLayoutPosition()));
        }

        public SparseBooleanArray getBooleanArray() {
            return booleanArray;
        }
    }
}
