/*
 * Adapter that presents an AMapLocation as an XLocation. It keeps the fix it was built with and
 * forwards each getter to the AMap getter of the same name. Nothing is copied or converted, so
 * values are read live from that object.
 */
package com.sylevia.api.location;

import com.amap.api.location.AMapLocation;
import com.zendavo.api.location.XLocation;

/**
 * An AMap fix seen through XLocation; the getters have the same names and types.
 */
class GDLocation implements XLocation {

    /**
     * Never null when built by GDLocationClient, which wraps only fixes with error code 0. A null
     * passed in here would make every getter throw a NullPointerException.
     */
    private final AMapLocation location;

    GDLocation(AMapLocation location) {
        this.location = location;
    }

    @Override
    public float getAccuracy() {
        return location.getAccuracy();
    }

    @Override
    public String getCountry() {
        return location.getCountry();
    }

    @Override
    public String getProvince() {
        return location.getProvince();
    }

    @Override
    public String getCityCode() {
        return location.getCityCode();
    }

    @Override
    public String getCity() {
        return location.getCity();
    }

    @Override
    public String getDistrict() {
        return location.getDistrict();
    }

    @Override
    public String getAddress() {
        return location.getAddress();
    }

    @Override
    public String getLocationDetail() {
        return location.getLocationDetail();
    }

    @Override
    public String getDescription() {
        return location.getDescription();
    }

    @Override
    public double getLatitude() {
        // Latitude and longitude are returned unchanged, with no coordinate conversion.
        return location.getLatitude();
    }

    @Override
    public double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public int getSatellites() {
        return location.getSatellites();
    }

    @Override
    public String getErrorInfo() {
        // Error info and code pass through as well, though fixes that reach X listeners through
        // GDLocationClient always have error code 0.
        return location.getErrorInfo();
    }

    @Override
    public int getErrorCode() {
        return location.getErrorCode();
    }

    @Override
    public String getStreetNum() {
        return location.getStreetNum();
    }

    @Override
    public String getPoiName() {
        return location.getPoiName();
    }

    @Override
    public String getAdCode() {
        return location.getAdCode();
    }

    @Override
    public float getSpeed() {
        return location.getSpeed();
    }
}
