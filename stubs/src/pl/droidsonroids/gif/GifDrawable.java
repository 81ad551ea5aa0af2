// Stand-in for pl.droidsonroids.gif.GifDrawable of android-gif-drawable, whose native decoder cannot load here:
// the GIF is decoded by Glide's GIF decoder (com.bumptech.glide.gifdecoder) and its frames are drawn one after
// another at their own delays, starting at once; the end of each loop is reported to the animation listeners, and
// the animation stops on the last frame once the GIF's loop count is reached (a GIF without one plays once).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

    private final StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Runnable nextFrame = this::nextFrame;
    private Bitmap frame;
    private int loopNumber;
    private boolean running;

    /**
     * A missing resource id surfaces as an IOException in this stub, while android-gif-drawable
     * lets Resources.NotFoundException through.
     */
    public GifDrawable(Resources res, int id) throws IOException {
        this(read(res, id));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a GIF");
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        start();
    }

    private static byte[] read(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Resources.NotFoundException e) {
            throw new IOException(e);
        }
    }

    public int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    private void nextFrame() {
        if (!running) return;
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
            int completed = loopNumber++;
            int loops = decoder.getTotalIterationCount();
            if (loops != GifDecoder.TOTAL_ITERATION_COUNT_FOREVER && loopNumber >= loops) {
                running = false;
            }
            for (AnimationListener listener : listeners) {
                listener.onAnimationCompleted(completed);
            }
            if (!running) return;
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        invalidateSelf();
        handler.postDelayed(nextFrame, decoder.getNextDelay());
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(nextFrame, decoder.getNextDelay());
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
