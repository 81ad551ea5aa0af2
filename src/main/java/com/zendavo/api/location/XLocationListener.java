/*
 * Callback that receives each new XLocation from a client.
 */
package com.zendavo.api.location;

public interface XLocationListener {

    void onLocationChanged(XLocation location);
}
