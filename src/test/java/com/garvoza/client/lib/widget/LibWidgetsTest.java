package com.garvoza.client.lib.widget;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibWidgetsTest {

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
            if (status == 10004) stateView.setStatus(10001);
        });

        stateView.setStatus(10002);
        View loading = shownStateView(stateView, content);
        assertEquals(View.GONE, content.getVisibility());

        stateView.setStatus(10005);
        View empty = shownStateView(stateView, content);
        assertEquals(View.GONE, loading.getVisibility());

        stateView.setStatus(10004);
        View error = shownStateView(stateView, content);
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(error.performClick());
        assertEquals(Collections.singletonList(10004), clicked);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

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
    public void loadingButtonIgnoresClicksWhileLoading() {
        LoadingButton button = new LoadingButton(activity);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        button.performClick();
        button.setStatus(1);
        assertFalse(button.performClick());
        assertEquals(1, clicks[0]);
        button.setStatus(2);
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
        int itemHeight = wheel.getHeight() / 5;
        assertTrue(itemHeight > 0);

        // drag up by two rows and a bit: the wheel settles on the third count
        drag(wheel, -(2 * itemHeight + itemHeight / 4));
        assertEquals(2, wheel.getCurrentItem());
        // a tap on the row below the middle turns one further
        tap(wheel, wheel.getHeight() / 2f + itemHeight);
        assertEquals(3, wheel.getCurrentItem());

        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals(4, picked[0]);
        assertFalse(picker.isShowing());
    }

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
        t += 500;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View view, float y) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
