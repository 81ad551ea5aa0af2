package com.garvoza.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garvoza.client.base.Screens;
import com.garvoza.client.base.activity.MainActivity;
import com.garvoza.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: `mvn -B test -Pstart`): starts the stand-ins (backend and broker), launches the
 * app from its launcher activity in Robolectric through its application, answers the permission
 * request as a user who allows it, opens each screen the app starts, waits until the home screen
 * has loaded, prints the texts it shows and writes a screenshot of its window (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the app's launcher activity, so the app starts the way a user
        // would start it.
        Activity splash = Screens.open(launcher);
        System.out.println("launched " + splash.getClass().getName());

        // Null when the splash made no request. The loop below then runs without an answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("permissions asked and allowed: " + Arrays.toString(asked.requestedPermissions));
            // The shadow grants the permissions first, so later permission checks see them as
            // granted. Then the callback is delivered as the system would deliver it, with every
            // permission allowed.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // the update check and the location fix, then the day's animation, which leaves on its own
        for (int t = 0; t < 20000 && !splash.isFinishing(); t += 100) {
            Screens.idleFor(100);
        }
        assertTrue("the splash leaves", splash.isFinishing());

        MainActivity main = Screens.open(Screens.started());
        System.out.println("opened " + main.getClass().getName());
        // Three seconds of looper time for the home screen to load its data.
        Screens.idleFor(3000);

        View window = main.getWindow().getDecorView();
        System.out.println("texts shown:");
        for (String text : Screens.texts(window)) {
            System.out.println("  " + text.replace("\n", " "));
        }
        // The window has the size the qualifiers set: 360x640 dp at xhdpi (2x) gives 720x1280 px.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The system property start.png overrides the output path.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
