package com.galvero.baseproject.widget;

/**
 * Told when the selected item of a WheelView changes, by a drag, a fling, a tap or setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
