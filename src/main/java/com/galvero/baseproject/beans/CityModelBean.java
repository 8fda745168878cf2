/*
 * Holds one city of a province-city-district tree, with its districts in child, as parsed by Gson
 * and carried between activities through Serializable. Field names double as JSON keys, since Gson
 * maps fields by name by default; fromJson parses one city from a string.
 */
package com.galvero.baseproject.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：地图中的市数据对象，解析省，市，区数据类
 */
public class CityModelBean implements Serializable {

    private String area_id;
    private String area_name;
    private String area_pinyin;
    private String area_sort;
    private String parent_id;
    private String area_deep;
    /**
     * Districts of this city; the address picker reads district names from this list in list
     * order.
     */
    private ArrayList<DistrictModelBean> child;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_pinyin() {
        return area_pinyin;
    }

    public void setArea_pinyin(String area_pinyin) {
        this.area_pinyin = area_pinyin;
    }

    public String getArea_sort() {
        return area_sort;
    }

    public void setArea_sort(String area_sort) {
        this.area_sort = area_sort;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getArea_deep() {
        return area_deep;
    }

    public void setArea_deep(String area_deep) {
        this.area_deep = area_deep;
    }

    public ArrayList<DistrictModelBean> getChild() {
        return child;
    }

    public void setChild(ArrayList<DistrictModelBean> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        // Includes child, so the output also lists each district's own toString.
        return "CityModelBean [area_id=" + area_id + ", area_name=" + area_name + ", area_pinyin=" + area_pinyin
                + ", area_sort=" + area_sort + ", parent_id=" + parent_id + ", area_deep=" + area_deep + ", child="
                + child + "]";
    }

    /**
     * If Gson throws, the empty bean made first is returned, so a malformed string yields a bean
     * with all fields null rather than an exception.
     */
    public static CityModelBean fromJson(String json) {
        CityModelBean bean = new CityModelBean();
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(json, CityModelBean.class);
        } catch (Exception e) {
        }
        return bean;
    }

}
