/*
 * Obtains one location fix on the splash screen, saves it to preferences and tells the view to
 * move on. onStart must run before locMe, because the client is created there and locMe does
 * nothing while it is null. onDestroy stops the client and releases it.
 */
package com.garvoza.client.base.presenter;

import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.app.XApp;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.zendavo.api.location.XLocation;
import com.zendavo.api.location.XLocationClient;
import com.zendavo.api.location.XLocationClientOption;
import com.zendavo.api.location.XLocationListener;

public class SplashPresenter extends SplashContract.Presenter implements XLocationListener {

    private XLocationClient mLocationClient;

    public SplashPresenter() {
    }

    @Override
    public void onStart() {
        mLocationClient = LBS.getLocationClient(XApp.context().getApplicationContext());
        XLocationClientOption option = new XLocationClientOption();
        option.setGpsFirst(false);
        option.setHttpTimeOut(30_000);
        option.setInterval(2_000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setSensorEnable(false);
        // Unlike the map screen, the cache is enabled here, so a recent cached position may
        // satisfy the request.
        option.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    @Override
    public void locMe() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(XLocation loc) {
        if (loc != null) {
            // Latitude and longitude are narrowed from double to float for storage. The ad code,
            // city code and city name are written alongside them under lbs_ keys.
            Dao.instance().getPreferencesEditor()
                    .putFloat("lbs_lat", (float) loc.getLatitude())
                    .putFloat("lbs_lng", (float) loc.getLongitude())
                    .putString("lbs_adcode", loc.getAdCode())
                    .putString("lbs_citycode", loc.getCityCode())
                    .putString("lbs_cityname", loc.getCity())
                    .apply();
            mView.toOtherActivity();
        } else {
            // A null fix leaves the view on the splash screen, and locMe can be called again to
            // retry.
            Toastly.e("获取位置信息失败,检测是否开启网络或定位.");
        }
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Nulling the field makes any later locMe call a no-op.
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
