/*
 * View that draws a row of stars itself and turns touches into a whole-star mark. Every change,
 * from code or touch, goes through setStarMark, which clamps the mark, repaints and notifies the
 * listener. onMeasure sizes the row from the star count, size and gap; onDraw paints each empty
 * star and clips the filled one to the part of it the mark covers.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.client.lib.R;

/**
 * A row of stars; touching a star sets the mark to it (whole stars, at least one). A mark set in
 * code may hold a part of a star, which is drawn partly filled.
 */
public class RatingBar extends View {

    private final int starCount;
    private final int starSize;
    private final int starDistance;
    private final Drawable starEmpty;
    private final Drawable starFill;

    private float starMark;
    private OnStarChangeListener onStarChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RatingBar, defStyleAttr, 0);
        // A count below one is raised to one, so the row always has a star and the gap term in
        // onMeasure is never negative.
        starCount = Math.max(1, arr.getInt(R.styleable.RatingBar_rb_starCount, 5));
        // Defaults of 28 dp for a star and 10 dp for a gap, converted to px by the density.
        starSize = arr.getDimensionPixelSize(R.styleable.RatingBar_rb_starSize, (int) (28 * density));
        starDistance = arr.getDimensionPixelSize(R.styleable.RatingBar_rb_starDistance, (int) (10 * density));
        arr.recycle();
        starEmpty = ContextCompat.getDrawable(context, R.mipmap.lib_star_empty);
        starFill = ContextCompat.getDrawable(context, R.mipmap.lib_star_fill);
    }

    public float getStarMark() {
        return starMark;
    }

    /**
     * Sets the mark (0 to the star count) and tells the listener.
     */
    public void setStarMark(float mark) {
        // Clamped to 0..starCount: with 5 stars, 7 becomes 5 and -1 becomes 0. The listener is
        // called even when the value is unchanged.
        starMark = Math.max(0f, Math.min(mark, starCount));
        invalidate();
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 28 px stars with 10 px gaps need 5 * 28 + 4 * 10 = 180 px plus padding; resolveSize
        // lets an exact parent size or a smaller limit win.
        int width = starCount * starSize + (starCount - 1) * starDistance + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        for (int i = 0; i < starCount; i++) {
            int left = getPaddingLeft() + i * (starSize + starDistance);
            starEmpty.setBounds(left, top, left + starSize, top + starSize);
            starEmpty.draw(canvas);
            // Filled share of star i: a mark of 3.4 gives 1 for stars 0 to 2, 0.4 for star 3 and a
            // negative value, left empty, for star 4.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                canvas.save();
                // Clipping the full filled star to its left part draws a partial star without
                // scaling the drawable.
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                starFill.setBounds(left, top, left + starSize, top + starSize);
                starFill.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the touch, so it can reach other views.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                // Stops a scrolling parent from taking the drag, so sliding along the row keeps
                // setting the mark.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // the star under the finger, counting its gap to the left with it
            float x = event.getX() - getPaddingLeft() + starDistance;
            // With 28 px stars, 10 px gaps and no padding, a touch at x 40 gives (40 + 10) / 38 =
            // 1.3, rounded up to star 2; a touch in the gap before star 2, at x 30, gives 40 / 38
            // and also star 2.
            int mark = (int) Math.ceil(x / (starSize + starDistance));
            // Touches left or right of the row clamp to 1 and the count, so a touch never sets 0.
            mark = Math.max(1, Math.min(mark, starCount));
            // Compared with the float mark, so a drag within one star does not notify again.
            if (mark != starMark) {
                setStarMark(mark);
            }
        }
        // Consuming the down keeps the move events of the same gesture coming here.
        return true;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
