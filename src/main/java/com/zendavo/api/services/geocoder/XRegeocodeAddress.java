/*
 * Holds the parts of a reverse-geocoded address as plain strings. Each setter returns the same
 * instance so the fields can be filled in one chain. No value is checked or defaulted, so any
 * field that was never set reads back as null.
 */
package com.zendavo.api.services.geocoder;

/**
 * 逆编码地址信息
 */
public class XRegeocodeAddress {

    /** 名称 */
    private String name;

    /** 区域编码 */
    private String adCode;

    /** 城市名 */
    private String city;

    /** 城市编码 */
    private String cityCode;

    /** 地区名 */
    private String district;

    /** 完整地址 */
    private String formatAddress;

    /** 省份 */
    private String province;

    /** 小区名称 */
    private String neighborhood;

    public String getName() {
        return name;
    }

    public XRegeocodeAddress setName(String name) {
        this.name = name;
        return this;
    }

    public String getAdCode() {
        return adCode;
    }

    /**
     * Stored without checks; adCode and cityCode are separate fields, and neither is derived from
     * the other.
     */
    public XRegeocodeAddress setAdCode(String adCode) {
        this.adCode = adCode;

        return this;
    }

    public String getCity() {
        return city;
    }

    public XRegeocodeAddress setCity(String city) {
        this.city = city;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public XRegeocodeAddress setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public XRegeocodeAddress setDistrict(String district) {
        this.district = district;
        return this;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    /**
     * Kept apart from the province, city and district fields: setting those does not rebuild this
     * string, and setting this does not split it into them.
     */
    public XRegeocodeAddress setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public XRegeocodeAddress setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public XRegeocodeAddress setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
        return this;
    }
}
