/*
 * Custom view that keeps a small window of adapter item views in a private vertical LinearLayout
 * and draws it shifted so the current item sits between two lines. currentItem plus
 * scrollingOffset describe the position: doScroll adds pixels to the offset and moves whole items
 * into currentItem, telling the changing listeners. Drags reach doScroll through the
 * GestureDetector; flings and tap moves run on a Scroller driven by animationStep, and each motion
 * ends in justify, which animates the leftover offset to zero. Adapter changes reach
 * invalidateItems through the observer, and buildItems rebuilds the window in onMeasure or onDraw.
 */
package com.garvoza.client.lib.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items with the current item in the middle row. Dragging and flinging
 * turn it and it always comes to rest on a whole item; a tap on another row turns to that row.
 */
public class WheelView extends View {

    /** 可见的行数 */
    private static final int VISIBLE_ITEMS = 5;
    /** item高度未知时的默认值，dp */
    private static final int DEF_ITEM_HEIGHT = 40;
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean cyclic = false;

    /**
     * Cached height of the first measured item view; 0 means unknown, and getItemHeight then uses
     * 40 dp. Reset when the adapter changes.
     */
    private int itemHeight = 0;
    /**
     * How far, in px, the items are moved down from their resting place; kept within one item
     * height, a whole item moved is taken into currentItem.
     */
    private int scrollingOffset = 0;

    /** 当前显示的item，自上而下，第一个是firstItem */
    private final LinearLayout itemsLayout;
    /**
     * Adapter position, possibly negative or past the end, of itemsLayout's first child;
     * buildItems compares it to skip rebuilds.
     */
    private int firstItem;
    /**
     * Set when the data or the cyclic mode changes, forcing buildItems to rebuild even when the
     * window has not moved.
     */
    private boolean itemsInvalid = true;
    /**
     * Views taken out of itemsLayout and offered back to the adapter; filler rows are kept apart
     * from real items so each kind is reused for its own kind.
     */
    private final List<View> recycledItems = new ArrayList<>();
    private final List<View> recycledEmptyItems = new ArrayList<>();

    private final Scroller scroller;
    /**
     * Scroller position at the previous animation step; the difference to the new position is what
     * doScroll gets.
     */
    private int lastScrollY;
    private final GestureDetector gestureDetector;
    private final Paint linePaint;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // The scroller gives positions counted from 0, so only the change since the last frame
            // is scrolled: positions 30 then 55 move 30 then 25 px.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
            }
            // Reposts itself every frame until the scroller finishes; justify then brings the
            // offset to zero, after which it returns at once and the chain stops.
            if (!scroller.isFinished()) {
                ViewCompat.postOnAnimation(WheelView.this, this);
            } else {
                // a fling ends anywhere, so it is followed by the move onto the nearest item
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press on, holding the finger still before dragging would trigger a long press,
        // after which GestureDetector reports no scrolls.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, R.color.lib_wheel_line));
        // One dp thick, but never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    /**
     * Moves the data observer to the new adapter and drops recycled views and the cached height,
     * since both came from the old adapter's layouts.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        recycledItems.clear();
        recycledEmptyItems.clear();
        itemHeight = 0;
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the item at once; out of range an index is wrapped on a cyclic wheel and clamped on
     * any other.
     */
    public void setCurrentItem(int index) {
        // Stops any fling or tap animation so it cannot move the wheel off the item just set.
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        scrollingOffset = 0;
        int count = getItemsCount();
        if (count > 0) {
            if (cyclic) {
                // The double modulo wraps negatives too: with 5 items, -1 becomes 4 and 7 becomes
                // 2.
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(index, count - 1));
            }
        } else {
            // With no items the index is only kept non-negative; invalidateItems clamps it once
            // items arrive.
            index = Math.max(0, index);
        }
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener may add listeners without disturbing the loop;
        // listeners run only for a real change.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        // the item count may have shrunk below the current item
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            // A cyclic wheel wraps to the same row modulo the count, others move to the last item;
            // listeners fire as for any change.
            changeCurrentItem(cyclic ? currentItem % count : count - 1);
        }
        itemsInvalid = true;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        // Needs itemsLayout to have been measured; before that the default height below is
        // returned and nothing is cached.
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        return (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
    }

    /**
     * Fills itemsLayout with the items from one row above the top visible row to one below the
     * bottom one, reusing the views it held.
     */
    private boolean buildItems() {
        // VISIBLE_ITEMS 5 gives half 3, so the window is the 7 rows from currentItem - 3 to
        // currentItem + 3.
        int half = VISIBLE_ITEMS / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        if (!itemsInvalid && first == firstItem && itemsLayout.getChildCount() == last - first + 1) {
            return false;
        }
        itemsInvalid = false;
        int count = getItemsCount();
        // Children are removed from the end and appended to the recycle lists, and take() pops
        // from the end, so views come back in the order they had.
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            View view = itemsLayout.getChildAt(i);
            Object tag = view.getTag(R.id.lib_wheel_empty);
            (tag != null ? recycledEmptyItems : recycledItems).add(view);
            itemsLayout.removeViewAt(i);
        }
        firstItem = first;
        // With no items the layout stays empty, but firstItem still follows the window.
        if (count == 0) {
            return true;
        }
        for (int i = first; i <= last; i++) {
            View view;
            // A non-cyclic wheel fills rows before 0 and after the last item with filler views, so
            // the first and last items can still sit in the middle row.
            if (cyclic || (i >= 0 && i < count)) {
                int index = ((i % count) + count) % count;
                view = viewAdapter.getItem(index, take(recycledItems), itemsLayout);
                if (view != null) {
                    // The tag tells real items from fillers, so the next rebuild sorts each view
                    // back onto the right recycle list.
                    view.setTag(R.id.lib_wheel_empty, null);
                }
            } else {
                view = viewAdapter.getEmptyItem(take(recycledEmptyItems), itemsLayout);
                if (view != null) {
                    view.setTag(R.id.lib_wheel_empty, Boolean.TRUE);
                }
            }
            if (view != null) {
                itemsLayout.addView(view);
            }
        }
        return true;
    }

    private static View take(List<View> views) {
        return views.isEmpty() ? null : views.remove(views.size() - 1);
    }

    private void layoutItems(int width) {
        // Exact width, unbounded height, so the layout takes the full height of all its rows.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Items are built before measuring so a width not fixed by the parent can come from the
        // real item views.
        buildItems();

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // A width not fixed by the parent is the items' natural width plus padding, capped by
            // the parent's limit under AT_MOST.
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(itemsLayout.getMeasuredWidth() + horizontalPadding, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        layoutItems(width - horizontalPadding);

        // Five rows high: with 40 dp rows at density 2, 80 * 5 = 400 px plus padding.
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int h = getItemHeight();
        if (getItemsCount() > 0) {
            // Rebuilds when a scroll has moved currentItem since the last layout, and lays the new
            // views out at the current width before drawing.
            if (buildItems() || itemsLayout.isLayoutRequested()) {
                layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
            }
            // puts the current item's row in the middle, moved by the scrolling offset
            int top = (currentItem - firstItem) * h + (h - innerHeight) / 2;
            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            // scrollingOffset shifts the whole window down by the part of a row not yet taken into
            // currentItem.
            canvas.translate(getPaddingLeft(), getPaddingTop() - top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        // the two lines that frame the selected row
        float center = getPaddingTop() + innerHeight / 2f;
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the wheel is disabled or empty, so they do not reach
        // views behind it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // keeps a surrounding sheet or list from taking the drag
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        // A drag released without a fling leaves the scroller finished, so the wheel is snapped
        // here; after a fling, animationStep snaps it when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A finger down stops any running animation, so the user can catch a spinning wheel.
            scroller.forceFinished(true);
            removeCallbacks(animationStep);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector gives a move upward as a positive distance; negating it makes a
            // downward drag move the items down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Bounds of one full length of the list each way; doScroll still stops a non-cyclic
            // wheel at its ends.
            int range = getItemHeight() * Math.max(getItemsCount(), 1);
            startScroll(() -> scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range));
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int h = getItemHeight();
            // Rows between the tap and the middle row, counting the offset: with 80 px rows, a 400
            // px inner height, no padding and no offset, a tap at y 330 gives (330 - 200) / 80 =
            // 1.6, rounded to 2 rows below.
            int rows = Math.round((e.getY() - getPaddingTop()
                    - (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - scrollingOffset) / h);
            int target = currentItem + rows;
            if (rows != 0 && (cyclic || (target >= 0 && target < getItemsCount()))) {
                // Moving the items up by rows * h, minus what is already offset, brings the tapped
                // row into the middle.
                int distance = -rows * h - scrollingOffset;
                startScroll(() -> scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION));
            }
            return true;
        }
    };

    private void startScroll(Runnable start) {
        // Each animation starts from scroller position 0 with lastScrollY reset, so
        // animationStep's deltas add up to the requested distance.
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        lastScrollY = 0;
        start.run();
        ViewCompat.postOnAnimation(this, animationStep);
    }

    /**
     * Turns the wheel from where it stopped onto the nearest whole item.
     */
    private void justify() {
        int h = getItemHeight();
        if (scrollingOffset == 0 || h == 0) {
            return;
        }
        int distance;
        // Past half a row it finishes the step, otherwise it goes back: with 80 px rows, an offset
        // of 50 moves 30 further and ends on the item above, while 30 moves back 30.
        if (Math.abs(scrollingOffset) > h / 2) {
            distance = scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset;
        } else {
            distance = -scrollingOffset;
        }
        startScroll(() -> scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION));
    }

    /**
     * Moves the items down by delta px (up when negative); every whole item passed changes the
     * current item. A wheel that is not cyclic stops at its first and last item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int h = getItemHeight();
        if (count == 0 || h == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so whole rows are taken in both directions: with
        // 80 px rows an offset of -170 gives steps -2, currentItem + 2, and -10 left over.
        int steps = scrollingOffset / h;
        int position = currentItem - steps;
        if (cyclic) {
            position = ((position % count) + count) % count;
        } else if (position < 0) {
            // Past the first item only the steps down to item 0 are taken; the check below drops
            // the rest of the offset.
            steps = currentItem;
            position = 0;
        } else if (position >= count) {
            steps = currentItem - (count - 1);
            position = count - 1;
        }
        int offset = scrollingOffset - steps * h;
        // At an end of a non-cyclic wheel the offset pointing past it is dropped, so the wheel
        // stops there instead of bringing a filler row toward the middle.
        if (!cyclic && ((position == 0 && offset > 0) || (position == count - 1 && offset < 0))) {
            offset = 0;
        }
        scrollingOffset = offset;
        changeCurrentItem(position);
        invalidate();
    }
}
