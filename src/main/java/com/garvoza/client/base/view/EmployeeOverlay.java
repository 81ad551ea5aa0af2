/*
 * Markers are built from the list last passed to setEmployees and kept in markers, so
 * removeFromMap takes exactly those off. The list is read only when addToMap runs, so a new list
 * appears on the map after removeFromMap followed by addToMap.
 */
package com.garvoza.client.base.view;

import android.content.Context;

import com.garvoza.client.base.R;
import com.garvoza.client.base.pojo.Employee;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.lbs.overlay.Overlay;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XBitmapDescriptor;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby drivers on the home map, one marker each at the driver's position.
 */
public class EmployeeOverlay implements Overlay {

    private final XMap xMap;
    private final XBitmapDescriptor icon;
    private final List<XMarker> markers = new ArrayList<>();
    private List<Employee> employees = new ArrayList<>();

    public EmployeeOverlay(Context context, XMap xMap) {
        this.xMap = xMap;
        // One descriptor is shared by every marker this overlay adds.
        icon = LBS.getBitmapDescriptorFactory().fromResource(R.mipmap.base_driver);
    }

    public void setEmployees(List<Employee> employees) {
        // A null list becomes empty, so addToMap then adds nothing.
        this.employees = employees == null ? new ArrayList<>() : employees;
    }

    @Override
    public void addToMap() {
        // Call removeFromMap before adding again; otherwise the earlier markers stay on the map
        // and in the list.
        for (Employee employee : employees) {
            // Anchor 0.5, 0.5 centres the icon on the driver's position.
            XMarkerOptions options = new XMarkerOptions()
                    .icon(icon)
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(employee.lat, employee.lng));
            markers.add(xMap.addMarker(options));
        }
    }

    @Override
    public void removeFromMap() {
        for (XMarker marker : markers) {
            marker.remove();
        }
        // Emptied so a later removeFromMap doesn't touch markers already removed.
        markers.clear();
    }

    /**
     * The map stays centred on the pick-up point, so the drivers do not move the camera.
     */
    @Override
    public void zoomToSpan() {
    }
}
