package com.garvoza.client.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the bitmap as a PNG to dirPath/fileName (creating the folder) and tells the media
     * scanner about it. Returns the file, or null if it could not be written.
     */
    public static File saveBitmap(Context context, String dirPath, String fileName, Bitmap bitmap) {
        File dir = new File(dirPath);
        // A path that exists as a file passes this check and then fails at the write, which also
        // returns null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Sent only after the stream is closed, so the scanner reads the complete image.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
