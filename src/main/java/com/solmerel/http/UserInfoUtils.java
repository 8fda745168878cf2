/*
 * Static lookups over a list of UserInfoBean.SimpleBean id and name pairs: id to name, name to id,
 * id or name to list index, and the whole list to its names in order. Each search walks the list
 * in order and returns the first match. A null key or list, or no match, yields an empty list,
 * null, "" or 0, depending on the return type.
 */
package com.solmerel.http;

import com.solmerel.helper.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoUtils {
    /**
     * Returns a new list each call, with one name per bean in list order. A null input gives an
     * empty list, not null.
     */
    public static List<String> getStrArray(List<UserInfoBean.SimpleBean> arrays) {
        List<String> strs = new ArrayList<>();
        if (arrays == null) {
            return strs;
        }
        for (UserInfoBean.SimpleBean bean : arrays) {
            strs.add(bean.name);
        }
        return strs;
    }

    /**
     * Matches with id.equals, so a bean whose id is null never matches, and the first bean with an
     * equal id wins.
     */
    public static UserInfoBean.SimpleBean getBeanById(String id, List<UserInfoBean.SimpleBean> arrays) {
        if (id == null || arrays == null) {
            return null;
        }
        for (UserInfoBean.SimpleBean bean : arrays) {
            if (id.equals(bean.id)) {
                return bean;
            }
        }
        return null;
    }

    public static String getNameById(String id, List<UserInfoBean.SimpleBean> arrays) {
        if (id == null || arrays == null) {
            return "";
        }
        for (UserInfoBean.SimpleBean bean : arrays) {
            if (id.equals(bean.id)) {
                return bean.name;
            }
        }
        return "";
    }

    /**
     * The reverse of getNameById. An unknown or null name gives "", the same result as a bean
     * whose id is "".
     */
    public static String getIdByName(String name, List<UserInfoBean.SimpleBean> arrays) {
        if (name == null || arrays == null) {
            return "";
        }
        for (UserInfoBean.SimpleBean bean : arrays) {
            if (name.equals(bean.name)) {
                return bean.id;
            }
        }
        return "";
    }

    /**
     * Returns 0 both when the first bean matches and when nothing matches, so a result of 0 alone
     * does not show whether the id was found.
     */
    public static int getPositionById(String id, List<UserInfoBean.SimpleBean> arrays) {
        if (id == null || arrays == null) {
            return 0;
        }
        for (int i = 0; i < arrays.size(); i++) {
            UserInfoBean.SimpleBean bean = arrays.get(i);
            if (id.equals(bean.id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same rule as getPositionById but compared on name, so an unmatched name also maps to index
     * 0.
     */
    public static int getPositionByName(String name, List<UserInfoBean.SimpleBean> arrays) {
        if (name == null || arrays == null) {
            return 0;
        }
        for (int i = 0; i < arrays.size(); i++) {
            UserInfoBean.SimpleBean bean = arrays.get(i);
            if (name.equals(bean.name)) {
                return i;
            }
        }
        return 0;
    }
}
