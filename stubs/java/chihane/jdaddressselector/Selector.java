// Stand-in for JDAddressSelector (chihane.jdaddressselector.Selector): a level-by-level picker. A row
// of tabs shows the entries chosen so far (tap one to choose that level again) and a list shows the
// entries of the current level, fetched from the DataProvider. The choice ends after the last level,
// or when a level has no entries, and goes to the SelectedListener. Written from this project's
// callers.
package chihane.jdaddressselector;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private static final int COLOR_SELECTED = 0xffe4393c;
    private static final int COLOR_NORMAL = 0xff333333;

    private final Context mContext;
    private final int mDeep;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<ISelectAble> mChosen = new ArrayList<>();
    private final List<ISelectAble> mEntries = new ArrayList<>();
    private DataProvider mDataProvider;
    private SelectedListener mSelectedListener;
    private int mLevel;
    private int mRequest;

    private View mView;
    private LinearLayout mTabs;
    private ProgressBar mProgress;
    private EntryAdapter mAdapter;

    public Selector(Context context, int deep) {
        mContext = context;
        mDeep = deep;
    }

    public void setDataProvider(DataProvider dataProvider) {
        mDataProvider = dataProvider;
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    /**
     * The picker's view; the first level is fetched when it is first built.
     */
    public View getView() {
        if (mView == null) {
            mView = buildView();
            if (mDataProvider != null) {
                load(0, 0);
            }
        }
        return mView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        HorizontalScrollView tabScroll = new HorizontalScrollView(mContext);
        tabScroll.setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(mContext);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        tabScroll.addView(mTabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(tabScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        View line = new View(mContext);
        line.setBackgroundColor(0xffe5e5e5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mProgress = new ProgressBar(mContext);
        mProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(dp(32), dp(32));
        progressLp.gravity = Gravity.CENTER_HORIZONTAL;
        progressLp.topMargin = dp(8);
        root.addView(mProgress, progressLp);

        ListView listView = new ListView(mContext);
        listView.setDividerHeight(0);
        mAdapter = new EntryAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> choose(mEntries.get(position)));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        updateTabs();
        return root;
    }

    /**
     * Asks the provider for the entries of this level; a reply to an older request is ignored.
     */
    private void load(final int level, int preId) {
        final int request = ++mRequest;
        mLevel = level;
        mEntries.clear();
        mAdapter.notifyDataSetChanged();
        mProgress.setVisibility(View.VISIBLE);
        updateTabs();
        mDataProvider.provideData(level, preId, data -> runOnMain(() -> {
            if (request != mRequest) {
                return;
            }
            mProgress.setVisibility(View.GONE);
            if ((data == null || data.isEmpty()) && level > 0) {
                finish();
                return;
            }
            mEntries.clear();
            if (data != null) {
                mEntries.addAll(data);
            }
            mAdapter.notifyDataSetChanged();
        }));
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mMainHandler.post(action);
        }
    }

    private void choose(ISelectAble entry) {
        while (mChosen.size() > mLevel) {
            mChosen.remove(mChosen.size() - 1);
        }
        mChosen.add(entry);
        if (mLevel + 1 < mDeep) {
            load(mLevel + 1, entry.getId());
        } else {
            updateTabs();
            mAdapter.notifyDataSetChanged();
            finish();
        }
    }

    private void finish() {
        if (mSelectedListener != null) {
            mSelectedListener.onAddressSelected(new ArrayList<>(mChosen));
        }
    }

    /**
     * One tab per chosen entry up to the current level, then a "请选择" tab while that level is still
     * open.
     */
    private void updateTabs() {
        mTabs.removeAllViews();
        int shown = Math.min(mChosen.size(), mLevel + 1);
        for (int i = 0; i < shown; i++) {
            final int level = i;
            addTab(mChosen.get(i).getName(), level == mLevel, v -> reopen(level));
        }
        if (shown <= mLevel) {
            addTab("请选择", true, null);
        }
    }

    private void addTab(String text, boolean current, View.OnClickListener onClick) {
        TextView tab = new TextView(mContext);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(current ? COLOR_SELECTED : COLOR_NORMAL);
        tab.setPadding(dp(12), 0, dp(12), 0);
        tab.setOnClickListener(onClick);
        mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the given level again, with its chosen entry marked; deeper choices stay until another
     * entry is chosen.
     */
    private void reopen(int level) {
        if (level == mLevel) {
            return;
        }
        load(level, level == 0 ? 0 : mChosen.get(level - 1).getId());
    }

    private class EntryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public ISelectAble getItem(int position) {
            return mEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setPadding(dp(16), 0, dp(16), 0);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            }
            ISelectAble entry = getItem(position);
            textView.setText(entry.getName());
            boolean chosen = mLevel < mChosen.size() && mChosen.get(mLevel).getId() == entry.getId();
            textView.setTextColor(chosen ? COLOR_SELECTED : COLOR_NORMAL);
            return textView;
        }
    }
}
