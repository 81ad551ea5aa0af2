/*
 * Mutable settings object for an XLocationClient; each setter stores its value unchecked and
 * returns this, so calls chain, for example new
 * XLocationClientOption().setOnceLocation(true).setNeedAddress(true).
 */
package com.zendavo.api.location;

public final class XLocationClientOption {
    /**
     * Defaults when no setter runs: interval 2000, HTTP timeout 30000, location cache on, and
     * every other flag off.
     */
    private long interval = 2000;
    private boolean isOnceLocation;
    private boolean isNeedAddress;
    private boolean isWifiPassiveScan;
    private boolean isGpsFirst = false;
    private long httpTimeOut = 30000;
    private boolean isLocationCacheEnable = true;
    private boolean sensorEnable;


    public long getInterval() {
        return interval;
    }

    /**
     * No range check: zero or negative values are stored as given.
     */
    public XLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public boolean isOnceLocation() {
        return isOnceLocation;
    }

    /**
     * Stored only; how a client combines this with interval is up to the XLocationClient that
     * reads it.
     */
    public XLocationClientOption setOnceLocation(boolean onceLocation) {
        isOnceLocation = onceLocation;
        return this;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public XLocationClientOption setNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
        return this;
    }

    public boolean isWifiPassiveScan() {
        return isWifiPassiveScan;
    }

    public XLocationClientOption setWifiPassiveScan(boolean wifiPassiveScan) {
        isWifiPassiveScan = wifiPassiveScan;
        return this;
    }

    public boolean isGpsFirst() {
        return isGpsFirst;
    }

    public XLocationClientOption setGpsFirst(boolean gpsFirst) {
        isGpsFirst = gpsFirst;
        return this;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    /**
     * Kept in the same unit as the default 30000; no conversion happens here.
     */
    public XLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return isLocationCacheEnable;
    }

    /**
     * Passing false replaces the true default; this is the only flag that starts on.
     */
    public XLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        isLocationCacheEnable = locationCacheEnable;
        return this;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    public XLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }


}
