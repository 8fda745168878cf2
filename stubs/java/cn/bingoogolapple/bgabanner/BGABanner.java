// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): a ViewPager of ImageViews filled through an
// Adapter, with item clicks reported through a Delegate. Written from this project's callers.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages here only turn when swiped and no page indicator is drawn, unlike BGABanner, which by
 * default turns its pages by itself, loops them and shows indicator points.
 */
public class BGABanner extends RelativeLayout {

    private final ViewPager mViewPager;
    private final List<Object> mModels = new ArrayList<>();
    private Adapter mAdapter;
    private Delegate mDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mModels.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView itemView = new ImageView(getContext());
                Object model = mModels.get(position);
                if (mAdapter != null) {
                    mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
                }
                itemView.setOnClickListener(v -> {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, itemView, model, position);
                    }
                });
                container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt whenever the data changes.
                return POSITION_NONE;
            }
        });
    }

    /**
     * Sets who fills each page's ImageView with its model (for example by loading a picture URL).
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Replaces the pages with one per model; tips (captions) are not shown.
     */
    public void setData(List<? extends Object> models, List<String> tips) {
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
