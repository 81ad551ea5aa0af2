/*
 * Exercises the library's custom widgets in a Robolectric AppCompatActivity: MultiStateView state
 * switching, MsgView open and close, TipDialog, LoadingButton, the NumberPicker and TimeDialog
 * wheels, RatingBar and AdDialog. Interaction goes through performClick or through synthetic
 * MotionEvents built by drag and tap. Posted or timed work is finished by idling or advancing the
 * main looper before each assert.
 */
package com.garvoza.client.lib.widget;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.widget.dialog.AdDialog;
import com.garvoza.client.lib.widget.dialog.TipDialog;
import com.garvoza.client.lib.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibWidgetsTest {

    /**
     * One set-up activity per test; tests that need layout put their view in it with
     * setContentView.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void multiStateViewSwitchesStatesAndTapOnErrorRetries() {
        MultiStateView stateView = new MultiStateView(activity);
        TextView content = new TextView(activity);
        stateView.addView(content);
        activity.setContentView(stateView);
        List<Integer> clicked = new ArrayList<>();
        // as the list screens do: a tap on the error page goes back to the content and reloads
        stateView.setOnClickStateListener((status, view) -> {
            clicked.add(status);
            if (status == MultiStateView.STATE_NET_ERROR) stateView.setStatus(MultiStateView.STATE_CONTENT);
        });

        stateView.setStatus(MultiStateView.STATE_LOADING);
        // Exactly one state page shows besides the content, and loading hides the content.
        View loading = shownStateView(stateView, content);
        assertEquals(View.GONE, content.getVisibility());

        stateView.setStatus(MultiStateView.STATE_EMPTY);
        View empty = shownStateView(stateView, content);
        assertEquals(View.GONE, loading.getVisibility());

        stateView.setStatus(MultiStateView.STATE_NET_ERROR);
        View error = shownStateView(stateView, content);
        assertEquals(View.GONE, empty.getVisibility());
        // The listener switches to content during the click, so the error page is already hidden
        // right after it.
        assertTrue(error.performClick());
        assertEquals(Collections.singletonList(MultiStateView.STATE_NET_ERROR), clicked);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * Scans the state view's children other than the content, failing if none or more than one is
     * visible, and returns the visible one.
     */
    private static View shownStateView(MultiStateView stateView, View content) {
        View shown = null;
        for (int i = 0; i < stateView.getChildCount(); i++) {
            View child = stateView.getChildAt(i);
            if (child != content && child.getVisibility() == View.VISIBLE) {
                assertEquals(null, shown);
                shown = child;
            }
        }
        assertTrue(shown != null);
        return shown;
    }

    @Test
    public void msgViewOpensWithTheNoticeAndCloses() {
        MsgView msgView = new MsgView(activity);
        activity.setContentView(msgView);
        View bar = msgView.findViewById(R.id.lib_msg_bar);
        assertEquals(View.GONE, bar.getVisibility());

        msgView.setText("司机已接单");
        msgView.open();
        // One second on the looper clock runs the delayed work of open before the bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("司机已接单", ((TextView) msgView.findViewById(R.id.lib_msg_text)).getText().toString());

        msgView.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void tipDialogShowsTheSpinnerAndWord() {
        TipDialog dialog = new TipDialog.Builder(activity).setIconType(TipDialog.ICON_TYPE_LOADING).setTipWord("上传中").create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lib_tip_loading).getVisibility());
        assertEquals("上传中", ((TextView) dialog.findViewById(R.id.lib_tip_word)).getText().toString());
    }

    @Test
    public void loadingButtonIgnoresClicksWhileLoading() {
        LoadingButton button = new LoadingButton(activity);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        button.performClick();
        // While loading, performClick returns false and the listener is not called, so the count
        // stays at 1.
        button.setStatus(LoadingButton.STATUS_LOADING);
        assertFalse(button.performClick());
        assertEquals(1, clicks[0]);
        button.setStatus(LoadingButton.STATUS_NORMAL);
        button.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void numberPickerReportsTheCountTurnedToOnTheWheel() {
        NumberPicker picker = new NumberPicker(activity, 5);
        int[] picked = {0};
        picker.setOnCompleteListener(number -> picked[0] = number);
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = (WheelView) picker.findViewById(R.id.wheelView);
        // Row height is taken as a fifth of the wheel's height; the drag and tap below are
        // measured in these rows.
        int itemHeight = wheel.getHeight() / 5;
        assertTrue(itemHeight > 0);

        // drag up by two rows and a bit: the wheel settles on the third count
        drag(wheel, -(2 * itemHeight + itemHeight / 4));
        // With rows 40 pixels high the drag above was 90 pixels up, two rows and a quarter, and
        // the wheel snaps back to item 2.
        assertEquals(2, wheel.getCurrentItem());
        // a tap on the row below the middle turns one further
        tap(wheel, wheel.getHeight() / 2f + itemHeight);
        assertEquals(3, wheel.getCurrentItem());

        picker.findViewById(R.id.btn_confirm).performClick();
        // The reported number is the current item plus one: item 3 gives 4.
        assertEquals(4, picked[0]);
        assertFalse(picker.isShowing());
    }

    @Test
    public void timeDialogReportsLeaveNowOrAFutureTimeOnTheTenMinutes() {
        // The wheels follow the local time of day, so the test sets it: a zone (whole ten minutes
        // off UTC) in which it is now between 10:00 and 10:10, leaving today the hours 10 to 23.
        TimeZone zone = TimeZone.getDefault();
        long tenMinutes = 600_000L, day = 24 * 3600_000L, now = System.currentTimeMillis();
        // (now - now % tenMinutes) % day is the UTC time of day of the last ten-minute mark, and
        // subtracting it from 10:00 gives an offset that puts that mark at 10:00 local. If UTC
        // reads 03:27, the mark is 03:20, the offset 6 h 40 min, and local time 10:07.
        TimeZone.setDefault(new SimpleTimeZone((int) (10 * 3600_000L - (now - now % tenMinutes) % day), "test"));
        try {
            TimeDialog dialog = new TimeDialog(activity);
            List<Object> got = new ArrayList<>();
            dialog.setOnTimeSelectListener((time, text) -> {
                got.add(time);
                got.add(text);
            });
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            // Untouched wheels mean leaving now: time 0 and the leave-now text.
            dialog.findViewById(R.id.btn_confirm).performClick();
            assertEquals(Arrays.asList(0L, "现在出发"), got);

            got.clear();
            // Shown again; from here the wheels are set directly instead of dragged.
            dialog.show();
            ((WheelView) dialog.findViewById(R.id.wheelDay)).setCurrentItem(1);
            ((WheelView) dialog.findViewById(R.id.wheelHour)).setCurrentItem(2);
            ((WheelView) dialog.findViewById(R.id.wheelMinute)).setCurrentItem(3);
            // Day item 1 is today, hour item 2 is 12 with today's hours starting at 10, and minute
            // item 3 is 30 in steps of ten.
            dialog.findViewById(R.id.btn_confirm).performClick();
            // Built in the test zone from the same now, so it is today at 12:30:00.000 local.
            Calendar expected = Calendar.getInstance();
            expected.setTimeInMillis(now);
            expected.set(Calendar.HOUR_OF_DAY, 12);
            expected.set(Calendar.MINUTE, 30);
            expected.set(Calendar.SECOND, 0);
            expected.set(Calendar.MILLISECOND, 0);
            assertEquals(Arrays.asList(expected.getTimeInMillis(), "今天 12:30"), got);
        } finally {
            // Restores the default zone even if an assert fails, since the setting is
            // process-wide.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ratingBarTouchSetsTheStarUnderTheFinger() {
        RatingBar bar = new RatingBar(activity);
        activity.setContentView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idles so the bar is laid out and has a width to divide into stars.
        shadowOf(Looper.getMainLooper()).idle();
        // Set before the listener, so this mark is not reported.
        bar.setStarMark(5f);
        List<Float> marks = new ArrayList<>();
        bar.setOnStarChangeListener(marks::add);

        float star = bar.getWidth() / 5f;
        long t = SystemClock.uptimeMillis();
        // 2.5 star widths from the left is the middle of the third star, so the mark becomes 3 and
        // is reported once.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, star * 2.5f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, star * 2.5f, bar.getHeight() / 2f, 0));
        assertEquals(Collections.singletonList(3f), marks);
        assertEquals(3f, bar.getStarMark(), 0f);
    }

    @Test
    public void adDialogFillsEachPageAndReportsTheTappedAd() {
        AdDialog dialog = new AdDialog(activity, Arrays.asList("first", "second"));
        List<Integer> switched = new ArrayList<>();
        List<Integer> tapped = new ArrayList<>();
        AppCompatImageView[] firstPage = new AppCompatImageView[1];
        dialog.setOnSwitchListener(new AdDialog.OnAdListener() {
            @Override
            public void onSwitch(int position, AppCompatImageView imageView) {
                switched.add(position);
                if (position == 0) firstPage[0] = imageView;
            }

            @Override
            public void onClick(int position) {
                tapped.add(position);
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // the shown page and the next one are made
        assertEquals(Arrays.asList(0, 1), switched);
        // The first page's image view; a tap on it reports position 0 and dismisses the dialog.
        firstPage[0].performClick();
        assertEquals(Collections.singletonList(0), tapped);
        assertFalse(dialog.isShowing());
    }

    /**
     * Presses at the centre, moves dy in ten steps 100 ms apart, holds still for 500 ms, releases,
     * then gives the looper one second to settle the wheel.
     */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // slow steps, so it is a drag and not a fling
            t += 100;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The final move after a pause leaves little speed at release, so the wheel does not fling
        // on.
        t += 500;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A press and release 50 ms apart at height y, centred horizontally, then one second for the
     * wheel to turn.
     */
    private static void tap(View view, float y) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
