/*
 * Runs the search screen: it loads hot keywords from the server, merges them with the locally
 * stored search history into two groups, and shows both groups as tappable tags inside
 * flSearchContainer. getSearchWordData keeps the server list in result, and loadSearchData
 * rebuilds the groups from it and the stored history whenever either changes, drawing them through
 * showHotSearch, which replaces the container's contents. A typed query, sent by the search button
 * or the keyboard's search key, is recorded in the history and routed to the type list screen, as
 * is a tapped tag; isSearchTaoBao, read from the intent, is passed along on every route.
 */
package com.solmerel.ui.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.search.HotSearchBean;
import com.solmerel.beans.search.SearchWordBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.search.page.HistoryWordPage;
import com.solmerel.utils.AlertUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/goods/search")
public class SearchActivity extends BaseActivity {

    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.et_search_word)
    EditText etSearchWord;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.fl_search_container)
    FrameLayout flSearchContainer;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    private HistoryWordPage historyWordPage;
    /**
     * Hot keywords from the last successful request; stays null until one arrives, and while null
     * the groups are not redrawn after a search or a clear.
     */
    private List<HotSearchBean> result;
    /**
     * Read once from the launching intent in initView, defaulting to false, and forwarded
     * unchanged to MyRouter.TYPE_LIST.
     */
    private boolean isSearchTaoBao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        isSearchTaoBao = getIntent().getBooleanExtra("isSearchTaoBao", false);
        icBack.setOnClickListener(v -> finish());
        ivDel.setOnClickListener(v -> etSearchWord.setText(null));
        getSearchWordData();
        etSearchWord.addTextChangedListener(textWatcher);
        etSearchWord.setOnClickListener(v -> etSearchWord.setCursorVisible(true));
        etSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers an Enter key from a hardware keyboard, so both it and the soft
                // keyboard's search action start a search; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    toSearchList();
                    return true;
                }
                return false;
            }
        });
    }

    @NonNull
    private void getSearchWordData() {
        HashMap<String, String> map = new HashMap<>();
        // Asks the server for 10 hot keywords; the request is tagged with this activity.
        map.put("size", "10");
        HttpUtil.doRequest("/api/goods/keywords", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<List<HotSearchBean>>>(this) {
                    @Override
                    public void onError(int iEnum, String sToaster) {

                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<HotSearchBean>> listResponseDataBean) {
                        // Stored before rendering so later redraws from toSearchList and the
                        // delete dialog can reuse it without another request.
                        result = listResponseDataBean.data;
                        loadSearchData(result);
                    }
                });
    }

    private void showHotSearch(List<SearchWordBean> list) {
        LogUtils.e(list.toString());
        historyWordPage = new HistoryWordPage(this, list, new HistoryWordPage.OnTagClickListener() {
            @Override
            public void onTagClick(BaseViewHolder helper, SearchWordBean item, View view,
                                   int position, FlowLayout parent) {
                // The holder's layout position is the group index and position is the tag index
                // within that group, so tapping the third tag of the second group picks
                // list.get(1).data.get(2), a server keyword.
                int pos = helper.getLayoutPosition();
                SearchWordBean.HotWordBean hotWordBean = list.get(pos).data.get(position);
                MyRouter.TYPE_LIST(null, hotWordBean.tag, isSearchTaoBao);
                // Unlike a typed search, a tag tap closes this screen after routing.
                finish();
            }

            @Override
            public void onDelClick(BaseViewHolder helper, SearchWordBean item) {
                // The dialog cannot be dismissed by back or by a touch outside, so the user has to
                // pick one of its two buttons.
                AlertUtil.show(SearchActivity.this, "确定要删除吗？",
                        "取消",
                        "确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the positive button clears the saved words.
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    SearchWordBean.clearSearchWords();
                                    if (result != null) {
                                        loadSearchData(result);
                                    }
                                }
                            }
                        }).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMessageTextColor(getResources().getColor(R.color.color_333333))
                        .setNegativeButtonTextColor(getResources().getColor(R.color.common_blue))
                        .setPositiveButtonTextColor(getResources().getColor(R.color.common_blue));
            }
        });

        View historyWordView = historyWordPage.initView();
        historyWordPage.initData();
        // Old views are removed first, so each redraw replaces the tag page instead of stacking a
        // new one on top of it.
        flSearchContainer.removeAllViews();
        flSearchContainer.addView(historyWordView);
    }


    /**
     * Created with the activity instance, so it already exists when initView registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Shows the delete icon only while the field holds text; clearing the field through
            // ivDel hides the icon again via this callback.
            if (TextUtils.isEmpty(s)) {
                ivDel.setVisibility(View.GONE);
            } else {
                ivDel.setVisibility(View.VISIBLE);
            }


        }

    };

    /***
     * 加载历史搜索和热门搜索
     */
    private List<SearchWordBean> loadSearchData(List<HotSearchBean> data) {
        // Without server keywords nothing is drawn at all, not even the history group.
        if (data == null) {
            return new ArrayList<>();
        }
        String[] titles = new String[]{"历史搜索", "热门搜索"};
        List<SearchWordBean.HotWordBean> searchWord = SearchWordBean.getSearchWord();

        List<SearchWordBean> list = new ArrayList<>();
        // Builds exactly two groups in order, index 0 with stored history words and index 1 with
        // server keywords; this order matches titles and the group index read in onTagClick.
        for (int j = 0; j < 2; j++) {
            SearchWordBean searchWordBean = new SearchWordBean();
            searchWordBean.title = titles[j];
            List<SearchWordBean.HotWordBean> hotData = new ArrayList<>();

            if (j == 0) {
                for (int i = 0; i < searchWord.size(); i++) {

                    // Copies only id and tag into new beans instead of reusing the stored objects.
                    SearchWordBean.HotWordBean hotWordBean = new SearchWordBean.HotWordBean();
                    SearchWordBean.HotWordBean hotWordBeanTemp = searchWord.get(i);
                    hotWordBean.id = hotWordBeanTemp.id;
                    hotWordBean.tag = hotWordBeanTemp.tag;
                    hotData.add(hotWordBean);

                }
            } else {
                for (int i = 0; i < data.size(); i++) {

                    SearchWordBean.HotWordBean hotWordBean = new SearchWordBean.HotWordBean();
                    HotSearchBean hotSearchBeanTemp = data.get(i);
                    hotWordBean.id = hotSearchBeanTemp.id;
                    // The server's keywords field becomes the tag, which is both the text shown
                    // and the word searched when tapped.
                    hotWordBean.tag = hotSearchBeanTemp.keywords;
                    hotData.add(hotWordBean);

                }
            }

            searchWordBean.data = hotData;
            list.add(searchWordBean);
        }
        showHotSearch(list);
        return list;
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                toSearchList();
                break;
        }
    }

    private void toSearchList() {
        // Surrounding spaces are trimmed, so a query of only spaces counts as empty and is
        // rejected with a toast.
        String search_word = etSearchWord.getText().toString().trim();
        if (TextUtils.isEmpty(search_word)) {
            ToastUtil.show("请输入搜索关键词");
            return;
        }
        SearchWordBean.HotWordBean hotWordBean = new SearchWordBean.HotWordBean();
        // The current time in milliseconds serves as the new history entry's id.
        hotWordBean.id = String.valueOf(System.currentTimeMillis());
        hotWordBean.tag = search_word;
        // The word is added to the history and saved only when checkSampleSearch returns false.
        boolean b = SearchWordBean.checkSampleSearch(hotWordBean);
        if (!b) {
            SearchWordBean.saveSearchWords(SearchWordBean.addSearchWords(hotWordBean));
        }
        // Redraws the groups so that the history group includes the word just searched.
        if (result != null) {
            loadSearchData(result);
        }
        // Routes the trimmed text; no finish call follows, so this screen stays in the back stack.
        MyRouter.TYPE_LIST( null, search_word, isSearchTaoBao);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard, but only when the search field was bound.
        if (etSearchWord != null) {
            Tools.closeSystemKeyBoard(this, etSearchWord);
        }


    }
}
