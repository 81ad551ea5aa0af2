/*
 * Base for the personal-screen tests. Before each test it resets the server and stores member 1's
 * profile as fetched from the server. The helpers start and find screens through the intents that
 * Robolectric records, act on views, lay out lists, and read server state and toasts. Each wait
 * goes through waitUntil, because the screens get their data from asynchronous replies. Every
 * screen built by started() is kept in one static list and torn down after the test.
 */
package com.garvoza.client.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.Screens;
import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.login.util.PassengerUtil;
import com.garvoza.client.server.Await;
import com.garvoza.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal screens against the backend stand-in, with the seeded passenger (member 1) logged in.
 */
public abstract class ScreenTest {

    /**
     * Static and shared by every test in the JVM, so closeScreens must clear it, or later tests
     * would try to destroy finished screens again.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // The reset must come before the profile fetch so that the stored passenger is the one in
        // the seed state.
        Await.freshServer();
        Passenger passenger = BaseApi.getInstance().service.updateUserInfo(1, APPCfg.APP_KEY).blockingFirst();
        PassengerUtil.savePassenger(passenger);
    }

    @After
    public void closeScreens() {
        // Each screen is moved through pause, stop and destroy in that order, the lifecycle order
        // Robolectric's controller expects.
        for (ActivityController<?> screen : OPENED) screen.pause().stop().destroy();
        OPENED.clear();
    }

    /** Starts the screen the way the drawer does, through its ARouter path. */
    static <T extends Activity> T route(String path, Class<T> type) throws Exception {
        // Navigation only records the start intent with Robolectric's application shadow;
        // started() then builds the screen from that intent.
        ARouter.getInstance().build(path).navigation();
        return started(type);
    }

    /** The next screen the app started, created and resumed. */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        // A one-element array lets the lambda hand back the intent it took, since a lambda cannot
        // assign a local.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes intents in order, so an unrelated intent started earlier
        // is the one compared, and the assertion fails.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup() runs the screen through create, start and resume, so its first server request is
        // already sent when it is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, next[0]).setup();
        OPENED.add(screen);
        return screen.get();
    }

    static void toastIs(String text) throws Exception {
        waitUntil(() -> {
            Toast toast = ShadowToast.getLatestToast();
            // Only the latest toast counts, so a matching toast that a later one replaced does not
            // satisfy the wait; the text is read from the app's own toast layout.
            return toast != null && text.equals(text(toast.getView(), R.id.toast_message));
        });
    }

    /**
     * setText replaces the whole text in one change, unlike a keyboard that enters one character
     * at a time.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        // findViewById returns null when the id is not under root, which ends in a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Lays out the list so its rows exist, and returns the row at the position. */
    static View row(RecyclerView list, int position) {
        // A height of 20000 lets every row of a short list bind; binding the slot just past the
        // data is what starts a list's next-page load.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Null is returned for a position that has not been laid out, and the call then fails with
        // a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static JsonArray state(String part) {
        // Each call makes a fresh admin request, so polling it inside waitUntil sees changes on
        // the server.
        return StubServer.admin("state").getAsJsonArray(part);
    }

    static JsonObject passenger() {
        for (Object p : state("passengers")) {
            JsonObject m = (JsonObject) p;
            if (m.get("member_id").getAsLong() == 1) return m;
        }
        // Thrown as an assertion so that a missing member fails the test instead of erroring it.
        throw new AssertionError("no member 1");
    }

    /** Runs the main looper until the reply from the server has reached the screen. */
    static void waitUntil(BooleanSupplier condition) {
        // False from Screens.waitFor means the condition never held, and the test fails as timed
        // out.
        assertTrue("timed out", Screens.waitFor(condition));
    }
}
