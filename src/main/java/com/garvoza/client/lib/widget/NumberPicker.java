/*
 * Shows a bottom sheet dialog with a non-cyclic wheel listing the numbers 1 to numberMax, each
 * followed by the unit suffix. The constructor stores numberMax and then builds the view, so the
 * wheel list comes from that value. Confirm converts the selected wheel index back into its
 * number, passes it to the listener and dismisses the dialog; cancel only dismisses it.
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
import java.util.List;

public class NumberPicker extends BottomSheetDialog {

    /**
     * The default of 5 is replaced by the constructor argument before the wheel is built.
     */
    private int numberMax = 5;
    //单位
    private String numberUnit = "位";

    private WheelView wheelView;

    private OnCompleteListener listener;

    public NumberPicker(@NonNull Context context, int numberMax) {
        super(context);
        // Must be assigned before initView, because setWheelView reads numberMax to build the
        // entries.
        this.numberMax = numberMax;
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_layout_number, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> commit());
        wheelView = view.findViewById(R.id.wheelView);
        setWheelView(context);
        // Back press and outside taps no longer close the sheet, so only the two buttons dismiss
        // it.
        setCancelable(false);
        setContentView(view);
    }

    private void commit() {
        if (listener != null && wheelView != null) {
            // The entry at index i shows the number i + 1, so adding 1 recovers it: index 2 shows
            // "3位" and reports 3.
            int number = wheelView.getCurrentItem() + 1;
            listener.onComplete(number);
        }
        // The dialog closes even when no listener is set.
        dismiss();
    }

    private void setWheelView(Context context) {
        List<String> dataList = new ArrayList<>();
        // With numberMax 3 the list is "1位", "2位", "3位"; a numberMax below 1 leaves it empty.
        for (int i = 1; i <= numberMax; i++) {
            dataList.add(i + numberUnit);
        }
        WheelTextAdapter wheelAdapter = new WheelTextAdapter(context, dataList);
        wheelView.setCyclic(false);
        // The wheel opens on the first entry, the number 1.
        wheelView.setCurrentItem(0);
        wheelAdapter.setItemResource(R.layout.lib_item_wheel_content);
        wheelAdapter.setItemTextResource(R.id.tvContent);
        wheelView.setViewAdapter(wheelAdapter);
    }

    private class WheelTextAdapter extends AbstractWheelTextAdapter {
        private List<String> dataList;

        WheelTextAdapter(Context context, List<String> dataList) {
            super(context);
            this.dataList = dataList;
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero items.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return dataList.get(index);
        }
    }

    /**
     * Returns the dialog so the call can be chained after the constructor.
     */
    public NumberPicker setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCompleteListener {
        void onComplete(int number);
    }
}
