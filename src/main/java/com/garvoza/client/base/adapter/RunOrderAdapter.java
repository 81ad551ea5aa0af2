/*
 * Shows a list of orders in a RecyclerView, one base_item_run_order row for each, and reports row
 * taps to an optional listener. The adapter holds the list passed to its constructor, and a null
 * list counts as empty. Each holder remembers the position it was last bound to and looks its
 * order up from that position when tapped.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.lib.utils.CommonUtil;

import java.util.List;

public class RunOrderAdapter extends RecyclerView.Adapter<RunOrderAdapter.RunOrderHolder> {

    private List<Order> orders;
    private OnRunOrderClickListener listener;

    public RunOrderAdapter(List<Order> orders) {
        this.orders = orders;
    }

    @Override
    public RunOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_run_order,parent,false);
        return new RunOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RunOrderHolder holder, int position) {
        holder.bind(position,orders.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from it.
        return orders == null?0:orders.size();
    }

    public void setOnRunOrderClickListener(OnRunOrderClickListener listener){
        this.listener = listener;
    }

    public interface OnRunOrderClickListener {
        void onRunOrderClick(int position,Order order);
    }


    class RunOrderHolder extends RecyclerView.ViewHolder{

        private TextView tvType,tvStatus,tvTime,tvStartPlace,tvEndPlace;
        private int mPosition;

        RunOrderHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.type);
            tvStatus = itemView.findViewById(R.id.status);
            tvTime = itemView.findViewById(R.id.time);
            tvStartPlace = itemView.findViewById(R.id.startPlace);
            tvEndPlace = itemView.findViewById(R.id.endPlace);
            itemView.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after rows exist still receives
                // taps; without one, taps do nothing.
                if(listener != null){
                    // mPosition is the position from the last bind, and the order is fetched from
                    // the list as it stands at the moment of the tap.
                    Order item = orders.get(mPosition);
                    listener.onRunOrderClick(mPosition,item);
                }
            });
        }

        private void bind(int position,Order order){
            mPosition = position;
            tvStartPlace.setText(order.bookAddress);
            tvEndPlace.setText(order.destination);
            tvType.setText(order.orderTypeName);
            // bookTime is in seconds; multiplied by 1000 it becomes milliseconds, shown as month,
            // day, hour and minute.
            tvTime.setText(CommonUtil.dateFormat(order.bookTime * 1000L,"MM月dd日 HH:mm"));
            tvStatus.setText(order.getStatusStr());
            tvEndPlace.setText(order.destination);
        }
    }

}
