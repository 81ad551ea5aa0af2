/*
 * Robolectric test that makes a QR code with the launcher icon laid over it through
 * QRUtil.createCode. It then reads the code back with ZXing and checks both the decoded text and
 * the centre pixel.
 */
package com.qr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * NATIVE graphics mode makes Bitmap decoding, drawing and getPixels work on real pixel data, which
 * both the QR decode and the centre-pixel check need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRUtilTest {

    @Test
    public void codeWithLogoReadsBackAsItsText() throws Exception {
        // The non-ASCII name in the query checks that multi-byte text survives encoding and
        // decoding unchanged.
        String url = "http://localhost:8960/share?member=7&company=2&name=推荐";
        Bitmap logo = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                com.garvoza.client.R.mipmap.ic_launcher);

        Bitmap code = QRUtil.createCode(url, logo, 30);

        int w = code.getWidth();
        int h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // getPixels fills ARGB ints row by row with stride w, the layout RGBLuminanceSource
        // expects. HybridBinarizer then turns luminance into black and white modules for the
        // reader.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(url, new QRCodeReader().decode(binary).getText());
        // the logo is really drawn in the middle
        assertEquals(logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2) | 0xFF000000, code.getPixel(w / 2, h / 2));
    }
}
