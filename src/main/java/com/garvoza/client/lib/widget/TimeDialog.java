/*
 * Bottom sheet built from three chained wheels: changing the day rebuilds the hour list, and
 * changing the hour rebuilds the minute list. Which times are allowed is decided by comparing
 * timeOf against earliest, the first ten-minute boundary after the dialog was created; the lists
 * hours and minutes hold the actual values behind each wheel row. Day row 0 is "leave now" and
 * leaves the other wheels empty. commit maps the three wheel positions back through these lists,
 * reports the result and dismisses.
 */
package com.garvoza.client.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.widget.wheelview.WheelView;
import com.garvoza.client.lib.widget.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet for the departure time: "leave now", or a day (today, tomorrow, the day after),
 * hour and minute in steps of ten, no earlier than the next ten-minute mark. Confirm reports the
 * time in epoch ms and its label; "leave now" reports 0.
 */
public class TimeDialog extends BottomSheetDialog {

    private static final int DAYS = 3;
    private static final int MINUTE_STEP = 10;

    /** 最早可选的时间 */
    private final long earliest;
    /** 可选日期距今天的天数，与日期轮第1项起一一对应（第0项是"现在出发"） */
    private final List<Integer> dayOffsets = new ArrayList<>();
    private final List<Integer> hours = new ArrayList<>();
    private final List<Integer> minutes = new ArrayList<>();

    private WheelView wheelDay;
    private WheelView wheelHour;
    private WheelView wheelMinute;
    private TextAdapter hourAdapter;
    private TextAdapter minuteAdapter;

    private OnTimeSelectListener listener;

    public TimeDialog(@NonNull Context context) {
        super(context);
        // A step of 600000 ms; dividing, adding one and multiplying rounds up past now, so 1000000
        // ms gives (1 + 1) * 600000 = 1200000, and an exact boundary moves to the next one.
        long step = MINUTE_STEP * 60 * 1000L;
        // Fixed at creation; later calls to updateHours and updateMinutes keep comparing against
        // this same value.
        earliest = (System.currentTimeMillis() / step + 1) * step;
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_layout_time, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> commit());
        wheelDay = view.findViewById(R.id.wheelDay);
        wheelHour = view.findViewById(R.id.wheelHour);
        wheelMinute = view.findViewById(R.id.wheelMinute);

        List<String> dayLabels = new ArrayList<>();
        dayLabels.add(context.getString(R.string.lib_time_now));
        String[] names = {context.getString(R.string.lib_time_today),
                context.getString(R.string.lib_time_tomorrow),
                context.getString(R.string.lib_time_after_tomorrow)};
        // Checking a day's last slot is enough: if 23:50 is allowed, the day has at least one
        // allowed time. Kept offsets line up with the labels after "leave now".
        for (int offset = 0; offset < DAYS; offset++) {
            // today has no time left after 23:50
            if (timeOf(offset, 23, 60 - MINUTE_STEP) >= earliest) {
                dayOffsets.add(offset);
                dayLabels.add(names[offset]);
            }
        }
        TextAdapter dayAdapter = new TextAdapter(context);
        dayAdapter.setItems(dayLabels);
        hourAdapter = new TextAdapter(context);
        minuteAdapter = new TextAdapter(context);
        // Row 0 is set while the wheels have no adapter, so the index is only kept at zero.
        for (WheelView wheel : new WheelView[]{wheelDay, wheelHour, wheelMinute}) {
            wheel.setCyclic(false);
            wheel.setCurrentItem(0);
        }
        wheelDay.setViewAdapter(dayAdapter);
        wheelHour.setViewAdapter(hourAdapter);
        wheelMinute.setViewAdapter(minuteAdapter);
        // Listeners are added after the adapters, so setup triggers none of them and the hour and
        // minute wheels start empty under "leave now".
        wheelDay.addChangingListener((wheel, oldValue, newValue) -> updateHours());
        // Only hour changes rebuild minutes here; updateHours calls updateMinutes itself, since a
        // new hour list can leave the wheel on the same row with a different hour behind it.
        wheelHour.addChangingListener((wheel, oldValue, newValue) -> updateMinutes());
        setContentView(view);
    }

    /**
     * Fills the hour wheel with the hours of the chosen day that still have a time; "leave now"
     * leaves it empty.
     */
    private void updateHours() {
        hours.clear();
        int day = wheelDay.getCurrentItem();
        if (day > 0) {
            // day - 1 skips the "leave now" row.
            int offset = dayOffsets.get(day - 1);
            for (int hour = 0; hour < 24; hour++) {
                // An hour is kept if its :50 slot is allowed, so with earliest today at 14:10
                // today's hours start at 14.
                if (timeOf(offset, hour, 60 - MINUTE_STEP) >= earliest) {
                    hours.add(hour);
                }
            }
        }
        List<String> labels = new ArrayList<>();
        for (int hour : hours) {
            labels.add(String.format(Locale.getDefault(), "%02d点", hour));
        }
        // setItems notifies the wheel, which clamps its current row if the new list is shorter and
        // fires the hour listener for that change.
        hourAdapter.setItems(labels);
        // Also called directly, since the hour wheel may keep its row index while the hour behind
        // it changes.
        updateMinutes();
    }

    private void updateMinutes() {
        minutes.clear();
        int day = wheelDay.getCurrentItem();
        int hourIndex = wheelHour.getCurrentItem();
        // The size check covers an empty hour wheel, whose current row is still 0.
        if (day > 0 && hourIndex < hours.size()) {
            int offset = dayOffsets.get(day - 1);
            for (int minute = 0; minute < 60; minute += MINUTE_STEP) {
                // In the first allowed hour only the minutes from earliest on are kept: with
                // earliest at 14:10, hour 14 gives 10 to 50.
                if (timeOf(offset, hours.get(hourIndex), minute) >= earliest) {
                    minutes.add(minute);
                }
            }
        }
        List<String> labels = new ArrayList<>();
        for (int minute : minutes) {
            labels.add(String.format(Locale.getDefault(), "%02d分", minute));
        }
        minuteAdapter.setItems(labels);
    }

    /**
     * Local wall-clock time dayOffset days from now at hour:minute:00.000; Calendar handles month
     * and year ends.
     */
    private static long timeOf(int dayOffset, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void commit() {
        if (listener != null) {
            int day = wheelDay.getCurrentItem();
            int hourIndex = wheelHour.getCurrentItem();
            int minuteIndex = wheelMinute.getCurrentItem();
            // Any wheel without a valid row falls back to "leave now" with time 0, the listener's
            // value for leaving at once.
            if (day == 0 || hourIndex >= hours.size() || minuteIndex >= minutes.size()) {
                listener.onTimeSelect(0, getContext().getString(R.string.lib_time_now));
            } else {
                int hour = hours.get(hourIndex);
                int minute = minutes.get(minuteIndex);
                // The label is read back from the day adapter by the same row index, so the text
                // shows the day as the user saw it.
                CharSequence dayLabel = ((TextAdapter) wheelDay.getViewAdapter()).getItemText(day);
                // Computed from the same offset, hour and minute values the wheels were filled
                // from.
                listener.onTimeSelect(timeOf(dayOffsets.get(day - 1), hour, minute),
                        String.format(Locale.getDefault(), "%s %02d:%02d", dayLabel, hour, minute));
            }
        }
        // Dismisses on confirm whether or not a listener is set.
        dismiss();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        /**
         * @param time 预约时间，毫秒；0表示现在出发
         */
        void onTimeSelect(long time, String text);
    }

    /**
     * Wheel adapter over a list of strings; setItems replaces the list by reference and tells the
     * observing wheel to rebuild.
     */
    private static class TextAdapter extends AbstractWheelTextAdapter {
        private List<String> items = new ArrayList<>();

        TextAdapter(Context context) {
            super(context);
            setItemResource(R.layout.lib_item_wheel_content);
            setItemTextResource(R.id.tvContent);
        }

        void setItems(List<String> items) {
            this.items = items;
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }
    }
}
