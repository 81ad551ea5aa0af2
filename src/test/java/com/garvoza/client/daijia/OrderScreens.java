package com.garvoza.client.daijia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.garvoza.client.base.Screens;
import com.garvoza.client.base.push.XPushManger;
import com.garvoza.client.daijia.activity.OrderActivity;
import com.garvoza.client.lib.mqtt.Connection;
import com.garvoza.client.lib.mqtt.Connections;
import com.garvoza.client.server.Await;
import com.garvoza.client.daijia.model.OrderModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order screen as the app opens it, and what its stand-in map keeps (the map draws nothing:
 * its lines and markers are read from the stand-in's lists).
 */
public final class OrderScreens {

    /**
     * Every screen opened through open() is kept here until closeAll; the list is static, so a
     * test that skips closeAll leaves its screens running into the next test.
     */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /**
     * Blocks on the server call and reads the order's status code as the server holds it, not as
     * any screen shows it.
     */
    public static int status(long id) {
        return Await.value(new OrderModel().findOne(id)).order.status;
    }

    /** The seed passenger logged in, with the push channel the home screen starts connected. */
    public static void loginWithPush() throws Exception {
        Await.login();
        XPushManger.getInstance().initializePush(RuntimeEnvironment.getApplication());
        Screens.runStartedServices();
        // The test fails here if the connection under the "localhost-1883" key never comes up
        // within the wait.
        assertTrue("connected to the broker", Screens.waitFor(() -> {
            Connection c = Connections.getInstance().getConnection("localhost-1883");
            return c != null && c.isConnected();
        }));
        Screens.idleFor(1000);
    }

    /** The order screen for the orders, opened as the home screen opens it after ordering. */
    public static OrderActivity open(long... ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("orders", ids);
        return open(intent);
    }

    /** Opens the screen the intent names; closeAll destroys it (its presenter leaves the app-wide EventBus). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one explicitly
            // or this throws. setup() takes the screen through create, start and resume before it
            // is returned.
            ActivityController<T> screen = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            SCREENS.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the given one starts next (waits for it), as its intent. */
    public static Intent started(Activity from) {
        // A one-element array, because the lambda can only capture an effectively final local; it
        // carries out the intent the wait found.
        Intent[] intent = new Intent[1];
        assertTrue(from.getClass().getSimpleName() + " starts a screen",
                Screens.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null));
        return intent[0];
    }

    /**
     * The screen the given one starts for a result (waits for it). It leaves the started screens too,
     * as the caller answers it, so started() waits for the screen after it.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity from) {
        Intent intent = started(from);
        // Started-for-result intents sit in a queue of their own; taking from both keeps them in
        // step, and assertSame checks that both queues name the same start.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertSame(intent, request.intent);
        return request;
    }

    /**
     * T is inferred at the call site, so a screen of another type fails there with a
     * ClassCastException.
     */
    public static <T extends Activity> T next(Activity from) {
        return open(started(from));
    }

    public static void closeAll() {
        for (ActivityController<?> screen : SCREENS) {
            // Runs the lifecycle back down in its own order, so each screen is paused, then
            // stopped, then destroyed.
            screen.pause().stop().destroy();
        }
        // Cleared so the next test starts with no screens to close.
        SCREENS.clear();
    }

    /** Waits until the screen shows the text in the view. */
    public static boolean shows(Activity screen, int id, String text) {
        return Screens.waitFor(() -> {
            TextView view = screen.findViewById(id);
            // The view must exist. isShown also needs every ancestor to be visible, so a hidden
            // parent keeps this false.
            return view.isShown() && text.equals(view.getText().toString());
        });
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        // Reads only the latest toast, and expects it to use the layout holding toast_message.
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.garvoza.client.lib.R.id.toast_message)).getText().toString();
    }

    /** The lines on the screen's map. */
    public static List<?> lines(FragmentActivity screen) {
        // Reads the map's private fields by name, so renaming them makes these helpers throw
        // IllegalStateException.
        return (List<?>) field(map(screen), "polylines");
    }

    public static List<?> markers(FragmentActivity screen) {
        return (List<?>) field(map(screen), "markers");
    }

    public static float width(Object line) {
        return (float) field(field(line, "options"), "width");
    }

    /** A marker's {latitude, longitude}. */
    public static double[] at(Object marker) {
        Object latLng = field(field(marker, "options"), "position");
        return new double[]{(double) field(latLng, "latitude"), (double) field(latLng, "longitude")};
    }

    /** The {latitude, longitude} at the centre of the screen's map view. */
    public static double[] centre(FragmentActivity screen) {
        TextureSupportMapFragment map = (TextureSupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mapGroup);
        // Integer halves of the view size, so a view 1081 pixels wide is probed at x = 540.
        LatLng c = map.getMap().getProjection().fromScreenLocation(new Point(map.getView().getWidth() / 2, map.getView().getHeight() / 2));
        return new double[]{c.latitude, c.longitude};
    }

    private static Object map(FragmentActivity screen) {
        return ((TextureSupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mapGroup)).getMap();
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
