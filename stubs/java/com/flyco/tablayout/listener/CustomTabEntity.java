// Stand-in for FlycoTabLayout (com.flyco.tablayout): listener.CustomTabEntity, written from the project's
// callers. One tab of a CommonTabLayout: its title and its icons (drawable ids, 0 for none).
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
