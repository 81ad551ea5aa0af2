package com.garvoza.client.lib.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void startupGoesOnWithoutNewerVersionOrAfterTheOfferIsPutOff() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/api/v1/checkForUpdates?shortVersion=1").toString();
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"has_update\":false,\"version_code\":1,\"apk_url\":\"\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("<html>"));
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"has_update\":true,\"version_code\":2,"
                + "\"version_name\":\"1.1\",\"apk_url\":\"http://localhost/a.apk\",\"force\":false}"));

        for (int i = 0; i < 3; i++) {
            check(url);
            assertEquals(Collections.singletonList("noVersion"), calls);
            calls.clear();
        }

        check(url);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(calls.isEmpty());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("next"), calls);
        calls.clear();

        server.shutdown();
        check(url);
        assertEquals(Collections.singletonList("noVersion"), calls);
    }

    private void check(String url) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        new UpdateHelper(activity, url, new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                calls.add("next");
            }

            @Override
            public void onNoVersion() {
                calls.add("noVersion");
            }
        });
        await(() -> !calls.isEmpty() || ShadowDialog.getLatestDialog() != before);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
