package com.solmerel.beans;

/**
 * 行政区地址数据的版本号 (/api/app/area, type "version").
 */
public class AreaVersionBean {
    public String version;
}
