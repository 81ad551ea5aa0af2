/*
 * Lists sites by name and address and passes the tapped Site to a listener. setData copies a
 * non-null list into the adapter's own list and refreshes all rows. A null list is ignored, while
 * an empty list clears the rows. Each row's click handler is created during binding and holds that
 * row's Site directly, so no stored position is needed.
 */
package com.garvoza.client.address.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.address.R;
import com.garvoza.client.address.pojo.Site;

import java.util.ArrayList;
import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter {
    private final List<Site> sites = new ArrayList<>();
    private OnSiteClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adr_item_site, parent, false);
        return new SiteHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Site site = sites.get(position);
        SiteHolder siteHolder = (SiteHolder) holder;
        siteHolder.siteAddress.setText(site.address);
        siteHolder.siteName.setText(site.name);
        // No handler is attached while the listener is null, so a listener set later only affects
        // rows bound after that.
        if (listener != null) {
            siteHolder.itemView.setOnClickListener((v) -> {
                listener.onSiteClick(site);
            });
        }
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    public void setData(List<Site> datas) {
        if (datas != null) {
            sites.clear();
            sites.addAll(datas);
            notifyDataSetChanged();
        }
    }

    private class SiteHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView siteName;
        TextView siteAddress;

        SiteHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            siteName = itemView.findViewById(R.id.siteName);
            siteAddress = itemView.findViewById(R.id.siteAddress);
        }
    }

    public void setOnSiteClickListener(OnSiteClickListener listener) {
        this.listener = listener;
    }

    public interface OnSiteClickListener {
        void onSiteClick(Site site);
    }
}
