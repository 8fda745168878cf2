/*
 * Process-wide holder for the latest TencentLocation. getInstance creates the single instance on
 * first use, and getTencentLocation returns null until setTencentLocation has been called.
 */
package com.solmerel.utils;

import com.tencent.map.geolocation.TencentLocation;

public class TencentManager {

    private static TencentManager instance;

    private TencentLocation tencentLocation;

    public static TencentManager getInstance() {
        if (null == instance) {
            instance = new TencentManager();
        }
        return instance;
    }

    public void setTencentLocation(TencentLocation tencentLocation) {
        this.tencentLocation = tencentLocation;
    }

    public TencentLocation getTencentLocation() {
        return tencentLocation;
    }
}
