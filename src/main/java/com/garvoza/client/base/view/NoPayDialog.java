/*
 * Reads the unpaid count from the arguments into the tip text and wires two buttons: one only
 * closes the dialog, the other opens the trips screen through ARouter and then closes.
 */
package com.garvoza.client.base.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;

import java.util.Locale;

/**
 * Tells that a new order can't be made while "order_num" orders are unpaid, and leads to the trips,
 * where they are paid.
 */
public class NoPayDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_no_pay, container, false);
        // Without arguments the count shows as 0.
        int num = getArguments() == null ? 0 : getArguments().getInt("order_num");
        TextView tip = view.findViewById(R.id.noPayTip);
        // The tip string takes the count as its format argument; Locale.CHINESE fixes how the
        // number is formatted.
        tip.setText(String.format(Locale.CHINESE, getString(R.string.base_no_pay_tip), num));
        view.findViewById(R.id.noPayCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.toPay).setOnClickListener(v -> {
            ARouter.getInstance().build("/personal/TravelActivity").navigation();
            // Dismissed after navigating so the dialog isn't left open behind the trips screen.
            dismiss();
        });
        return view;
    }
}
