// Stand-in for FlycoTabLayout (com.flyco.tablayout): listener.OnTabSelectListener, written from the
// project's callers. Told when the user taps a tab: onTabSelect for another tab, onTabReselect for the
// current one.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
