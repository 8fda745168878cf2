/*
 * Holds one selectable popup entry: an id, a title and a check flag that defaults to false, all
 * three printed by toString.
 */
package com.solmerel.beans.popup;

/**
 * 导航分类弹出窗类型选择实体
 */

public class TypePopupBean {
    public String id;
    public String title;
    public boolean check;

    @Override
    public String toString() {
        return "TypePopupBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", check=" + check +
                '}';
    }
}
