// Stand-in for pl.droidsonroids.gif.GifImageView of android-gif-drawable, whose native decoder cannot load here:
// an ImageView that shows an image resource holding a GIF as an animated GifDrawable (the stand-in beside it);
// any other resource is shown as ImageView shows it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * A GIF set as src in layout XML is not animated here, unlike the library's view.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable gif;
        try {
            gif = new GifDrawable(getResources(), resId);
        } catch (IOException notGif) {
            super.setImageResource(resId);
            return;
        }
        setImageDrawable(gif);
    }
}
