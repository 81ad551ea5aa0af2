/*
 * Hosts the map fragment from LBS in a Robolectric activity and checks it end to end. It covers a
 * marker and an animated camera reported through OnCameraChangeListener, and a drive route from
 * XRouteSearch drawn by DrivingRouteOverlay and zoomed to fit inside the overlay's padding. It
 * also checks that a touch drag moves the camera. Each asynchronous step is completed by draining
 * the main looper with idle(), so the asserts after it see the finished state.
 */
package com.garvoza.client.lib.lbs;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.garvoza.client.lib.R;
import com.garvoza.client.lib.lbs.overlay.DrivingRouteOverlay;
import com.sylevia.api.GD;
import com.zendavo.api.maps.XCameraUpdateFactory;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.XMapOptions;
import com.zendavo.api.maps.XMapSupportFragment;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XCameraPosition;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.services.route.XDrivePath;
import com.zendavo.api.services.route.XRouteSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map as MainActivity hosts it: the fragment from LBS in an activity, a marker, a drawn route
 * fitted into the padded view, and a drag reported as a camera change.
 */
@RunWith(RobolectricTestRunner.class)
public class LBSMapTest {

    /**
     * Runs the tasks already due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapShowsWithAMarkerAndARouteFittedIntoItsPadding() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XMapSupportFragment xFragment = LBS.getMapFactory().getMapFragment(new XMapOptions()
                .setCompass(false).setTiltGestures(false).setRotateGestures(false).setZoomControls(false));
        // The commit is asynchronous; the idle below runs it and lays the view out.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, xFragment.getFragment()).commit();
        idle();
        View view = xFragment.getFragment().getView();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);

        XMap map = xFragment.getMap();
        // finished keeps every end-of-move position in order; changes only counts the in-between
        // updates.
        final List<XCameraPosition> finished = new ArrayList<>();
        final int[] changes = {0};
        map.setOnCameraChangeListener(new XMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(XCameraPosition position) {
                changes[0]++;
            }

            @Override
            public void onCameraChangeFinish(XCameraPosition position) {
                finished.add(position);
            }
        });

        LatLng me = new LatLng(39.9075, 116.3972);
        XMarker marker = map.addMarker(new XMarkerOptions().position(me).anchor(0.5f, 0.5f)
                .icon(LBS.getBitmapDescriptorFactory().fromResource(R.mipmap.lib_start)));
        assertEquals(me, marker.getPosition());
        // Completes on the next idle; the first finished position must then be this target at zoom
        // 14.
        map.animateCamera(XCameraUpdateFactory.newLatLngZoom(me, 14f));
        idle();
        assertEquals(me, finished.get(0).target);
        assertEquals(14f, finished.get(0).zoom, 0);

        // a route as DJMapPresenter gets it, drawn as its view draws it
        LatLng from = new LatLng(39.8949, 116.3210);
        LatLng to = new LatLng(39.9028, 116.4271);
        final List<XDrivePath> paths = new ArrayList<>();
        XRouteSearch search = LBS.getWSFactory().createRouteSearch(activity);
        // Keeps only the first path of the result.
        search.setOnDriveSearchListener((result, code) -> paths.add(result.getPaths().get(0)));
        search.calculateDriveRouteAsyn(new XRouteSearch.DriveRouteQuery().from(from).to(to));
        idle();
        // Padding in pixels per side; both route ends must land inside the view shrunk by these
        // amounts.
        int left = 20, right = 60, top = 100, bottom = 150;
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(map).setStart(from).setEnd(to).setPath(paths.get(0))
                .setPaddingLeft(left).setPaddingRight(right).setPaddingTop(top).setPaddingBottom(bottom);
        overlay.addToMap();
        overlay.zoomToSpan();
        idle();
        assertTrue(overlay.isShow());
        // Screen positions come from the underlying map's projection, with points passed through
        // GD.x2g first.
        AMap aMap = (AMap) map.getInstance();
        for (LatLng end : new LatLng[]{from, to}) {
            Point p = aMap.getProjection().toScreenLocation(GD.x2g(end));
            // One pixel of slack on each side: with a view 480 wide, x must lie between 19 and
            // 421.
            assertTrue(p + " in padding", p.x >= left - 1 && p.x <= view.getWidth() - right + 1
                    && p.y >= top - 1 && p.y <= view.getHeight() - bottom + 1);
        }

        // dragging the map to the right shows what lies west, and ends in one finished change
        XCameraPosition before = finished.get(finished.size() - 1);
        // Counts taken before the drag, so the asserts below measure only its effect.
        int seen = finished.size(), moves = changes[0];
        long t = SystemClock.uptimeMillis();
        // Down at x 100, moves to 150 and 200, up at 200, all at y 200: a 100-pixel pull to the
        // right with no vertical part.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 200, 0));
        // No idle runs between the touches and these asserts, so the camera updates must arrive
        // while the events are dispatched.
        assertTrue(changes[0] > moves);
        assertEquals(seen + 1, finished.size());
        XCameraPosition after = finished.get(seen);
        assertTrue(after.target.longitude < before.target.longitude);
        // y never changed, so the latitude of the centre must stay as it was.
        assertEquals(before.target.latitude, after.target.latitude, 1e-9);
    }
}
