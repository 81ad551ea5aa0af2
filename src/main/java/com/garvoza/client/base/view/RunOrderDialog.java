/*
 * Puts the Order list from the arguments into a RunOrderAdapter on a vertical list. A tap routes
 * to OrderActivity with just that order's id and closes the dialog; the close button only
 * dismisses it.
 */
package com.garvoza.client.base.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.RunOrderAdapter;
import com.garvoza.client.base.pojo.Order;

import java.util.ArrayList;

/**
 * Lists the orders still running ("runOrders"); tapping one opens it on the order screen.
 */
public class RunOrderDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_run_order, container, false);
        // Null when no arguments were set; the adapter receives it as it is.
        ArrayList<Order> orders = getArguments() == null ? null : getArguments().getParcelableArrayList("runOrders");
        RunOrderAdapter adapter = new RunOrderAdapter(orders);
        adapter.setOnRunOrderClickListener((position, order) -> {
            Bundle bundle = new Bundle();
            // OrderActivity reads this array as its orders, so the order screen opens with this
            // single order.
            bundle.putLongArray("orders", new long[]{order.id});
            ARouter.getInstance().build("/daijia/OrderActivity").with(bundle).navigation();
            // Dismissed after navigating so the list isn't left open behind the order screen.
            dismiss();
        });
        RecyclerView list = view.findViewById(R.id.runOrders);
        // LinearLayoutManager lays the items out vertically by default.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.runOrderClose).setOnClickListener(v -> dismiss());
        return view;
    }
}
