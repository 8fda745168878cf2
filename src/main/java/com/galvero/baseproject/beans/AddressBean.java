package com.galvero.baseproject.beans;

import java.io.Serializable;

/**
 * An area chosen in the address chooser: province, city and district with their area ids.
 * Serializable, since the chooser returns it as the "address" Intent extra.
 */
public class AddressBean implements Serializable {
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String district;
    private String districtId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }
}
