/*
 * Drives the search and location objects that LBS hands out (POI search, input tips, reverse
 * geocoding, drive routes and the location client) and checks what their listeners receive. Each
 * test registers a listener that appends the result code and then the result to the shared got
 * list. It starts the request and drains the main looper so the answer arrives, so got reads code
 * first and result second. The asserts pin down the data these services return for fixed places in
 * Beijing.
 */
package com.garvoza.client.lib.lbs;

import android.content.Context;
import android.os.Looper;

import com.zendavo.api.location.XLocation;
import com.zendavo.api.location.XLocationClient;
import com.zendavo.api.location.XLocationClientOption;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.XWSFactory;
import com.zendavo.api.services.geocoder.XGeocodeSearch;
import com.zendavo.api.services.geocoder.XRegeocodeAddress;
import com.zendavo.api.services.help.XInputtips;
import com.zendavo.api.services.help.XTip;
import com.zendavo.api.services.poisearch.XPoiItem;
import com.zendavo.api.services.poisearch.XPoiResult;
import com.zendavo.api.services.poisearch.XPoiSearch;
import com.zendavo.api.services.route.XDrivePath;
import com.zendavo.api.services.route.XDriveRouteResult;
import com.zendavo.api.services.route.XRouteSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search and location as the presenters reach them, through LBS and the GD classes.
 */
@RunWith(RobolectricTestRunner.class)
public class LBSServicesTest {

    /**
     * A fresh instance per test, so got starts empty in each; the helpers clear it again before
     * reuse.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final XWSFactory ws = LBS.getWSFactory();
    private final List<Object> got = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Titles in the order the result lists them.
     */
    private static List<String> titles(XPoiResult result) {
        List<String> titles = new ArrayList<>();
        for (XPoiItem item : result.getPois()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Runs one POI query to its answer: clears got, fires the request, checks nothing arrived yet,
     * idles, then requires the success code and returns the result. Only onPoiSearched feeds got;
     * single-item answers are ignored.
     */
    private XPoiResult poi(XPoiSearch.Query query) {
        got.clear();
        XPoiSearch search = ws.createPoiSearch(context, query);
        search.setOnPoiSearchListener(new XPoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(XPoiResult result, int rCode) {
                got.add(rCode);
                got.add(result);
            }

            @Override
            public void onPoiItemSearched(XPoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
        assertTrue("answered later, on the main looper", got.isEmpty());
        idle();
        assertEquals(XPoiSearch.OnPoiSearchListener.SUCCEED_CODE, got.get(0));
        return (XPoiResult) got.get(1);
    }

    @Test
    public void keywordNearbyAndTipSearchesFindThePlacesThatMatch() {
        // as SitePresenter asks for another keyword: keyword and city, first page of 30
        XPoiResult byKeyword = poi(new XPoiSearch.Query("王府井", null, "北京").setSize(30).setLimit(true).setPageNum(0));
        // Compared as sets, so the order of the two hits does not matter, but no other title may
        // appear.
        assertEquals(new HashSet<>(Arrays.asList("王府井百货大楼", "东来顺(王府井店)")), new HashSet<>(titles(byKeyword)));
        // Same keyword in another city gives no hits, so the city limits the search.
        assertTrue(poi(new XPoiSearch.Query("王府井", null, "上海").setLimit(true)).getPois().isEmpty());

        // as ChoicePresenter asks around the user: nearest first, within the radius, a page at a time
        LatLng me = new LatLng(39.9075, 116.3972);
        // Empty keyword, type and city, so only the centre and the 2000 m radius choose the
        // places.
        XPoiSearch.Query near = new XPoiSearch.Query("", "", "").setLatLng(me).setRadiusInMeters(2000)
                .setDistanceSort(true).setSize(3).setPageNum(0);
        List<XPoiItem> first = poi(near).getPois();
        assertEquals(3, first.size());
        double last = 0;
        for (XPoiItem item : first) {
            double d = LBS.calculateLineDistance(me.latitude, me.longitude,
                    item.getLatLonPoint().latitude, item.getLatLonPoint().longitude);
            // Each distance is at least the one before, starting from 0, and none lies past the
            // radius.
            assertTrue(d >= last && d <= 2000);
            last = d;
        }
        // Page 2 of the nearby query must be non-empty and share no title with page 0.
        List<String> second = titles(poi(near.setPageNum(2)));
        assertFalse(second.isEmpty());
        for (String title : second) {
            // The lambda serves as an XPoiResult whose getPois returns the first page, so titles()
            // can list it.
            assertFalse(titles(() -> first).contains(title));
        }

        // typed text, as SitePresenter.requestInputTips asks
        XInputtips tips = ws.createInputtips(context, new XInputtips.Query("故宫", "北京市").setLimit(true));
        tips.setInputtipsListener((list, code) -> {
            got.add(code);
            got.add(list);
        });
        // Cleared after the listener is set but before the request, so only this answer lands in
        // got.
        got.clear();
        tips.requestInputtipsAsyn();
        idle();
        assertEquals(666, got.get(0));
        @SuppressWarnings("unchecked") List<XTip> list = (List<XTip>) got.get(1);
        assertEquals(1, list.size());
        assertEquals("故宫博物院", list.get(0).getName());
        assertEquals(39.9163, list.get(0).getLatitude(), 1e-6);
    }

    @Test
    public void pointReverseGeocodesToTheNearestPlace() {
        XGeocodeSearch search = ws.createGeocodeSearch(context);
        search.setOnGeocodeSearchListener((result, code) -> {
            got.add(code);
            got.add(result);
        });
        // about 30 m from the Temple of Heaven, 300 m radius as MapPresenter.geoFrom asks
        search.getFromLocationAsyn(new XGeocodeSearch.XRegeocodeQuery(39.8824, 116.4069, 300));
        idle();
        assertEquals(666, got.get(0));
        XRegeocodeAddress address = (XRegeocodeAddress) got.get(1);
        assertEquals("天坛公园", address.getName());
        assertEquals("北京市东城区天坛路甲1号天坛公园", address.getFormatAddress());
        assertEquals("110101", address.getAdCode());
    }

    @Test
    public void driveRouteRunsBetweenThePointsWithTheirDistance() {
        XRouteSearch search = ws.createRouteSearch(context);
        search.setOnDriveSearchListener((result, code) -> {
            got.add(code);
            got.add(result);
        });
        LatLng from = new LatLng(39.8949, 116.3210); // west station
        LatLng to = new LatLng(39.9028, 116.4271);   // Beijing station
        search.calculateDriveRouteAsyn(new XRouteSearch.DriveRouteQuery().from(from).to(to));
        idle();
        assertEquals(XRouteSearch.OnDriveSearchListener.SUCCEED_CODE, got.get(0));
        // Only the first path of the result is checked.
        XDrivePath path = ((XDriveRouteResult) got.get(1)).getPaths().get(0);

        // streets, not the straight line: longer than it, but not by more than the two sides of its triangle
        float straight = LBS.calculateLineDistance(from.latitude, from.longitude, to.latitude, to.longitude);
        // The first leg runs along the start latitude to the end longitude, the second along the
        // end longitude to the end latitude: the two sides of a right-angled path.
        float sides = LBS.calculateLineDistance(from.latitude, from.longitude, from.latitude, to.longitude)
                + LBS.calculateLineDistance(from.latitude, to.longitude, to.latitude, to.longitude);
        assertTrue(path.getDistance() > straight);
        // The route length must be within 0.5% of that sum; with sides of 10000 m the allowed gap
        // is 50 m either way.
        assertEquals(sides, path.getDistance(), sides * 0.005);
        float steps = 0;
        for (XDrivePath.DriveStep step : path.getSteps()) {
            steps += step.getDistance();
        }
        // The steps together must make up the path to within 1 m.
        assertEquals(path.getDistance(), steps, 1);
        List<LatLng> firstLine = path.getSteps().get(0).getPolyline();
        List<LatLng> lastLine = path.getSteps().get(path.getSteps().size() - 1).getPolyline();
        assertEquals(from, firstLine.get(0));
        assertEquals(to, lastLine.get(lastLine.size() - 1));
        // DJMapPresenter prices by kilometres and whole minutes
        assertTrue(path.getDuration() > 60 && path.getDuration() < path.getDistance());

        // Without an end point the search fails: a non-success code and a null result.
        got.clear();
        search.calculateDriveRouteAsyn(new XRouteSearch.DriveRouteQuery().from(from));
        idle();
        assertNotEquals(XRouteSearch.OnDriveSearchListener.SUCCEED_CODE, got.get(0));
        assertNull(got.get(1));
    }

    @Test
    public void fixCarriesCityAndAFailedFixArrivesAsNull() {
        XLocationClient client = LBS.getLocationClient(context);
        // A one-shot request with address, so the fix carries city, city code and district code.
        client.setLocationOption(new XLocationClientOption().setNeedAddress(true).setOnceLocation(true));
        client.setLocationListener(location -> got.add(location));
        // the presenters ask for a fix unless one is under way: a one-shot request runs until its fix
        assertFalse(client.isStarted());
        client.startLocation();
        assertTrue(client.isStarted());
        idle();
        assertFalse(client.isStarted());
        XLocation fix = (XLocation) got.get(0);
        assertEquals(39.9075, fix.getLatitude(), 1e-6);
        assertEquals(116.3972, fix.getLongitude(), 1e-6);
        assertEquals("北京市", fix.getCity());
        assertEquals("010", fix.getCityCode());
        assertEquals("110101", fix.getAdCode());

        // While the amap.location property is set, the next request delivers exactly one null
        // location; the finally block clears it so other tests get normal fixes.
        System.setProperty("amap.location", "");
        try {
            got.clear();
            client.startLocation();
            idle();
            assertEquals(1, got.size());
            assertNull(got.get(0));
        } finally {
            System.clearProperty("amap.location");
        }
        client.onDestroy();
        assertFalse(client.isStarted());
    }
}
