/*
 * Lists saved addresses by name and address line, sends row taps and delete-button taps to a
 * listener, and removes an entry by id when asked. setDatas keeps the given list itself, not a
 * copy, so delete also removes from the caller's list. Each holder records its position at bind
 * time, and both click handlers read the address at that position. The positions stay current
 * because every data change calls notifyDataSetChanged, which rebinds the rows.
 */
package com.garvoza.client.address.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.address.R;
import com.garvoza.client.address.pojo.Collection.Address;

import java.util.Iterator;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder> {
    private List<Address> collections;
    private OnCollectionListener listener;

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adr_item_collection, parent, false);
        return new CollectionHolder(rootView);
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, int position) {
        holder.bind(position, collections.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is null until setDatas is called, and that counts as zero rows.
        return collections == null ? 0 : collections.size();
    }

    public void setDatas(List<Address> collections) {
        this.collections = collections;
        notifyDataSetChanged();
    }

    public void delete(long id) {
        if (collections == null || collections.isEmpty()) {
            return;
        }

        // The iterator lets the entry be removed during the loop. Only the first address with a
        // matching id is removed, and nothing is refreshed when none matches.
        for (Iterator<Address> it = collections.iterator(); it.hasNext(); ) {
            Address address = it.next();
            if (address.id == id) {
                it.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    class CollectionHolder extends RecyclerView.ViewHolder {
        private int mPosition;
        private TextView tvName;
        private TextView tvAddress;

        CollectionHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.collectionName);
            tvAddress = itemView.findViewById(R.id.siteAddress);

            itemView.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onClick(collections.get(mPosition));
                }
            });

            // This button only notifies the listener. The row stays until delete is called with
            // the address id.
            itemView.findViewById(R.id.delete).setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onDelete(collections.get(mPosition));
                }
            });
        }

        void bind(int position, Address address) {
            this.mPosition = position;
            tvName.setText(address.name);
            tvAddress.setText(address.address);
        }
    }

    public void setOnCollectionListener(OnCollectionListener listener) {
        this.listener = listener;
    }

    public interface OnCollectionListener {
        void onClick(Address address);

        void onDelete(Address address);
    }
}
