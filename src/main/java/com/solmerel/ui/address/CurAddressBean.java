/*
 * Serializable record for one delivery address as returned by the address-info request. Ids and
 * display names for province, city, area and town sit side by side. The list adapter and the edit
 * screen join the name fields into one address line.
 */
package com.solmerel.ui.address;

import android.text.TextUtils;

import java.io.Serializable;

public class CurAddressBean implements Serializable {
    /**
     * Starts as "" but can be replaced by null when the record is filled from a response, so
     * readers should go through getTownName.
     */
    public String town_name = "";
    public String id;
    public String province;
    public String city;
    public String city_name;
    public String province_name;
    public String area;
    public String town;
    public String address;
    public String area_name;
    public String telphone;
    public String accept_name;
    public String zip;
    public String is_default;

    /**
     * Returns town_name, or "" when it is null or empty, so joining names in the adapter never
     * prints "null" for a missing town.
     */
    public String getTownName() {
        if(!TextUtils.isEmpty(town_name))
            return town_name;
        else return "";
    }
    @Override
    public String toString() {
        return "AddressEntity{" +
                "city_name='" + city_name + '\'' +
                ", city='" + city + '\'' +
                ", id=" + id +
                ", province_name='" + province_name + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                ", area_name='" + area_name + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
