/*
 * Adapts an area id and name to the library's ISelectAble interface so its selector can show and
 * identify the area; getArg carries no extra data.
 */
package com.galvero.baseproject.beans;

import chihane.jdaddressselector.ISelectAble;

import java.io.Serializable;

public class JdAreaModelBean implements ISelectAble,Serializable{

    public int area_id;
    public String area_name;

    @Override
    public String getName() {
        return area_name;
    }

    @Override
    public int getId() {
        return area_id;
    }

    @Override
    public Object getArg() {
        return null;
    }
}
