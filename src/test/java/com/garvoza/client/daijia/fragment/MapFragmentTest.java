/*
 * Exercises the designated-driver panel of MainActivity against a fresh stub server and a fixed
 * device location: choosing business types, picking a destination and getting a budget price,
 * adding a coupon, a time and a contact, and placing orders. Robolectric only records the screens
 * the panel starts, so screens started for a result are opened with OrderScreens.open and their
 * results fed back through answer. Orders are checked on the server side through
 * StubServer.admin("state"), reading its orders array. Guests, a panel with no business types and
 * an account with an unpaid order are each checked to start no order.
 */
package com.garvoza.client.daijia.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.Screens;
import com.garvoza.client.server.Await;
import com.garvoza.client.base.activity.MainActivity;
import com.garvoza.client.base.view.NoPayDialog;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.activity.OrderActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.widget.wheelview.WheelView;
import com.garvoza.client.login.activity.LoginActivity;
import com.garvoza.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.garvoza.client.daijia.OrderScreens.closeAll;
import static com.garvoza.client.daijia.OrderScreens.open;
import static com.garvoza.client.daijia.OrderScreens.shows;
import static com.garvoza.client.daijia.OrderScreens.started;
import static com.garvoza.client.daijia.OrderScreens.startedForResult;
import static com.garvoza.client.daijia.OrderScreens.text;
import static com.garvoza.client.daijia.OrderScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The designated-driver panel of the home screen: business types, the trip, its price and the order.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Before
    public void server() {
        Await.freshServer();
        // Set before any screen is launched, so the start field the tests wait on is filled from
        // this point.
        System.setProperty("amap.location", "39.9087,116.3975");
    }

    @After
    public void close() {
        closeAll();
    }

    /** The home screen once its panel lists the business types of the city. */
    private static MainActivity home(int types) throws Exception {
        MainActivity main = Screens.launchHome();
        TabLayout tabs = main.findViewById(R.id.djTab);
        // Business types load after launch; waiting for the expected tab count makes sure the
        // panel has them before a test clicks.
        assertTrue(Screens.waitFor(() -> tabs.getTabCount() == types));
        return main;
    }

    private static double money(String text) {
        // Keeps only digits and dots, so "约0.0元" gives 0.0; a text holding two separate numbers
        // would run them together.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    /** Opens the screen the panel started for a result, lets the step act on it, and hands its result back. */
    private static void answer(MainActivity main, java.util.function.Consumer<Activity> step) {
        // Waits for the request and takes it off the started list, opens the screen, lets the step
        // act, waits until the screen finishes, then returns its result under the request's own
        // intent so the panel matches it to its request code.
        ShadowActivity.IntentForResult request = startedForResult(main);
        Activity screen = open(request.intent);
        step.accept(screen);
        assertTrue(Screens.waitFor(screen::isFinishing));
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void choose(RecyclerView list, int row) {
        // getChildAt only sees laid-out rows, so the wait needs more children than the row index
        // before clicking it.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > row));
        list.getChildAt(row).performClick();
    }

    /** Picks 西单大悦城 as the destination from the start the map shows; the budget price the panel then shows. */
    private static TextView pricedToXidan(MainActivity main) {
        // Waits for the start address so that the panel has both ends once the destination comes
        // back.
        assertTrue("the start from where the map is", Screens.waitFor(() -> !text(main, R.id.startPrev).isEmpty()));
        main.findViewById(R.id.endPrev).performClick();
        answer(main, site -> {
            // The keyword is typed only after the history has loaded and the loading view is
            // hidden; the first row of the results is then picked.
            assertTrue("the history is loaded", Screens.waitFor(() -> !site.findViewById(R.id.loading).isShown()));
            ((EditText) site.findViewById(R.id.keyword)).setText("大悦城");
            choose(site.findViewById(R.id.rv), 0);
        });
        assertEquals("西单大悦城", text(main, R.id.endNext));
        // Idling lets the panel open and the route be priced; the price text starts with "约" only
        // once a budget price is shown.
        Screens.idleFor(1000);
        assertTrue("the panel opens", main.findViewById(R.id.groupNext).isShown());
        TextView price = main.findViewById(R.id.payMoney);
        assertTrue("the budget price of the route", Screens.waitFor(() -> price.isShown() && price.getText().toString().startsWith("约")));
        return price;
    }

    @Test
    public void businessTypeIsChosenFromTheTabsOrTheMoreSheetOnceLoggedIn() throws Exception {
        MainActivity main = home(3);
        TabLayout tabs = main.findViewById(R.id.djTab);
        assertEquals("商务代驾", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting a tab as a guest sends the user to LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Await.login();

        main.findViewById(R.id.djMore).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView types = sheet.findViewById(R.id.rv);
        assertEquals(3, types.getAdapter().getItemCount());
        // The sheet lists the same three types in the same order as the tabs, so picking row 2
        // selects tab 2 and closes the sheet.
        choose(types, 2);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void tripWithTimeContactAndCouponIsPricedAndOrdered() throws Exception {
        Await.login();
        // Contacts permission and a provider under the contacts authority let the picked contact's
        // URI resolve to the one row Contacts returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(contacts);
        MainActivity main = home(3);
        TextView price = pricedToXidan(main);
        // The full price is read before the coupon so the discount can be checked against it.
        double full = money(price.getText().toString());

        main.findViewById(R.id.tvCoupon).performClick();
        answer(main, coupons -> {
            choose(coupons.findViewById(com.garvoza.client.base.R.id.more), 0);
            coupons.findViewById(com.garvoza.client.base.R.id.commit).performClick();
        });
        assertEquals("优惠券抵扣10.0元", text(main, R.id.tvCoupon));
        // A coupon worth 10 lowers the shown price by 10, so a full price of 45.5 must read 35.5
        // within 0.05.
        assertEquals(full - 10, money(price.getText().toString()), 0.05);

        main.findViewById(R.id.formTime).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        WheelView days = time.findViewById(com.garvoza.client.lib.R.id.wheelDay);
        // Picks the last day the wheel offers; the placed order below records this as booked for
        // later.
        days.setCurrentItem(days.getViewAdapter().getItemsCount() - 1);
        time.findViewById(com.garvoza.client.lib.R.id.btn_confirm).performClick();
        assertTrue(text(main, R.id.formTime).matches(".+ \\d\\d:\\d\\d"));

        main.findViewById(R.id.toContacts).performClick();
        ShadowActivity.IntentForResult pick = startedForResult(main);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The panel looks up the returned Phone URI and shows the number without its dashes, so
        // "139-1234-5678" from the provider reads 13912345678.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        assertEquals("13912345678", text(main, R.id.etContacts));

        main.findViewById(R.id.createDj).performClick();
        Intent started = started(main);
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
        // The server is fresh, so the first order in its state is the one just placed; its id must
        // match the id the order screen was started with.
        JsonObject order = StubServer.admin("state").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(order.get("id").getAsLong(), started.getLongArrayExtra("orders")[0]);
        assertEquals("西单大悦城", order.get("destination").getAsString());
        assertEquals(1, order.get("coupon_id").getAsInt());
        assertEquals("13912345678", order.get("user_phone").getAsString());
        assertEquals("booked for later", 1, order.get("isBookOrder").getAsInt());
        // The order screen is opened from the same intent to check that it shows the order being
        // dispatched.
        assertTrue(shows(open(started), R.id.status, "派单中"));
    }

    @Test
    public void aDestinationGivenUpTakesItsPriceAlongAndTheOrderWithoutOneGoesOutUnpriced() throws Exception {
        Await.login();
        Dao.instance().getPreferencesEditor().putBoolean("guide", false).commit();
        MainActivity main = home(3);
        TextView price = pricedToXidan(main);
        assertTrue(money(price.getText().toString()) > 0);

        // Going back gives up the destination, and the price falls back to zero with it, which the
        // order then sends as budget_fee 0.
        main.onBackPressed();
        Screens.idleFor(1000);
        assertEquals("约0.0元", price.getText().toString());
        main.findViewById(R.id.moreOperation).performClick();
        main.findViewById(R.id.createDj).performClick();
        started(main);
        JsonObject order = StubServer.admin("state").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(0, order.get("budget_fee").getAsDouble(), 0);
    }

    @Test
    public void twoDriversMakeTwoOrdersShownAsTabs() throws Exception {
        Await.login();
        MainActivity main = home(3);
        assertTrue(Screens.waitFor(() -> !text(main, R.id.startPrev).isEmpty()));
        main.findViewById(R.id.moreOperation).performClick();
        main.findViewById(R.id.driverNum).performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        ((WheelView) number.findViewById(com.garvoza.client.lib.R.id.wheelView)).setCurrentItem(1);
        number.findViewById(com.garvoza.client.lib.R.id.btn_confirm).performClick();
        assertEquals("已选择2位司机", text(main, R.id.driverNum));

        main.findViewById(R.id.createDj).performClick();
        Intent started = started(main);
        long[] ids = started.getLongArrayExtra("orders");
        assertEquals(2, ids.length);
        // Only the second order is moved on, so the two tabs show different statuses.
        Await.driveTo(ids[1], 10);

        OrderActivity screen = open(started);
        TabLayout tabs = screen.findViewById(R.id.orderTabs);
        assertEquals(2, tabs.getTabCount());
        assertTrue(shows(screen, R.id.status, "派单中"));
        tabs.getTabAt(1).select();
        assertTrue(shows(screen, R.id.status, "前往预约地"));
        assertTrue(screen.findViewById(R.id.driverGroup).isShown());
    }

    @Test
    public void aGuestIsSentToLogInAndWithoutABusinessTypeNoOrderIsMade() throws Exception {
        MainActivity guest = home(3);
        // getNextStartedActivity takes each intent off the list, so each click is checked against
        // its own start.
        for (int id : new int[]{R.id.createDj, R.id.startPrev, R.id.endPrev}) {
            guest.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        }

        // The panel as it is before the home screen has handed it the city's business types.
        Await.login();
        // MapFragment is hosted in a bare AppCompatActivity, so nothing hands it business types;
        // commitNow attaches it at once.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MapFragment()).commitNow();
        Screens.idleFor(1000);
        assertEquals(0, ((TabLayout) host.findViewById(R.id.djTab)).getTabCount());
        host.findViewById(R.id.createDj).performClick();
        assertEquals("未选择代驾类型，无法继续", toast());
        Screens.idleFor(500);
        // After the toast and a short idle, the server still holds no order.
        assertEquals(0, StubServer.admin("state").getAsJsonArray("orders").size());
    }

    @Test
    public void unpaidOrdersAreShownInsteadOfANewOrder() throws Exception {
        Await.login();
        // An order driven to status 30 is left unpaid, as the order screen shows it awaiting
        // payment.
        Await.driveTo(Await.order(null), 30);
        MainActivity main = home(3);
        assertTrue(Screens.waitFor(() -> !text(main, R.id.startPrev).isEmpty()));
        main.findViewById(R.id.createDj).performClick();
        NoPayDialog[] unpaid = new NoPayDialog[1];
        // The unpaid dialog is found by scanning the home screen's fragments, since it is not
        // looked up by tag.
        assertTrue(Screens.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof NoPayDialog) unpaid[0] = (NoPayDialog) f;
            }
            return unpaid[0] != null;
        }));
        assertTrue(text(unpaid[0].getView(), com.garvoza.client.base.R.id.noPayTip).contains("1"));
        // With an unpaid order the panel starts no order screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The phone's contacts: one person. */
    public static class Contacts extends ContentProvider {
        /**
         * The writing and type methods do nothing; the panel only reads contacts through query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so the panel's query must
            // ask for exactly two columns, name then number, or addRow throws for the wrong number
            // of values.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"李四", "139-1234-5678"});
            return cursor;
        }
    }
}
