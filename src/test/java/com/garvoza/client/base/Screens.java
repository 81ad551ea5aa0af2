package com.garvoza.client.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start, where Robolectric leaves it to the caller: the screen an
 * activity starts is created from its intent, the services the app started are run, and the main
 * looper is idled while the app's background work (HTTP, MQTT) delivers to it.
 */
public final class Screens {

    private Screens() {
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // Only an explicit intent works here: one without a component has no class name, and this
        // line throws NullPointerException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the app from its launcher as a user does who has granted the permissions before: the
     * splash leaves (the daily animation is skipped) and the home screen opens.
     */
    public static <T extends Activity> T launchHome() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View skip = splash.findViewById(R.id.skip);
        // Either state ends the wait: the splash may leave by itself, or it shows the skip button
        // and waits for its animation.
        if (!waitFor(() -> splash.isFinishing() || skip.getVisibility() == View.VISIBLE)) {
            throw new AssertionError("the splash stays");
        }
        // Skip is pressed only while the splash stays, so one that already left is not clicked
        // through a second time.
        if (!splash.isFinishing()) {
            skip.performClick();
        }
        return open(started());
    }

    /** Runs the posted work of the main looper until the condition holds (false after 20 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the HTTP and MQTT threads deliver in real time
        // and post to the looper whenever they finish.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only the tasks already due; it does not move the clock on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(10);
        }
        return false;
    }

    /**
     * Lets the app's clock run on by the given time with its background work, drawing the window's
     * frames meanwhile (Robolectric draws none), so animations that advance when drawn (a drawer
     * sliding open) run as on a device.
     */
    public static void animate(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, which a window has before its first
        // layout, so the bitmap is at least 1x1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888));
        // The steps are 16 ms, about one frame each. For example, 1000 ms draws 63 frames.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** The activity the app started last, as its intent; fails if none is started within 20 s. */
    public static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        // The wait only peeks, so the intent is still there to be taken below.
        if (!waitFor(() -> shadowOf(app).peekNextStartedActivity() != null)) {
            throw new AssertionError("no activity started");
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Any other recorded starts are dropped, so the next call waits for a new start and not an
        // older one.
        shadowOf(app).clearNextStartedActivities();
        return intent;
    }

    /** Lets the app's clock run on by the given time, with its background work. */
    public static void idleFor(long millis) {
        // The time runs in 100 ms steps, so a span that is not a multiple of 100 rounds up: 150
        // runs 200 ms. The short sleep gives background threads time to post.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(5);
        }
    }

    /** Creates and starts each service the app has asked to start, as the platform does; the services. */
    @SuppressWarnings("unchecked")
    public static List<Service> runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        List<Service> services = new ArrayList<>();
        Intent intent;
        // Each recorded start is taken once, so a second call creates only services started since
        // the first.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Every service gets flags 0 and start id 1.
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        }
        return services;
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops at it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked failure, so the helpers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
