/*
 * Shows one product's comments in a list inside a fragment and fetches them page by page from
 * "/api/goods/comment". getIns creates the fragment with the product id. initView sets up the
 * non-scrolling list with an empty view and fetches page 1, and the public loadMore fetches the
 * next page. loadMore and the request callbacks share mPage and canLoadMore: loadMore clears the
 * flag and advances the page, and the callbacks either restore the flag, step the page back on
 * error, or keep the flag cleared once no more comments arrive. MyAdapter fills each row,
 * including a nested horizontal list of pictures.
 */
package com.solmerel.ui.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.CommentBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.galvero.baseproject.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class GoodsCommentFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * 1-based page number sent with each request; only loadMore raises it and only onError lowers
     * it.
     */
    private int mPage = 1;
    /**
     * Threshold for a short page: a non-empty page with fewer rows than this ends paging.
     */
    private int mPageSize = 1;
    /**
     * False while a request is in flight and after the last page has been reached; loadMore does
     * nothing while it is false.
     */
    private boolean canLoadMore = true;
    /**
     * Product id sent as the "id" request parameter; set directly by getIns and restored from the
     * arguments in initView.
     */
    private String goodsId;
    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener;

    /**
     * Stores the id both in the field and in the arguments bundle, because Android recreates
     * fragments through the no-argument constructor and only the arguments survive; initView reads
     * them back when the field is null.
     */
    public static GoodsCommentFragment getIns(String tag) {

        GoodsCommentFragment fragment = new GoodsCommentFragment();
        fragment.goodsId = tag;
        Bundle args = new Bundle();
        args.putString("goods_id", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_goods_comment;
    }

    @Override
    protected void initView(View contentView) {

        if (goodsId == null && getArguments() != null) {
            goodsId = getArguments().getString("goods_id");
        }
        mAdapter = new MyAdapter(R.layout.item_goods_detail_comments);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止RecyclerView滑动
            }
        });
        recyclerView.setAdapter(mAdapter);


        if (mAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_no_msg, null);
            mAdapter.setEmptyView(view);
        }


        // Loads whatever page mPage holds, which is 1 on first creation.
        getCommentData();


    }

    /**
     * Example: after page 1 has loaded, a call sets canLoadMore to false and mPage to 2, then
     * requests page 2. A second call before the response arrives is ignored. After an empty page 2
     * the flag stays false, so later calls do nothing.
     */
    public void loadMore() {
        if (canLoadMore) {

            canLoadMore = false;
            mPage += 1;
            getCommentData();
        }

    }

    public void getCommentData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", goodsId);
        map.put("page", "" + mPage);
        // Request parameters are built on each call, and the callback reads mPage as it is when
        // the response arrives.
        HttpUtil.doRequest("/api/goods/comment", map)
                .tag(getActivity())
                .execute(new LoadingJsonCallback<ResponseDataBean<List<CommentBean>>>(getActivity()) {
                    @Override
                    public void onError(int code, String msg) {
                        // Lets loadMore run again after a failed request, retrying the same page.
                        canLoadMore = true;
                        // Page 1 is never lowered, so a failed first load retries page 1.
                        if (mPage > 1) {
                            mPage -= 1;
                        }
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<CommentBean>> responseDataBean) {
                        super.onSuccessConverted(responseDataBean);
                        // Re-enables paging before the checks below, which clear it again once the
                        // end is reached.
                        canLoadMore = true;
                        // A null or empty list means no comments remain for this page.
                        if (responseDataBean.data == null || responseDataBean.data.size() <= 0) {
                            // On a later page the existing rows are kept. The adapter's load-more
                            // state is closed, and a single end footer is added; the
                            // getFooterLayout guard adds it only once across repeated empty pages.
                            if (mPage != 1) {
                                mAdapter.loadMoreComplete();
                                mAdapter.loadMoreEnd();
                                if (mAdapter.getFooterLayout() == null) {
                                    View view = LayoutInflater.from(GoodsCommentFragment.this.getActivity()).inflate(R.layout.footer_view_adapter, null);
                                    mAdapter.addFooterView(view);
                                }
                                canLoadMore = false;


                            } else {
                                // On page 1 the adapter receives the empty or null list, which
                                // clears any rows so the empty view from initView can show;
                                // BaseQuickAdapter treats null as an empty list.
                                mAdapter.setNewData(responseDataBean.data);

                                canLoadMore = false;
                            }
                            return;
                        }

                        // Page 1 replaces the whole list, so loading page 1 again does not
                        // duplicate rows.
                        if (mPage == 1) {
                            mAdapter.setNewData(responseDataBean.data);
                            if (responseDataBean.data.size() < mPageSize) {
                                mAdapter.loadMoreComplete();


                                if (mAdapter.getFooterLayout() == null) {
                                    View view = LayoutInflater.from(GoodsCommentFragment.this.getActivity()).inflate(R.layout.footer_view_adapter, null);
                                    mAdapter.addFooterView(view);
                                }

                                canLoadMore = false;
                            }

                        } else {
                            // Later pages close the load-more state first and append after the
                            // short-page check, so the last rows are still added when paging ends.
                            mAdapter.loadMoreComplete();
                            if (responseDataBean.data.size() < mPageSize) {
                                mAdapter.loadMoreEnd();

                                if (mAdapter.getFooterLayout() == null) {
                                    View view = LayoutInflater.from(GoodsCommentFragment.this.getActivity()).inflate(R.layout.footer_view_adapter, null);
                                    mAdapter.addFooterView(view);
                                }

                                canLoadMore = false;
                            }
                            mAdapter.addData(responseDataBean.data);
                        }

                    }
                });
    }


    /**
     * Binds a CommentBean to an item_goods_detail_comments row. Rows are reused, so every optional
     * part is explicitly shown or hidden.
     */
    private class MyAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentBean item) {

            ImageView iv = helper.getView(R.id.iv_header_comment);

            GlideUtil.load(GoodsCommentFragment.this.getActivity(), item.head_ico, iv);

            helper.setText(R.id.tv_name_comment, item.username);

            // Appends the spec after the time with one space; with an empty spec the time is shown
            // alone, with no trailing space.
            helper.setText(R.id.tv_time_comment, item.comment_time + (StringUtil.isEmpty(item.spec) ? "" : " " + item.spec));

            // Setting VISIBLE again is needed because a reused row may have been hidden for an
            // earlier item.
            if (TextUtils.isEmpty(item.contents)) {
                helper.getView(R.id.tv_content_comment).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_content_comment).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_content_comment, item.contents);
            }
            String label = item.type_label;
            // A missing label counts as "1"; values other than "1", "2" or "3" set no label text.
            if (label == null) {
                label = "1";
            }
            switch (label) {
                case "1":
                    helper.setText(R.id.tv_lab_comment, "好评");
                    break;
                case "2":
                    helper.setText(R.id.tv_lab_comment, "中评");
                    break;
                case "3":
                    helper.setText(R.id.tv_lab_comment, "差评");
                    break;
            }


            // The reply block is shown only for a non-empty answer.
            if (item.answer == null || TextUtils.isEmpty(item.answer)) {
                helper.getView(R.id.ll_answer).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ll_answer).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_answer, item.answer);
            }


            if (item.pics != null && item.pics.size() > 0) {

                RecyclerView rv = helper.getView(R.id.rv_comment_item);
                rv.setVisibility(View.VISIBLE);
                // The nested list's layout manager and adapter are created once per row view;
                // reused rows only replace the picture URLs.
                if (rv.getAdapter() == null) {
                    rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                    BaseQuickAdapter<String, BaseViewHolder> picAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_comment_pics) {
                        @Override
                        protected void convert(BaseViewHolder helper, String item) {
                            ImageView view = helper.getView(R.id.iv_comment_pic);
                            GlideUtil.load(mContext, item, view);

                        }
                    };

                    rv.setAdapter(picAdapter);

                    picAdapter.setNewData(item.pics);
                } else {
                    // The raw cast relies on the adapter set when this row view was first bound
                    // being the one still attached to the nested list.
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    adapter.setNewData(item.pics);
                }

            } else {
                RecyclerView rv = helper.getView(R.id.rv_comment_item);
                rv.setVisibility(View.GONE);
            }

        }
    }
}
