// Stand-in for previewlibrary (com.previewlibrary.enitity.IThumbViewInfo): one picture (or video) to
// preview, with the on-screen bounds of its thumbnail. Written from this project's callers.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();

    @Nullable
    String getVideoUrl();
}
