/*
 * Shows company addresses by city name and passes the tapped address to a listener. setData copies
 * a non-null list into the adapter's own list and refreshes every row. The click handler is
 * attached during binding, so it uses the listener that was set at that moment.
 */
package com.garvoza.client.address.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.address.R;
import com.garvoza.client.address.pojo.CompanyAddress;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyHolder> {
    private final List<CompanyAddress.Address> datas = new ArrayList<>();
    private OnCompanyListener listener;


    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reuses the city row layout, whose name view displays the address's city name.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adr_item_city, parent, false);
        return new CompanyHolder(rootView);
    }

    @Override
    public void onBindViewHolder(CompanyHolder holder, int position) {
        final CompanyAddress.Address address = datas.get(position);
        holder.cityName.setText(address.cityName);
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener((v) -> {
                listener.onCompanyClick(address);
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnClickListener(OnCompanyListener listener) {
        this.listener = listener;
    }

    class CompanyHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView cityName;

        CompanyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cityName = itemView.findViewById(R.id.name);
        }
    }

    public interface OnCompanyListener {
        void onCompanyClick(CompanyAddress.Address address);
    }

    public void setData(List<CompanyAddress.Address> datas) {
        // A null list leaves the current rows unchanged, while an empty list clears them.
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
