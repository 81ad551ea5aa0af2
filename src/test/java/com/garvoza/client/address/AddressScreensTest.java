/*
 * Drives the address screens end to end in Robolectric. Each test starts a screen from Host or
 * from another screen and runs the main looper until the search or server answers are listed. It
 * then types keywords or taps rows, and checks the Site or extras returned through
 * onActivityResult and, for saved addresses, the state StubServer reports. The helpers share one
 * pattern: started() pops the next started intent and builds that activity, and returnTo() feeds a
 * finished screen's result back to its caller, so starts must be consumed in the order they
 * happened.
 */
package com.garvoza.client.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.address.activity.ChoiceActivity;
import com.garvoza.client.address.activity.CollectionActivity;
import com.garvoza.client.address.activity.CompanyActivity;
import com.garvoza.client.address.activity.SiteActivity;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.Screens;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.pojo.HistorySite;
import com.garvoza.client.server.Await;
import com.garvoza.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address screens, each started as its caller starts it (MapFragment for the start and the
 * destination, MainActivity for the city, SetupActivity for the saved addresses), against the
 * backend and map stand-ins. The passenger (member 1 of the seed) is logged in, located in Beijing.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    /**
     * These are the request codes result() and serviceCityIsSwitched compare with what Host
     * received, so a result routed to the wrong request fails the test.
     */
    private static final int REQUEST_START = 1, REQUEST_END = 2, REQUEST_SWITCH_CITY = 4;
    /** The phone's last fix (prefs): by Tiananmen. */
    private static final double LAT = 39.9075, LNG = 116.3972;
    /** The start point MapFragment passes: 北京站. */
    private static final double START_LAT = 39.9028, START_LNG = 116.4271;

    /** Stands in for the calling screen: keeps what onActivityResult gets. */
    public static class Host extends Activity {
        /**
         * Stays -1 until a result arrives, which lets a test tell that none came.
         */
        int requestCode = -1;
        int resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private Host host;

    @Before
    public void setUp() {
        // The prefs are committed before Host is created, so every screen started from Host reads
        // the login and the last fix. The float cast means the stored fix is the nearest float to
        // LAT and LNG, not the exact double.
        Await.freshServer();
        Dao.instance().getPreferencesEditor().putBoolean("is_login", true).putLong("member_id", 1)
                .putString("lbs_cityname", "北京市").putFloat("lbs_lat", (float) LAT).putFloat("lbs_lng", (float) LNG).commit();
        host = Robolectric.setupActivity(Host.class);
    }

    @Test
    public void startPointListsNearbyPlacesThenPicksOneByKeyword() throws Exception {
        // Only the start picker receives START_LAT and START_LNG, so its nearby list is ranked
        // from 北京站 rather than from the last fix.
        SiteActivity site = openSite(false);
        // The search answers asynchronously, so the list stays empty until the looper delivers the
        // result.
        waitUntil(() -> count(site) > 0);
        // Nearest to the given start first, within 20 km: every Beijing place but the airport.
        assertEquals(Arrays.asList("北京站", "北京协和医院"), rows(site, R.id.siteName).subList(0, 2));
        assertEquals(20, count(site));

        // A keyword replaces the nearby list with matching tips, and waiting for exactly one row
        // shows the replacement has finished.
        type(site, "大悦城");
        waitUntil(() -> rows(site, R.id.siteName).equals(Arrays.asList("西单大悦城")));
        click(site, 0);

        Site picked = result(site, REQUEST_START);
        assertEquals("西单大悦城", picked.name);
        assertEquals("西单北大街131号", picked.address);
        assertEquals(39.9110, picked.lat, 1e-6);
        assertEquals(116.3732, picked.lng, 1e-6);
    }

    @Test
    public void withoutTheServerTheStartPointStillListsNearbyPlacesAndTheCommonAddressesEndLoading() throws Exception {
        // With the backend stopped, the map search still answers, so the nearby list fills while
        // the server calls fail. The finally block restarts the server for later tests.
        StubServer.stop();
        try {
            SiteActivity site = openSite(false);
            waitUntil(() -> count(site) == 20);
            assertEquals(View.GONE, site.findViewById(R.id.loading).getVisibility());

            site.findViewById(R.id.common).performClick();
            // A failed load of the saved addresses shows a toast, and afterwards the loading view
            // must be hidden again.
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(View.GONE, site.findViewById(R.id.loading).getVisibility());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void destinationListsHistoryAndPicksFromIt() throws Exception {
        // The inserts run on another thread and get() blocks until both finish, so the history
        // exists before the picker reads it; the expected row order matches the insertion order.
        Executors.newSingleThreadExecutor().submit(() -> {
            Dao.instance().getDatabase().siteDao().insertSite(history("颐和园", "新建宫门路19号", 39.9999, 116.2755));
            Dao.instance().getDatabase().siteDao().insertSite(history("北京南站", "永外大街车站路12号", 39.8652, 116.3786));
        }).get();
        SiteActivity site = openSite(true);
        waitUntil(() -> rows(site, R.id.siteName).equals(Arrays.asList("颐和园", "北京南站")));
        // Row 1 is 北京南站, the second place inserted.
        click(site, 1);

        Site picked = result(site, REQUEST_END);
        assertEquals("北京南站", picked.name);
        assertEquals(39.8652, picked.lat, 1e-6);
    }

    @Test
    public void emptyKeywordFallsBackToNearbyPlacesOrHistory() throws Exception {
        // Start picker: the tips give way to the 20 km nearby search again.
        SiteActivity start = openSite(false);
        // Each wait pins one complete state: 20 nearby rows, then 1 tip for 协和, then 20 rows again
        // with 北京站 first once the keyword is cleared.
        waitUntil(() -> count(start) == 20);
        type(start, "协和");
        waitUntil(() -> count(start) == 1);
        type(start, "");
        waitUntil(() -> count(start) == 20);
        assertEquals("北京站", rows(start, R.id.siteName).get(0));

        // Destination picker: back to the (here empty) history.
        SiteActivity end = openSite(true);
        // The history is read once the saved addresses are in; the keyword waits for it.
        waitUntil(() -> end.findViewById(R.id.loading).getVisibility() == View.GONE);
        type(end, "协和");
        waitUntil(() -> count(end) == 1);
        type(end, "");
        // The history is empty, so clearing the keyword must drop the list to zero rows rather
        // than keep the tip.
        waitUntil(() -> count(end) == 0);

        // Place picker: places within 3 km of the last fix only.
        host.startActivity(new Intent(host, CollectionActivity.class));
        // CollectionActivity is started without a request code; its add button then starts
        // ChoiceActivity, which is popped from the collection's own start queue.
        CollectionActivity collection = started(host, CollectionActivity.class);
        collection.findViewById(R.id.add).performClick();
        ChoiceActivity choice = started(collection, ChoiceActivity.class);
        type(choice, "协和");
        waitUntil(() -> count(choice) == 1);
        type(choice, "");
        waitUntil(() -> count(choice) > 1);
        // 13 places lie within 3 km of the last fix, fewer than the 20 the start picker lists
        // around 北京站.
        assertEquals(13, count(choice));
    }

    @Test
    public void homeAndCompanyAreSetAndServeAsShortcuts() throws Exception {
        // No home yet: the shortcut opens the saved addresses, where home is picked.
        SiteActivity site = openSite(false);
        waitUntil(() -> count(site) > 0);
        // With no home saved, the home shortcut starts CollectionActivity instead of returning a
        // result.
        site.findViewById(R.id.home).performClick();
        CollectionActivity collection = started(site, CollectionActivity.class);
        Site home = choose(collection, R.id.home, "天坛公园");
        assertEquals("天坛公园", text(collection, R.id.homeAddress));
        Site company = choose(collection, R.id.company, "国贸商城");
        // The server saves asynchronously, so the test waits for both records; home comes first,
        // with address_type 0.
        waitUntil(() -> addresses().size() == 2);
        assertEquals(0, addresses().get(0).get("address_type").getAsInt());
        assertEquals("国贸商城", addresses().get(1).get("address").getAsString());

        // The open picker got home from the saved addresses screen.
        site.findViewById(R.id.home).performClick();
        // The same shortcut now finishes the picker directly with the home chosen above.
        assertEquals(home.name, result(site, REQUEST_START).name);

        // A new picker reads both from the server.
        SiteActivity next = openSite(true);
        // Zero rows with loading hidden means both the empty history and the saved addresses have
        // loaded, so the company shortcut has its data.
        waitUntil(() -> count(next) == 0 && next.findViewById(R.id.loading).getVisibility() == View.GONE);
        next.findViewById(R.id.company).performClick();
        Site back = result(next, REQUEST_END);
        assertEquals(company.name, back.name);
        assertEquals(company.lat, back.lat, 1e-6);
    }

    @Test
    public void commonAddressIsAddedInAnotherCityAndDeleted() throws Exception {
        host.startActivity(new Intent(host, CollectionActivity.class));
        CollectionActivity collection = started(host, CollectionActivity.class);
        collection.findViewById(R.id.add).performClick();
        ChoiceActivity choice = started(collection, ChoiceActivity.class);
        // Waiting for the first list ensures the city switch below replaces a list that has
        // already loaded.
        waitUntil(() -> count(choice) > 0);

        // Another served city, chosen from the city label, then a keyword there.
        choice.findViewById(R.id.cityName).performClick();
        CompanyActivity cities = started(choice, CompanyActivity.class);
        // Rows are compared in screen order, and row 1, 上海, is the one clicked next.
        waitUntil(() -> rows(cities, R.id.name).equals(Arrays.asList("北京", "上海", "广州")));
        ((RecyclerView) cities.findViewById(R.id.rv)).getChildAt(1).performClick();
        returnTo(choice, cities);
        assertEquals("上海", text(choice, R.id.cityName));
        // After the switch the list reloads for 上海, where the search returns 5 places.
        waitUntil(() -> count(choice) == 5);
        type(choice, "外滩");
        waitUntil(() -> rows(choice, R.id.siteName).equals(Arrays.asList("外滩")));
        click(choice, 0);
        returnTo(collection, choice);

        waitUntil(() -> rows(collection, R.id.collectionName).equals(Arrays.asList("外滩")));
        assertEquals("中山东一路", rows(collection, R.id.siteAddress).get(0));
        // A place added through the add button is saved with address_type 2, unlike home's 0.
        assertEquals(2, addresses().get(0).get("address_type").getAsInt());

        ((RecyclerView) collection.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.delete).performClick();
        // Deleting the only row must empty both the screen and the server's list.
        waitUntil(() -> count(collection) == 0);
        assertEquals(0, addresses().size());
    }

    @Test
    public void serviceCityIsSwitched() throws Exception {
        // The city list is started for a result, so the chosen city comes back to
        // Host.onActivityResult.
        host.startActivityForResult(new Intent(host, CompanyActivity.class), REQUEST_SWITCH_CITY);
        CompanyActivity company = started(host, CompanyActivity.class);
        waitUntil(() -> rows(company, R.id.name).equals(Arrays.asList("北京", "上海", "广州")));
        ((RecyclerView) company.findViewById(R.id.rv)).getChildAt(1).performClick();
        returnTo(host, company);

        assertEquals(REQUEST_SWITCH_CITY, host.requestCode);
        assertEquals(Activity.RESULT_OK, host.resultCode);
        // These are 上海's codes as the city list returns them: ad_code 310000 and city_code 021.
        assertEquals("310000", host.data.getStringExtra("ad_code"));
        assertEquals("021", host.data.getStringExtra("city_code"));
        assertEquals("上海", host.data.getStringExtra("city_name"));
    }

    /** Opens the picker as MapFragment's start and end buttons do. */
    private SiteActivity openSite(boolean isEnd) {
        // The end picker gets no start point, and the request code follows isEnd so result() can
        // check which button opened the picker.
        Intent intent = new Intent(host, SiteActivity.class);
        intent.putExtra("IS_END_FUNCTION", isEnd);
        if (!isEnd) {
            intent.putExtra("lat", START_LAT);
            intent.putExtra("lng", START_LNG);
        }
        host.startActivityForResult(intent, isEnd ? REQUEST_END : REQUEST_START);
        return started(host, SiteActivity.class);
    }

    /** Taps a row of the saved addresses screen and picks the place found by keyword. */
    private Site choose(CollectionActivity collection, int row, String keyword) throws Exception {
        collection.findViewById(row).performClick();
        ChoiceActivity choice = started(collection, ChoiceActivity.class);
        type(choice, keyword);
        waitUntil(() -> rows(choice, R.id.siteName).equals(Arrays.asList(keyword)));
        click(choice, 0);
        // The Site is read from ChoiceActivity before returnTo, because after that the result goes
        // to the collection screen and this helper would lose it.
        Site site = shadowOf(choice).getResultIntent().getParcelableExtra("SITE_DATA");
        returnTo(collection, choice);
        return site;
    }

    /** The Site the picker finished with, as the caller's onActivityResult gets it. */
    private Site result(SiteActivity site, int request) {
        returnTo(host, site);
        assertEquals(request, host.requestCode);
        assertEquals(Activity.RESULT_OK, host.resultCode);
        Site picked = host.data.getParcelableExtra("SITE_DATA");
        assertNotNull(picked);
        return picked;
    }

    /** The screen the caller started last, started as the system would start it. */
    private static <T extends Activity> T started(Activity caller, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be consumed only
        // once and starts are popped in order.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate and resume, then makes it
        // visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void returnTo(Activity caller, Activity finished) {
        // receiveResult finds the request code from the finished activity's intent, so the
        // caller's onActivityResult receives the code it started with.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    private static HistorySite history(String name, String address, double lat, double lng) {
        HistorySite s = new HistorySite();
        s.name = name;
        s.address = address;
        s.latitude = lat;
        s.longitude = lng;
        return s;
    }

    /** The saved addresses the server holds. */
    private static List<JsonObject> addresses() {
        List<JsonObject> list = new ArrayList<>();
        // The addresses are read from StubServer's admin state rather than through the app, so
        // they show what was actually saved.
        JsonArray all = StubServer.admin("state").getAsJsonArray("addresses");
        all.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.keyword)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, including rows that are not laid out, unlike rows().
     */
    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /**
     * The row is a child index among the laid-out views, which matches the adapter position only
     * while the list is scrolled to its top.
     */
    private static void click(Activity a, int row) {
        ((RecyclerView) a.findViewById(R.id.rv)).getChildAt(row).performClick();
    }

    /** The text of the view with this id in each laid-out row of the list. */
    private static List<String> rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(R.id.rv);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // A row whose root view has the id is read directly; otherwise the id is looked up
            // inside the row, and a row without that view throws a NullPointerException.
            TextView view = child.getId() == id ? (TextView) child : child.findViewById(id);
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Runs the main looper until the answer from the stand-ins has reached the screen. */
    private static void waitUntil(BooleanSupplier condition) {
        // Fails the test with "timed out" when the condition never becomes true.
        assertTrue("timed out", Screens.waitFor(condition));
    }
}
