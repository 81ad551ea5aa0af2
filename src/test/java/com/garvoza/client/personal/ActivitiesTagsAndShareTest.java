/*
 * Opens three personal screens by route in Robolectric and checks them against StubServer. These
 * are the activity list that opens a web page, the tag choice that is saved to the passenger, and
 * the recommend screen, whose QR code is decoded and shared. Each test waits for the server's data
 * to reach the views before acting on them, then checks the started activity, the toast or the
 * server's passenger record.
 */
package com.garvoza.client.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.personal.activity.AdActivity;
import com.garvoza.client.personal.activity.FavorActivity;
import com.garvoza.client.personal.activity.RecommendActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTagsAndShareTest extends ScreenTest {

    @Test
    public void activityOpensItsWebPage() throws Exception {
        AdActivity ads = route("/personal/AdActivity", AdActivity.class);
        RecyclerView list = ads.findViewById(R.id.more);
        // The list is empty until the server's reply is bound to the adapter.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Clicking the first row is expected to start WebActivity with the row's page address in
        // the web_url extra.
        row(list, 0).performClick();
        WebActivity page = started(WebActivity.class);
        assertEquals("http://localhost:8960/pic/active.png", page.getIntent().getStringExtra("web_url"));
    }

    @Test
    public void chosenTagsAreSaved() throws Exception {
        FavorActivity favor = route("/personal/FavorActivity", FavorActivity.class);
        RecyclerView tags = favor.findViewById(R.id.rv);
        // The server's tag list has six entries, and the test waits for all of them.
        waitUntil(() -> tags.getAdapter().getItemCount() == 6);
        assertEquals("美食", text(row(tags, 0), R.id.content));
        row(tags, 0).performClick();
        row(tags, 1).performClick();
        click(favor, R.id.commit);
        toastIs("保存成功");
        assertTrue(favor.isFinishing());
        // The first two rows are the tags with ids 2 and 3, so the saved likes are expected to be
        // [2,3].
        assertEquals("[2,3]", passenger().get("likes").toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheShareLinkAsQrCodeAndSharesIt() throws Exception {
        RecommendActivity recommend = route("/personal/RecommendActivity", RecommendActivity.class);
        ImageView code = recommend.findViewById(R.id.logo);
        // The code image is set only after the share link has come back from the server.
        waitUntil(() -> code.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // The ARGB pixels are turned into a luminance source, binarised and read with ZXing's QR
        // reader to recover the encoded text.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals("http://localhost:8960/pic/active.png?inviter=1&company_id=1&type=2", link);
        File saved = new File(Environment.getExternalStorageDirectory(), "emdj/picture/qr_img.png");
        // The screen also writes the code to external storage, and that saved file is what the
        // share below attaches.
        assertTrue(saved.isFile());

        // no WeChat on this device: the share says so
        click(recommend, R.id.wechat);
        toastIs("未安装微信");
        // QQ is not installed either: the system share sheet gets the link and the saved code
        click(recommend, R.id.qq);
        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        // The system share sheet wraps the real send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is expected to end with the decoded link, with the saved image attached
        // as EXTRA_STREAM.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
