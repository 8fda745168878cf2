// Stand-in for ImagePicker (com.lzy.imagepicker.ImagePicker): the app-wide picker settings, here the
// most pictures one pick may return. Written from this project's callers.
package com.lzy.imagepicker;

public class ImagePicker {

    /** Result code of a pick that returns pictures. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result extra: ArrayList of ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker sInstance;

    private int selectLimit = 9;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }
}
