/*
 * Draws sticky group headers for a RecyclerView whose adapter implements StickyAdapter.
 * getItemOffsets leaves a header-height gap above every item that starts a group, and onDrawOver
 * paints a filled band with the group title into each such gap. It also paints one band pinned to
 * the top padding for the first visible child. Both methods do nothing useful for any other
 * adapter type. Header height, text inset and font metrics are computed once in the constructor
 * and shared by every draw pass.
 */
package com.garvoza.client.personal.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.garvoza.client.lib.decoration.StickyAdapter;

/**
 * 行程列表的粘性分组标题装饰器
 */
public class TravelDecoration extends RecyclerView.ItemDecoration {
    /**
     * Fill paint for the header band; it is drawn in onDrawOver, so the band covers the items
     * beneath it.
     */
    private Paint mPaint;
    /**
     * Header height in pixels, used both as the reserved gap and as the drawn band height, so a
     * non-pinned band exactly fills its gap.
     */
    private int mHeaderHeight;
    private final TextPaint mTextPaint;
    /**
     * Left inset of the title from the parent's left padding, 20dp converted to pixels.
     */
    private final float mTextOffsetX;
    /**
     * Font metrics are cached because they only depend on the text size; ascent is negative, so
     * descent - ascent is the full text height.
     */
    private float ascent;
    private float descent;

    public TravelDecoration(Context context, int headerHeight) {
        // A non-positive height falls back to 20dp; at a density of 3 that becomes 60px, and the
        // int cast truncates any fraction.
        if (headerHeight <= 0) headerHeight = 20;
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                headerHeight, context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#f7f7f7"));

        mTextOffsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, context.getResources().getDisplayMetrics());
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        descent = metrics.descent;
        ascent = metrics.ascent;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Children without an adapter position get no gap, since the StickyAdapter queries need a
        // valid position.
        if ((adapter != null && adapter instanceof StickyAdapter) && childAdapterPosition != RecyclerView.NO_POSITION) {
            StickyAdapter stickyAdapter = (StickyAdapter) adapter;
            //组内第一项上方留出标题空间
            if (stickyAdapter.isFirstInGroup(childAdapterPosition)) {
                outRect.top = mHeaderHeight;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || !(adapter instanceof StickyAdapter)) {
            return;
        }
        StickyAdapter stickyAdapter = (StickyAdapter) adapter;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            int positionX = parent.getPaddingLeft();
            // Despite its name this is the right edge of the band, not its width.
            int width = parent.getWidth() - parent.getPaddingRight();
            int bottom;
            // The first visible child always gets the pinned header, whether or not it starts a
            // group, so the current group's title stays visible while scrolling.
            if (i == 0) {
                int top = parent.getPaddingTop();
                //组内最后一项时，标题随该项底部一起被推上去
                if (stickyAdapter.isLastInGroup(adapterPosition)) {
                    // When this child ends its group, the band follows its bottom edge upward:
                    // with a 60px header, top padding 0 and child bottom 40, top becomes -20 and
                    // the band spans -20..40, so the next group's header pushes it off.
                    top = Math.min(child.getBottom() - mHeaderHeight, top);
                }
                bottom = top + mHeaderHeight;
                c.drawRect(positionX, top, width, bottom, mPaint);
                String title = stickyAdapter.getContent(adapterPosition);
                // Centers the text vertically: with a band 60 high, descent 4 and ascent -15, the
                // text height is 19, offset is 20.5 and the baseline sits 24.5 above the bottom.
                float offset = ((bottom - top) - (descent - ascent)) / 2;
                drawText(c, title, positionX + mTextOffsetX, bottom - offset - descent, mTextPaint);
            } else {
                // Other children draw a header only when they start a group, using the gap that
                // getItemOffsets reserved above them.
                if (stickyAdapter.isFirstInGroup(adapterPosition)) {
                    int top = child.getTop() - mHeaderHeight;
                    bottom = child.getTop();

                    c.drawRect(positionX, top, width, bottom, mPaint);
                    float offset = ((bottom - top) - (descent - ascent)) / 2;
                    drawText(c, stickyAdapter.getContent(adapterPosition), positionX + mTextOffsetX, bottom - offset - descent, mTextPaint);
                }
            }
        }
    }

    /**
     * The text paint is shared, and its colour is reset on every call, so one title's colour never
     * carries over to the next. A title equal to the literal below keeps the grey set at
     * construction; every other title gets the second colour.
     */
    private void drawText(Canvas c, @NonNull String title, float left, float baseline, @NonNull Paint paint) {
        if (TextUtils.equals("已完成订单", title)) {
            paint.setColor(Color.parseColor("#999999"));
        } else {
            paint.setColor(Color.parseColor("#ffcc00"));
        }
        c.drawText(title, left, baseline, paint);
    }
}
