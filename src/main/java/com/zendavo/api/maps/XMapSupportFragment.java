/*
 * Pairs an Android support Fragment with the XMap it hosts.
 */
package com.zendavo.api.maps;

import android.support.v4.app.Fragment;

public interface XMapSupportFragment {

	Fragment getFragment();

	XMap getMap();

}
