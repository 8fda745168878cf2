/*
 * Maps a list of type codes "1" to "4" to icon values, keeping the input order.
 */
package com.solmerel.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 图标资源工具类
 */

public class TxtIconUtil {


    private static final int index0 = 0;

    private static final int index1 = 0;

    private static final int index2 = 0;

    private static final int index3 = 0;


    /**
     * 按类型 "1"~"4" 返回对应的图标资源，其它类型忽略
     */
    public static List<Integer> getIconResIds(List<String> source) {
        List<Integer> iconIds = new ArrayList<>();
        if (source != null) {
            if (source.size() > 0) {
                // A null or empty source yields an empty list, never null. Codes outside "1"–"4",
                // including null entries, add nothing, so ["2", "9", "1"] gives two entries:
                // index1, then index0.
                for (int i = 0; i < source.size(); i++) {
                    String str = source.get(i);
                    if (TextUtils.equals(str, "1")) {
                        iconIds.add(index0);
                    } else if (TextUtils.equals(str, "2")) {
                        iconIds.add(index1);
                    } else if (TextUtils.equals(str, "3")) {
                        iconIds.add(index2);
                    } else if (TextUtils.equals(str, "4")) {
                        iconIds.add(index3);
                    }
                }
            }
        }
        return iconIds;
    }


}
