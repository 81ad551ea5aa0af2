/*
 * Static converters that turn the app's map model types (LatLng and the X option, camera and
 * bounds classes) into AMap's map and search types, and back. Each converter checks its input for
 * null first and then builds the target field by field. The small point converters x2g, g2x, x2p
 * and p2x are reused inside the larger converters, and descriptor and descriptors unwrap bitmap
 * icons. The search wrappers use code to map AMap result codes onto their own listeners' success
 * codes. The class holds no state.
 */
package com.sylevia.api;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XBitmapDescriptor;
import com.zendavo.api.maps.model.XCameraPosition;
import com.zendavo.api.maps.model.XCameraUpdate;
import com.zendavo.api.maps.model.XCircleOptions;
import com.zendavo.api.maps.model.XLatLngBounds;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.maps.model.XPolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between the X model and AMap's; every method gives null for null.
 */
public final class GD {

    /**
     * Private constructor; the class is only a holder of static methods.
     */
    private GD() {
    }

    /**
     * Copies latitude and longitude straight across into AMap's map LatLng, with no coordinate
     * conversion.
     */
    public static com.amap.api.maps.model.LatLng x2g(LatLng latLng) {
        return latLng == null ? null : new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng g2x(com.amap.api.maps.model.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * The same copy, but into the search SDK's LatLonPoint, which the search queries and results
     * use.
     */
    public static LatLonPoint x2p(LatLng latLng) {
        return latLng == null ? null : new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng p2x(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Built from the corners, because the X bounds type hides its AMap bounds.
     */
    public static LatLngBounds xll2g(XLatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        // Including the south-west and north-east corners gives bounds that span exactly the
        // rectangle they define.
        return new LatLngBounds.Builder()
                .include(x2g(bounds.getSouthwest()))
                .include(x2g(bounds.getNortheast()))
                .build();
    }

    /**
     * AMap reports success as 1000; the X listeners each have their own success code. Other codes pass as they are.
     */
    public static int code(int amapCode, int succeedCode) {
        // For example, code(1000, s) returns s, while any other AMap code, such as 27, passes
        // through unchanged so the caller can still tell failures apart.
        return amapCode == AMapException.CODE_AMAP_SUCCESS ? succeedCode : amapCode;
    }

    public static MarkerOptions convertMarkOptions(XMarkerOptions options) {
        if (options == null) {
            return null;
        }
        // Copies the X marker fields one to one onto AMap's fluent builder. The icon becomes null
        // when the X descriptor does not wrap an AMap BitmapDescriptor.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(x2g(options.position))
                .icon(descriptor(options.icon))
                .anchor(options.anchorU, options.anchorV)
                .setInfoWindowOffset(options.offsetX, options.offsetY)
                .alpha(options.alpha)
                .draggable(options.draggable)
                .infoWindowEnable(options.infoWindowEnable)
                .period(options.period)
                .visible(options.visible)
                .title(options.title)
                .snippet(options.snippet)
                .rotateAngle(options.rotate)
                .zIndex(options.zIndex)
                .setFlat(options.flat)
                .setGps(options.isGps);
        // icons is set only when present. descriptors drops entries that do not unwrap, so the
        // AMap list can be shorter than the X one.
        if (options.icons != null) {
            markerOptions.icons(descriptors(options.icons));
        }
        return markerOptions;
    }

    public static CameraUpdate convertUpdate(XCameraUpdate update) {
        // Without nowType there is no way to tell which camera change is meant, so such an update
        // converts to null.
        if (update == null || update.nowType == null) {
            return null;
        }
        switch (update.nowType) {
            case zoomIn:
                return CameraUpdateFactory.zoomIn();
            case zoomOut:
                return CameraUpdateFactory.zoomOut();
            case scrollBy:
                return CameraUpdateFactory.scrollBy(update.xPixel, update.yPixel);
            case zoomTo:
                return CameraUpdateFactory.zoomTo(update.zoom);
            case zoomBy:
                // Uses the overload with a focus point only when a focus is set.
                return update.focus == null ? CameraUpdateFactory.zoomBy(update.amount)
                        : CameraUpdateFactory.zoomBy(update.amount, update.focus);
            case newCameraPosition:
                XCameraPosition p = update.cameraPosition;
                // A newCameraPosition update without a cameraPosition gives null rather than a
                // camera built from default values.
                return p == null ? null : CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(x2g(p.target), p.zoom, p.tilt, p.bearing));
            case newLatLng:
                return CameraUpdateFactory.newLatLng(x2g(update.latLng));
            case newLatLngZoom:
                return CameraUpdateFactory.newLatLngZoom(x2g(update.latLng), update.zoom);
            // For example, width 0 and height 0 pick the padding-only form, while width 600 and
            // height 0 pick the form with size arguments.
            case newLatLngBounds:
                // The two-argument form leaves width and height at 0.
                return update.width == 0 && update.height == 0
                        ? CameraUpdateFactory.newLatLngBounds(xll2g(update.bounds), update.padding)
                        : CameraUpdateFactory.newLatLngBounds(xll2g(update.bounds), update.width, update.height, update.padding);
            case changeLatLng:
                return CameraUpdateFactory.changeLatLng(x2g(update.latLng));
            case changeBearing:
                return CameraUpdateFactory.changeBearing(update.bearing);
            case changeTilt:
                return CameraUpdateFactory.changeTilt(update.tilt);
            case newLatLngBoundsRect:
                // The padding values are passed in left, right, top, bottom order.
                return CameraUpdateFactory.newLatLngBoundsRect(xll2g(update.bounds),
                        update.paddingLeft, update.paddingRight, update.paddingTop, update.paddingBottom);
            // Any nowType not listed above yields null.
            default:
                return null;
        }
    }

    public static PolylineOptions convertLine(XPolylineOptions options) {
        if (options == null) {
            return null;
        }
        // Each X point is converted with x2g before the list is handed to addAll.
        List<com.amap.api.maps.model.LatLng> points = new ArrayList<>();
        for (LatLng latLng : options.getLatLngs()) {
            points.add(x2g(latLng));
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(points)
                .width(options.getWidth())
                .color(options.getColor())
                .zIndex(options.getzIndex())
                .setUseTexture(options.isUseTexture())
                .setDottedLine(options.isDottedLine())
                .transparency(options.getTransparency());
        // Per-segment colours, textures and texture indexes are set only when present; otherwise
        // the builder's own settings are left as they are.
        if (options.getColors() != null) {
            polylineOptions.colorValues(options.getColors());
        }
        // A custom texture is set only if it unwraps to an AMap descriptor; descriptor is called
        // once for the test and once for the value.
        if (descriptor(options.getCustomTexture()) != null) {
            polylineOptions.setCustomTexture(descriptor(options.getCustomTexture()));
        }
        if (options.getCustomTextureList() != null) {
            polylineOptions.setCustomTextureList(descriptors(options.getCustomTextureList()));
        }
        if (options.getCustomTextureIndexes() != null) {
            polylineOptions.setCustomTextureIndex(options.getCustomTextureIndexes());
        }
        return polylineOptions;
    }

    public static CircleOptions convertCircleOptions(XCircleOptions options) {
        if (options == null) {
            return null;
        }
        return new CircleOptions()
                .center(x2g(options.getCenter()))
                .radius(options.getRadius())
                .strokeWidth(options.getStrokeWidth())
                .strokeColor(options.getStrokeColor())
                .fillColor(options.getFillColor())
                .zIndex(options.getzIndex());
    }

    /**
     * The reverse direction: an AMap camera position becomes an X one through its builder, with
     * the target converted by g2x.
     */
    public static XCameraPosition convertCamera(CameraPosition position) {
        if (position == null) {
            return null;
        }
        return new XCameraPosition.Builder()
                .target(g2x(position.target))
                .zoom(position.zoom)
                .tilt(position.tilt)
                .bearing(position.bearing)
                .build();
    }

    /**
     * The AMap descriptor an X descriptor wraps; null for a recycled one or one of another SDK.
     */
    private static BitmapDescriptor descriptor(XBitmapDescriptor descriptor) {
        // instanceof is false for null, so a missing descriptor or a null instance gives null
        // without a separate check.
        Object instance = descriptor == null ? null : descriptor.getInstance();
        return instance instanceof BitmapDescriptor ? (BitmapDescriptor) instance : null;
    }

    /**
     * Keeps the input order and skips entries that do not unwrap. For example, three X icons where
     * the middle one wraps nothing give a two-element list. The list argument itself must not be
     * null.
     */
    private static ArrayList<BitmapDescriptor> descriptors(List<XBitmapDescriptor> descriptors) {
        ArrayList<BitmapDescriptor> list = new ArrayList<>();
        for (XBitmapDescriptor descriptor : descriptors) {
            if (descriptor(descriptor) != null) {
                list.add(descriptor(descriptor));
            }
        }
        return list;
    }
}
