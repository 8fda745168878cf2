/*
 * Shows one paged moments feed, chosen by a type number, in a pull-to-refresh list. Refresh resets
 * page to 1 and load-more increments it; both call doLoadData, which posts type and page, then
 * replaces the rows for page 1 or appends them otherwise. A row can open goods detail when the
 * post has goods. Its share button checks login, copies the text, then fetches a share image by
 * post id for a popup anchored to rl_parent. Tapping the cover previews it full screen through
 * ImgPriviewBean.
 */
package com.solmerel.ui.main.friends;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.helper.SessionBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsTabFragment extends BaseFragment {
    /**
     * Page of the most recent request, starting at 1; changed only by the two refresh listeners
     * and by the rollback on error.
     */
    int page = 1;
    /**
     * Tab index assigned by FriendsFragment, sent to the server as the type parameter.
     */
    int type = 0;

    /**
     * Writes type to both the field and the arguments; the field alone would be lost when the
     * system recreates the fragment.
     */
    public static Fragment newInstance(int type) {
        FriendsTabFragment friendsTabFragment = new FriendsTabFragment();
        friendsTabFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        friendsTabFragment.setArguments(args);
        return friendsTabFragment;
    }

    SmartRefreshLayout smartRefresh;
    BaseQuickAdapter<FriendsBean, BaseViewHolder> adapter;

    @Override
    protected int initContentView() {
        return R.layout.fragment_tab_friends;
    }

    @Override
    protected void initView(View contentView) {
        if (getArguments() != null)
            type = getArguments().getInt("type");
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_fri);
        // Kept as the anchor view for the share popup.
        rlParent = contentView.findViewById(R.id.rl_parent);


        smartRefresh = contentView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                doLoadData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                doLoadData();
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; the adapter is given this list and is filled only by doLoadData.
        final ArrayList<FriendsBean> friendsBeans = new ArrayList<>();

        adapter = new BaseQuickAdapter<FriendsBean, BaseViewHolder>(R.layout.item_tab_friends, friendsBeans) {
            @Override
            protected void convert(final BaseViewHolder helper, final FriendsBean item) {
                ImageView ivCoverFre = helper.getView(R.id.ivCoverFre);
                ImageView ivHeader = helper.getView(R.id.ivHeader);

                GlideUtil.loadCircle(getContext(), item.avatar, ivHeader, 1);
                GlideUtil.load(getContext(), item.img, ivCoverFre);
                helper.setText(R.id.tvBzName, item.author);
                helper.setText(R.id.tvDescView, item.content);
                helper.setText(R.id.tvFbyView, item.created_at + "");
                helper.setText(R.id.tvShareCount, item.shares + "次分享");
                // Rows are recycled, so the buy button must be shown or hidden on every bind, not
                // only when goods exist.
                if (item.goods != null) {
                    helper.getView(R.id.tvBuyOper).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tvBuyOper).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // source_type is an int on GoodsBean and is passed in its string form.
                            MyRouter.GOODS_DETAIL(
                                    item.goods.id,
                                    item.goods,
                                    item.goods.source_type + "",
                                    getActivity()
                            );
                        }
                    });
                } else {
                    helper.getView(R.id.tvBuyOper).setVisibility(View.GONE);
                }
                helper.getView(R.id.tvShareOper).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A user who is not logged in is sent to login and the method stops, so
                        // neither the copy nor the image request happens.
                        if (!SessionBean.isUserLogin()) {
                            MyRouter.LOGIN();
                            return;
                        }

                        // The toast depends on the copy succeeding, but the share image is
                        // requested either way.
                        if (copy(item.content)) {
                            ToastUtil.show("已经复制分享内容，快去分享吧 ? ");
                        }
                        clickImgGet(item.id);
                    }
                });
                ivCoverFre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickImgPreview(item.img);
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);

        // Triggers the refresh listener, so the first page loads as soon as the view is built.
        smartRefresh.autoRefresh();
    }

    /**
     * Wraps the single URL in a one-item list and opens the preview at index 0 with zero duration,
     * a dot indicator, single fling off and dragging off.
     */
    private void clickImgPreview(String img) {
        List<ImgPriviewBean> list = new ArrayList<>();
        ImgPriviewBean bean = new ImgPriviewBean(img);
        list.add(bean);
        GPreviewBuilder.from(this)
                .setData(list)
                .setCurrentIndex(0)
                .setDuration(0)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();
    }

    /**
     * Asks the server for the share image of the post with this id. A non-null response hands its
     * data string to showSharePw, and errors only show a toast.
     */
    private void clickImgGet(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.doNeedSafeRequest("/api/moments/getimg", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(getContext()) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                        if (responseDataBean != null) {
                            showSharePw(responseDataBean.data);
                        }
                    }
                });
    }

    private void doLoadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("page", page + "");

        HttpUtil.doNeedSafeRequest("/api/moments/lists", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<List<FriendsBean>>>(getContext()) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                        // Rolls back a failed load-more. If page went from 2 to 3 and the request
                        // fails, page returns to 2, so the next load-more asks for 3 again; page 1
                        // is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        // Both finish calls run because the callback does not know whether a
                        // refresh or a load-more started the request.
                        smartRefresh.finishLoadMore();
                        smartRefresh.finishRefresh();
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<FriendsBean>> responseDataBean) {
                        if (responseDataBean != null) {
                            // Page 1 replaces all rows, which clears the list on pull-to-refresh.
                            // Later pages append, so pages 1 and 2 of ten posts each leave twenty
                            // rows.
                            if (page == 1) {
                                adapter.replaceData(responseDataBean.data);
                            } else {
                                adapter.addData(responseDataBean.data);
                            }
                        }
                        smartRefresh.finishLoadMore();
                        smartRefresh.finishRefresh();
                    }
                });
    }

    private PopupWindow mSharePw;
    private View rlParent;

    private void showSharePw(String img) {
        mSharePw = ShareUtil.initShareUIFr(getActivity(), img);
        // ShareUtil may give back no popup, in which case nothing is shown.
        if (mSharePw == null)
            return;
        mSharePw.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 图片预览
     */
    public static class ImgPriviewBean implements IThumbViewInfo {
        String url;

        public ImgPriviewBean(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }


        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns no bounds and no video URL; only the image URL is carried.
         */
        @Override
        public Rect getBounds() {
            return null;
        }

        @Nullable
        @Override
        public String getVideoUrl() {
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only url is written, and the Parcel constructor reads it back in the same single step,
         * so a new field must be added to both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        protected ImgPriviewBean(Parcel in) {
            this.url = in.readString();
        }

        public static final Parcelable.Creator<ImgPriviewBean> CREATOR = new Parcelable.Creator<ImgPriviewBean>() {
            @Override
            public ImgPriviewBean createFromParcel(Parcel source) {
                return new ImgPriviewBean(source);
            }

            @Override
            public ImgPriviewBean[] newArray(int size) {
                return new ImgPriviewBean[size];
            }
        };
    }

    /**
     * Returns true once the text is placed on the system clipboard. Any exception, for example
     * from getActivity() returning null after the fragment is detached, yields false instead of
     * crashing the click.
     */
    private boolean copy(String copyStr) {
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}
