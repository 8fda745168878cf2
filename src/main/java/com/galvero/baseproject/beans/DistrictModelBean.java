/*
 * Holds one district, the leaf level of the province-city-district tree, with the same fields as
 * the city and province beans but no child list. It is Serializable so lists of them travel inside
 * intent extras, and fromJson parses one from a JSON string.
 */
package com.galvero.baseproject.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 功能：地图中的区数据对象，解析省，市，区数据类
 */
public class DistrictModelBean implements Serializable {

    /**
     * Field names are the JSON keys Gson matches by default.
     */
    private String area_id;
    private String area_name;
    private String area_pinyin;
    private String area_sort;
    private String parent_id;
    private String area_deep;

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

    @Override
    public String toString() {
        return "DistrictModelBean [area_id=" + area_id + ", area_name=" + area_name + ", area_pinyin=" + area_pinyin
                + ", area_sort=" + area_sort + ", parent_id=" + parent_id + ", area_deep=" + area_deep + "]";
    }

    /**
     * If parsing throws, the new empty bean is returned with every field null; otherwise Gson's
     * result replaces it.
     */
    public static DistrictModelBean fromJson(String json) {
        DistrictModelBean bean = new DistrictModelBean();
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(json, DistrictModelBean.class);
        } catch (Exception e) {
        }
        return bean;
    }

}
