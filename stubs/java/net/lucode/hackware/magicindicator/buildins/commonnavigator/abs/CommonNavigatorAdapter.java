// Stand-in for MagicIndicator (commonnavigator.abs.CommonNavigatorAdapter): supplies a CommonNavigator
// with its titles and indicator. Written from this project's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Makes the navigator build its titles and indicator again.
     */
    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }
}
