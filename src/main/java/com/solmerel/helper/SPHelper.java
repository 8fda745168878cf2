/*
 * Lazily creates one SPUtils store, named "_config" by default, and hands out the same store to
 * the session, user and system-info beans that persist JSON through it.
 */
package com.solmerel.helper;

import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * SharePerference帮助类
 */
public final class SPHelper {

    private static SPUtils instance;

    private static final String NAME = "_config";

    private SPHelper() {
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            instance = SPUtils.getInstance(NAME);
        }
        return instance;
    }

    /**
     * SP设置名字
     *
     * @param name SP名
     */
    public static SPUtils getInstance(String name) {
        // Only the first call to either getInstance chooses the store name; once instance is set,
        // any later name is ignored and the cached store is returned.
        if (instance == null) {
            instance = SPUtils.getInstance(TextUtils.isEmpty(name) ? NAME : name);
        }
        return instance;
    }

}
