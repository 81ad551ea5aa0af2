package com.qr.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRUtil {

    /** 二维码边长，像素 */
    private static final int QR_SIZE = 400;

    /**
     * A QR code of the content with the logo in its middle. The highest error correction lets the
     * code still be read under the logo.
     *
     * @param logo      may be null for a plain code
     * @param halfWidth half the side of the logo square, in px
     * @return null when the content cannot be encoded
     */
    public static Bitmap createCode(String content, Bitmap logo, int halfWidth) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 1 module keeps the blank border round the code narrow.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // The matrix can come out larger than QR_SIZE when the content needs more modules, so
            // the size is read from it below.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        Bitmap scaledLogo = null;
        // A halfWidth of 0 or less draws no logo.
        if (logo != null && halfWidth > 0) {
            scaledLogo = Bitmap.createScaledBitmap(logo, halfWidth * 2, halfWidth * 2, true);
        }
        int centerX = width / 2;
        int centerY = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color;
                // With centre 200 and halfWidth 40 the logo covers pixels 161..239 on each axis,
                // which read logo pixels 1..79.
                if (scaledLogo != null && Math.abs(x - centerX) < halfWidth && Math.abs(y - centerY) < halfWidth) {
                    color = overWhite(scaledLogo.getPixel(x - centerX + halfWidth, y - centerY + halfWidth));
                } else {
                    color = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
                pixels[y * width + x] = color;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The colour a (partly) transparent logo pixel shows on the white code.
     */
    private static int overWhite(int color) {
        int alpha = Color.alpha(color);
        // Alpha 255 keeps the colour and alpha 0 gives white; e.g. red 100 at alpha 128 gives
        // (100*128 + 255*127)/255 = 177.
        int r = (Color.red(color) * alpha + 255 * (255 - alpha)) / 255;
        int g = (Color.green(color) * alpha + 255 * (255 - alpha)) / 255;
        int b = (Color.blue(color) * alpha + 255 * (255 - alpha)) / 255;
        return Color.rgb(r, g, b);
    }
}
