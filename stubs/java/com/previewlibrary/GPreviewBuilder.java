// Stand-in for previewlibrary (com.previewlibrary.GPreviewBuilder): collects what the full-screen image
// previewer was asked to show. The viewer itself is not part of this stand-in: start() logs the request
// (tag "GPreviewBuilder") so a run or test can see it. Written from this project's callers.
package com.previewlibrary;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the preview settings and, on start(), writes one log line with every item's URL; from()
 * keeps only the fragment's class name, whereas the library opens its preview activity from that
 * fragment's activity.
 */
public final class GPreviewBuilder {

    private static final String TAG = "GPreviewBuilder";

    public enum IndicatorType {
        Dot
    }

    private final String mSource;
    private final List<IThumbViewInfo> mData = new ArrayList<>();
    private int mCurrentIndex;
    private int mDuration;
    private boolean mSingleFling;
    private boolean mDrag;
    private IndicatorType mType = IndicatorType.Dot;

    private GPreviewBuilder(String source) {
        mSource = source;
    }

    public static GPreviewBuilder from(Fragment fragment) {
        return new GPreviewBuilder(fragment.getClass().getName());
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        return this;
    }

    public GPreviewBuilder setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        mSingleFling = singleFling;
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        mDrag = drag;
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        mType = type;
        return this;
    }

    public void start() {
        StringBuilder urls = new StringBuilder();
        for (IThumbViewInfo info : mData) {
            if (urls.length() > 0) {
                urls.append(", ");
            }
            urls.append(info.getUrl());
        }
        Log.i(TAG, "preview from " + mSource + ": [" + urls + "] index=" + mCurrentIndex
                + " duration=" + mDuration + " singleFling=" + mSingleFling + " drag=" + mDrag
                + " indicator=" + mType);
    }
}
