/*
 * Runs the launcher's splash under Robolectric against the stub server and answers its permission
 * request by hand through onRequestPermissionsResult. One test covers the first launch with its
 * GIF and skip button, then a same-day relaunch that goes straight home. The other covers a denied
 * permission that leads to app settings, a failed fix (forced with an empty amap.location
 * property) that keeps the splash open, and an animation whose end leads home. Where the splash is
 * left by skipping or by the animation ending, later idling must start no second activity.
 */
package com.garvoza.client.base.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.Screens;
import com.garvoza.client.dao.Dao;
import com.garvoza.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The four permissions the answers cover, in the order of the result arrays; launchHome grants
     * the same set.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Before
    public void server() {
        StubServer.start();
    }

    private static SplashActivity launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Opens the splash through the package's launcher intent, as the device starts the app.
        return Screens.open(launcher);
    }

    /** The user answers the permission request. */
    private static void answer(SplashActivity splash, boolean grant) {
        // Requires a pending request, so answering before the splash has asked fails.
        assertTrue(shadowOf(splash).getLastRequestedPermission() != null);
        int[] results = new int[PERMISSIONS.length];
        // Every entry gets the same answer. On grant, the permissions are also granted on the
        // application, so later permission checks agree with the callback.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(1, PERMISSIONS, results);
    }

    @Test
    public void firstLaunchShowsTheGifUntilSkippedAndALaterLaunchTheSameDayGoesStraightHome() throws Exception {
        SplashActivity splash = launch();
        answer(splash, true);
        GifImageView gif = splash.findViewById(R.id.gifImv);
        assertTrue(Screens.waitFor(() -> gif.getVisibility() == View.VISIBLE));
        // The drawable shown must be the decoded GIF, with 12 frames.
        assertEquals(12, ((GifDrawable) gif.getDrawable()).getNumberOfFrames());
        // Once the fix is in, the city code is stored in preferences.
        assertEquals("010", Dao.instance().getPreferences().getString("lbs_citycode", null));

        splash.findViewById(R.id.skip).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), Screens.started().getComponent().getClassName());
        // 8 s of app time runs past the GIF's end. Nothing more may be started, so home opens only
        // once.
        Screens.idleFor(8000);
        assertNull("the animation's end starts nothing more", shadowOf(splash).getNextStartedActivity());

        SplashActivity again = launch();
        // On the same day the splash finishes by itself without showing the GIF.
        assertTrue(Screens.waitFor(again::isFinishing));
        assertEquals(View.GONE, again.findViewById(R.id.gifImv).getVisibility());
        assertEquals(MainActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionLeadsToTheSettingsAFailedFixStaysAndTheAnimationLeadsHomeOnce() throws Exception {
        SplashActivity denied = launch();
        answer(denied, false);
        View window = denied.getWindow().getDecorView();
        // The snackbar text is found by collecting the shown text views of the whole window.
        assertTrue(Screens.waitFor(() -> Screens.texts(window).contains("权限已被拒绝，前往设置中心打开")));
        window.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Screens.started().getAction());

        // An empty location value makes the fix fail. The splash must then stay, with a toast.
        System.setProperty("amap.location", "");
        try {
            SplashActivity noFix = launch();
            answer(noFix, true);
            assertTrue(Screens.waitFor(() -> ShadowToast.getLatestToast() != null));
            // The toast uses a custom view, so its text is read from toast_message.
            assertEquals("获取位置信息失败,检测是否开启网络或定位.", ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(R.id.toast_message)).getText().toString());
            assertFalse(noFix.isFinishing());
        } finally {
            System.clearProperty("amap.location");
        }

        // Third launch: the permissions granted earlier in this test still hold, so the GIF shows
        // without another answer.
        SplashActivity watched = launch();
        GifImageView gif = watched.findViewById(R.id.gifImv);
        assertTrue(Screens.waitFor(() -> gif.getVisibility() == View.VISIBLE));
        // 1.5 s of app time covers the GIF's end, after which the splash must have left on its
        // own.
        Screens.idleFor(1500);
        assertTrue("left when the animation ended", watched.isFinishing());
        assertEquals(MainActivity.class.getName(), Screens.started().getComponent().getClassName());
        // 7 s more must start nothing further.
        Screens.idleFor(7000);
        assertNull("the timer's end starts nothing more", shadowOf(watched).getNextStartedActivity());
    }
}
