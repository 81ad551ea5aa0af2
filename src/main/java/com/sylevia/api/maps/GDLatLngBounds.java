/*
 * Keeps an AMap LatLngBounds built from two corner points and answers containment and intersection
 * queries on it, passing points through GD.x2g and GD.g2x. When including extends the box, the
 * bounds field is replaced rather than changed in place.
 */
package com.sylevia.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.sylevia.api.GD;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XLatLngBounds;

final class GDLatLngBounds implements XLatLngBounds {

    private LatLngBounds latLngBounds;

    GDLatLngBounds(LatLng southwest, LatLng northeast) {
        latLngBounds = new LatLngBounds.Builder()
                .include(GD.x2g(southwest))
                .include(GD.x2g(northeast))
                .build();
    }

    @Override
    public boolean contains(LatLng latLng) {
        return latLngBounds.contains(GD.x2g(latLng));
    }

    @Override
    public boolean contains(XLatLngBounds xLatLngBounds) {
        // Another box counts as contained when both of its corners are inside this one; null gives
        // false.
        if (xLatLngBounds == null) {
            return false;
        }
        return contains(xLatLngBounds.getSouthwest())
                && contains(xLatLngBounds.getNortheast());
    }

    @Override
    public boolean intersects(XLatLngBounds xLatLngBounds) {
        return latLngBounds.intersects(GD.xll2g(xLatLngBounds));
    }

    @Override
    public XLatLngBounds including(LatLng latLng) {
        // The result of including is stored back in the field, and this same wrapper is returned
        // rather than a new one, so earlier references also see the extended box.
        latLngBounds = latLngBounds.including(GD.x2g(latLng));
        return this;

    }

    @Override
    public LatLng getSouthwest() {
        return GD.g2x(latLngBounds.southwest);
    }

    @Override
    public LatLng getNortheast() {
        return GD.g2x(latLngBounds.northeast);
    }


}
