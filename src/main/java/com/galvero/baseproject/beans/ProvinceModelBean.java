/*
 * Top of the province-city-district tree: each province holds its cities in child, and each city
 * holds its districts. AddressChoiceActivity receives a list of these as one Serializable extra,
 * so every nested bean must be Serializable too. fromJson parses a single province, with nested
 * cities and districts, from JSON.
 */
package com.galvero.baseproject.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：地图中的省数据对象，解析省，市，区数据类
 */
public class ProvinceModelBean implements Serializable {

    /**
     * The picker shows area_name on the wheel, and the returned AddressBean takes both area_name
     * and area_id.
     */
    private String area_id;
    private String area_name;
    private String area_pinyin;
    private String area_sort;
    private String parent_id;
    private String area_deep;
    /**
     * Null when the JSON has no "child" key. AddressChoiceActivity treats a null list as empty.
     */
    private ArrayList<CityModelBean> child;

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

    public ArrayList<CityModelBean> getChild() {
        return child;
    }

    public void setChild(ArrayList<CityModelBean> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        // The child list prints through CityModelBean.toString, so the output nests every city and
        // district.
        return "ProvinceModelBean [area_id=" + area_id + ", area_name=" + area_name + ", area_pinyin=" + area_pinyin
                + ", area_sort=" + area_sort + ", parent_id=" + parent_id + ", area_deep=" + area_deep + ", child="
                + child + "]";
    }

    /**
     * A parse exception returns the empty bean created first; on success Gson fills child
     * recursively, since its element type is declared.
     */
    public static ProvinceModelBean fromJson(String json) {
        ProvinceModelBean bean = new ProvinceModelBean();
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(json, ProvinceModelBean.class);
        } catch (Exception e) {
        }
        return bean;
    }

}
