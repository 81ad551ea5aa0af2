// Stand-in for com.alibaba.sdk.android.push.CloudPushService of the Alibaba cloud push SDK, which can't be had here
// (see PushServiceFactory beside it): the id of this install on the push channel.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    /**
     * The device id the push channel addresses this install by; null before PushServiceFactory.init.
     */
    String getDeviceId();
}
