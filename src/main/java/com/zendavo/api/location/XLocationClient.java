/*
 * Location source contract: set options and a listener, start or stop updates, ask whether it is
 * running, and release it with onDestroy.
 */
package com.zendavo.api.location;

public interface XLocationClient {
    void startLocation();

    boolean isStarted();

    void stopLocation();

    void setLocationOption(XLocationClientOption option);

    void onDestroy();

    void setLocationListener(XLocationListener listener);

    void unRegisterLocationListener(XLocationListener listener);
}
