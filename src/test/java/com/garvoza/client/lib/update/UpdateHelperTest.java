/*
 * Runs UpdateHelper against the StubServer update endpoint and records which OnNextListener
 * callback fires. No newer version and an unreachable server both report onNoVersion. A newer
 * version shows an AlertDialog, and putting it off with the negative button reports onNext.
 */
package com.garvoza.client.lib.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.garvoza.client.base.util.EUpdateUtil;
import com.garvoza.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    /**
     * A new activity per test hosts the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void startupGoesOnWithoutNewerVersionOnFailureOrAfterTheOfferIsPutOff() throws Exception {
        StubServer.start();
        // the seed has no newer version
        check(EUpdateUtil.checkUrl());
        assertEquals(Collections.singletonList("noVersion"), calls);
        calls.clear();

        // nothing answers
        check("http://localhost:1/api/v1/checkForUpdates");
        assertEquals(Collections.singletonList("noVersion"), calls);
        calls.clear();

        StubServer.admin("update?version_code=2&version_name=1.1&apk_url="
                + StubServer.enc("http://localhost:8960/pic/app.apk"));
        try {
            check(EUpdateUtil.checkUrl());
        } finally {
            StubServer.admin("update?version_code=0");
        }
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The offer waits for the user: neither callback fires until a button is pressed.
        assertTrue(calls.isEmpty());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("next"), calls);
    }

    /**
     * The UpdateHelper constructor starts the check itself; the wait ends on a callback or on a
     * dialog other than the one shown before.
     */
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
        // At most 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so
        // results posted to it are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
