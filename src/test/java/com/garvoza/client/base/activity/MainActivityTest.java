/*
 * End-to-end checks of the home screen, run under Robolectric against a fresh stub server. Each
 * test launches the app through Screens.launchHome, which passes the splash and opens home, then
 * drives the map, the city switch, the daily ad dialog, the drawer, the guest login flow or the
 * MQTT notice push. Activities the app starts are not created for it: the tests read each intent
 * with Screens.started, open it when needed and hand results back with receiveResult. Background
 * work is awaited by advancing the main looper with waitFor, idleFor or animate.
 */
package com.garvoza.client.base.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.garvoza.client.address.activity.CompanyActivity;
import com.garvoza.client.base.R;
import com.garvoza.client.base.Screens;
import com.garvoza.client.base.push.XMQTTService;
import com.garvoza.client.base.view.RunOrderDialog;
import com.garvoza.client.base.view.TipBusinessDialog;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.mqtt.ActionListener;
import com.garvoza.client.lib.mqtt.Connection;
import com.garvoza.client.lib.mqtt.Connections;
import com.garvoza.client.lib.widget.dialog.AdDialog;
import com.garvoza.client.login.activity.LoginActivity;
import com.garvoza.client.server.Await;
import com.garvoza.server.StubServer;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() {
        // Each test gets its own server state through Await.freshServer before anything is
        // launched.
        Await.freshServer();
    }

    private static String started() {
        // Returns the class name of the next activity started, waiting up to 20 s for one. The
        // pending starts are cleared, so the next call sees only newer ones.
        return Screens.started().getComponent().getClassName();
    }

    /** The map's centre on screen is the given point. */
    private static void assertCentredOn(MainActivity main, double lat, double lng) {
        // Projects the coordinate to pixels with the map's own projection and requires it within 2
        // px of the map view's centre on each axis. For example, a 1080×1920 view expects (540,
        // 960) ± 2.
        TextureSupportMapFragment map = (TextureSupportMapFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.mapGroup);
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        assertEquals(map.getView().getWidth() / 2, p.x, 2);
        assertEquals(map.getView().getHeight() / 2, p.y, 2);
    }

    @Test
    public void homeMapIsCentredOnTheFixWithTheNearbyDriversAndTheCompanysBusinessUnderTheFirstUseGuide() throws Exception {
        MainActivity main = Screens.launchHome();
        TextView drivers = main.findViewById(R.id.employeeNumber);
        // The count arrives after the screen shows. Waiting on the suffix alone lets the exact
        // "3\n" text be checked once it is there.
        assertTrue(Screens.waitFor(() -> drivers.isShown() && drivers.getText().toString().endsWith("位司机")));
        assertEquals("3\n位司机", drivers.getText().toString());
        SharedPreferences prefs = Dao.instance().getPreferences();
        // The expected centre is whatever fix the app saved under lbs_lat and lbs_lng; the 0
        // defaults apply only if nothing was saved.
        assertCentredOn(main, prefs.getFloat("lbs_lat", 0), prefs.getFloat("lbs_lng", 0));

        TabLayout tabs = main.findViewById(R.id.djTab);
        assertTrue(Screens.waitFor(() -> tabs.getTabCount() == 3));
        assertEquals("日常代驾", tabs.getTabAt(0).getText().toString());
        // The guide covers home until it is tapped. The tap must hide it and store guide=false,
        // where the default true stands for not yet seen.
        View guide = main.findViewById(R.id.guideView);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(prefs.getBoolean("guide", true));

        // the device has moved on: the locate button asks for a new fix and centres the map on it
        System.setProperty("amap.location", "39.9143,116.4109");
        try {
            // idleFor(500) advances the clock in 100 ms steps so that the new fix and the camera
            // move complete before the centre is checked.
            main.findViewById(R.id.djLoc).performClick();
            Screens.idleFor(500);
            assertCentredOn(main, 39.9143, 116.4109);
        } finally {
            // Cleared even on failure, because a system property outlives the test within the JVM
            // and would move every later fix.
            System.clearProperty("amap.location");
        }
    }

    /** Picks the city in the row of the city list the home screen opens, and hands it back. */
    private static void switchCity(MainActivity main, int row) throws Exception {
        // Tapping the city name starts the city list. The intent is kept so the result can be
        // delivered against it.
        main.findViewById(R.id.cityName).performClick();
        Intent pick = Screens.started();
        CompanyActivity cities = Screens.open(pick);
        RecyclerView list = cities.findViewById(R.id.rv);
        // Three rows are expected. The row index picks the city: 1 and 2 in the test below.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 3));
        list.getChildAt(row).performClick();
        assertTrue(cities.isFinishing());
        // Robolectric does not route results between activities, so the list's result code and
        // intent are handed to home by hand, as onActivityResult would receive them.
        shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    @Test
    public void switchingTheCityLoadsItsCompanyAndCentresTheMapOnIt() throws Exception {
        MainActivity main = Screens.launchHome();
        TabLayout tabs = main.findViewById(R.id.djTab);
        assertTrue(Screens.waitFor(() -> tabs.getTabCount() == 3));
        // The tabs are emptied first, so the wait below passes only once the new city's business
        // has loaded again.
        tabs.removeAllTabs();
        switchCity(main, 1);
        assertEquals("上海", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
        assertTrue("the business again", Screens.waitFor(() -> tabs.getTabCount() == 3));
        // The map is expected on the new company's coordinates, not on the device fix.
        assertCentredOn(main, 39.9087, 116.3975);

        // A city whose company has no business yet: its company on the map, and the tip.
        switchCity(main, 2);
        assertEquals("广州", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
        // The tip appears asynchronously. Checking isShowing as well rules out a tip that was
        // created but already dismissed.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipBusinessDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertCentredOn(main, 23.1291, 113.2644);
    }

    @Test
    public void todaysActivityPopsUpOnceADayAndOpensItsPage() throws Exception {
        // The session is set up before launch, so home starts out logged in.
        Await.login();
        Screens.launchHome();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog));
        AdDialog ad = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ViewPager pages = ad.findViewById(R.id.lib_ad_pager);
        assertEquals(2, pages.getAdapter().getCount());

        // Tapping page 0 must start WebActivity with the title and URL extras and close the
        // dialog.
        pages.getChildAt(0).performClick();
        Intent page = Screens.started();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("活动详情", page.getStringExtra("web_title"));
        assertEquals("http://localhost:8960/pic/active.png", page.getStringExtra("web_url"));
        assertFalse(ad.isShowing());

        // A second launch on the same day: after 2 s of app time the latest dialog must still be
        // the old instance, so no new AdDialog was shown.
        Screens.launchHome();
        Screens.idleFor(2000);
        assertSame("not again the same day", ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Await.login();
        MainActivity main = Screens.launchHome();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        main.findViewById(R.id.btnUser).performClick();
        // Robolectric draws no frames, so the drawer's slide only advances while animate draws the
        // window across 1000 ms of clock time.
        Screens.animate(main, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        String p = "com.garvoza.client.personal.activity.";
        // items and screens are parallel arrays: item i must start the activity named at i in the
        // personal package.
        int[] items = {R.id.userHead, R.id.wallet, R.id.travel, R.id.message, R.id.favor, R.id.recommend, R.id.setup};
        String[] screens = {"PersonActivity", "WalletActivity", "TravelActivity", "MessageActivity", "FavorActivity",
                "RecommendActivity", "SetupActivity"};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(p + screens[i], started());
        }
    }

    @Test
    public void aGuestIsAskedToLogInAndThenSeesHisNameAndHisRunningOrder() throws Exception {
        MainActivity main = Screens.launchHome();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // For a guest, each of these three controls leads to login. started() clears the pending
        // start, so each round checks its own intent.
        for (int id : new int[]{R.id.btnUser, R.id.imvEvent, R.id.msgView}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), started());
        }
        // Animating afterwards shows that the user button did not open the drawer for a guest.
        Screens.animate(main, 1000);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // The login and a running order are set up on the server, then the login result is
        // delivered as if LoginActivity had returned RESULT_OK.
        Await.login();
        long orderId = Await.order(null);
        Intent login = new Intent(main, LoginActivity.class);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals("张先生", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals("138****8000", ((TextView) main.findViewById(R.id.tvPhone)).getText().toString());
        assertTrue(Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("") instanceof RunOrderDialog));
        RecyclerView orders = ((RunOrderDialog) main.getSupportFragmentManager().findFragmentByTag("")).getView()
                .findViewById(R.id.runOrders);
        // A RecyclerView has no child views until it is laid out, so it is measured and laid out
        // at 1000×1000 before row 0 can be clicked.
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 1000);
        assertEquals(1, orders.getAdapter().getItemCount());
        orders.getChildAt(0).performClick();
        Intent order = Screens.started();
        // The order screen receives ids as a long array under "orders"; the first must be the
        // order created above.
        assertEquals(orderId, order.getLongArrayExtra("orders")[0]);
    }

    @Test
    public void noticePushedOverMqttOpensTheNoticeBarWhoseTapOpensTheMessages() throws Exception {
        Await.login();
        MainActivity main = Screens.launchHome();
        // Robolectric does not create the services the app asked for. This creates and starts
        // them, and keeps the instances so that the MQTT one can be destroyed later.
        List<Service> services = Screens.runStartedServices();
        // Registration is read from the server's admin state, whose device list must contain this
        // device's push id.
        assertTrue("the device is registered for pushes", Screens.waitFor(() ->
                StubServer.admin("state").getAsJsonArray("devices").toString()
                        .contains(PushServiceFactory.getCloudPushService().getDeviceId())));
        assertTrue("connected to the broker", Screens.waitFor(() -> {
            Connection c = Connections.getInstance().getConnection("localhost-1883");
            return c != null && c.isConnected();
        }));
        // Gives the new connection a second of app time before the server publishes.
        Screens.idleFor(1000);

        // The admin call has the server send passenger 1 a notice with a URL-encoded title and
        // content. The bar becoming visible with that content shows it arrived.
        StubServer.admin("notice?passenger_id=1&title=" + StubServer.enc("通知") + "&content=" + StubServer.enc("今晚八点起暂停服务一小时"));
        TextView text = main.findViewById(R.id.lib_msg_text);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.lib_msg_bar).getVisibility() == View.VISIBLE));
        assertEquals("今晚八点起暂停服务一小时", text.getText().toString());

        main.findViewById(R.id.msgView).performClick();
        assertEquals("com.garvoza.client.personal.activity.MessageActivity", started());

        // the push service stopped (as on logging out) leaves the registry; its late failures find nothing
        Connection first = Connections.getInstance().getConnection("localhost-1883");
        // Destroying the MQTT service must remove its connection from the registry under the same
        // key.
        for (Service service : services) if (service instanceof XMQTTService) service.onDestroy();
        assertNull(Connections.getInstance().getConnection("localhost-1883"));
        // Late callbacks for the old connection (a connect timeout, then a disconnect failure with
        // null arguments) must run without throwing now that the registry holds nothing for it.
        new ActionListener(ActionListener.Action.CONNECT, first).onFailure(null, new MqttException(MqttException.REASON_CODE_CLIENT_TIMEOUT));
        new ActionListener(ActionListener.Action.DISCONNECT, first).onFailure(null, null);

        // started again, its own connection is the one that connects and brings the notices
        Robolectric.buildService(XMQTTService.class).create();
        // A new service instance registers under the same key. The c != first check keeps the wait
        // from being met by the old object.
        assertTrue(Screens.waitFor(() -> {
            Connection c = Connections.getInstance().getConnection("localhost-1883");
            return c != null && c != first && c.isConnected();
        }));
        Screens.idleFor(1000);
        StubServer.admin("notice?passenger_id=1&title=" + StubServer.enc("通知") + "&content=" + StubServer.enc("服务已恢复"));
        // The text is polled until it changes from the first notice to the second, which shows the
        // new connection delivers.
        assertTrue(Screens.waitFor(() -> "服务已恢复".equals(text.getText().toString())));
    }
}
