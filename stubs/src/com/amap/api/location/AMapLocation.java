// Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK: a fix with its address; a failed fix
// has an error code other than 0 and no position.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String country = "", province = "", city = "", cityCode = "", district = "", adCode = "";
    String address = "", streetNum = "", poiName = "", description = "", locationDetail = "";

    AMapLocation() {
        super("lbs");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getDescription() {
        return description;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /**
     * Always 0 in this stub, whereas the SDK reports how many satellites a GPS fix used.
     */
    public int getSatellites() {
        return 0;
    }
}
