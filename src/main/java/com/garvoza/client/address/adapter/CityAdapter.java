/*
 * Shows cities in a RecyclerView, groups neighbouring entries by their group tag for a
 * sticky-header decoration, and passes the tapped city's name to a listener. Incoming lists are
 * copied into the adapter's own list, which feeds row binding, click lookup and the StickyAdapter
 * queries. Group boundaries are found by comparing neighbouring rows, so entries with the same tag
 * must be next to each other to form one group.
 */
package com.garvoza.client.address.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.address.R;
import com.garvoza.client.address.pojo.City;
import com.garvoza.client.lib.decoration.StickyAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter implements StickyAdapter {
    /**
     * Filled with addAll, so later changes to a caller's list do not alter what the adapter shows.
     */
    private final List<City> cities = new ArrayList<>();
    private OnCityClickListener listener;

    public CityAdapter(List<City> cities) {
        if (cities != null) {
            this.cities.addAll(cities);
        }
    }

    public void setData(List<City> datas) {
        // A null or empty list is ignored, so the cities already shown stay on screen instead of
        // being cleared.
        if (datas == null || datas.isEmpty())
            return;
        cities.clear();
        cities.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adr_item_city, parent, false);
        return new CityHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityHolder cityHolder = (CityHolder) holder;
        // The holder keeps the bound position so its click handler can look up the matching city
        // later.
        cityHolder.setPosition(position);
        City city = cities.get(position);
        cityHolder.name.setText(city.getName());
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public String getContent(int position) {
        // A position outside the list yields an empty string instead of throwing.
        if (position >= 0 && position < cities.size()) {
            return cities.get(position).getGroupContent();
        }
        return "";
    }

    @Override
    public boolean isFirstInGroup(int position) {
        // Row 0 always starts a group. With tags A, A, B, row 1 matches row 0 and is not first,
        // while row 2 starts a new group. TextUtils.equals treats two null tags as equal.
        if (position == 0) {
            return true;
        } else {
            City city = cities.get(position);
            City prevCity = cities.get(position - 1);
            return !TextUtils.equals(city.getGroupTag(), prevCity.getGroupTag());
        }
    }

    @Override
    public boolean isLastInGroup(int position) {
        int lastPosition = getItemCount() - 1;
        // The final row always closes its group. Any other row is last when the next tag differs,
        // so with A, A, B, row 1 is last and row 0 is not.
        if (position == lastPosition)
            return true;
        else {
            City city = cities.get(position);
            City nextCity = cities.get(position + 1);
            return !TextUtils.equals(city.getGroupTag(), nextCity.getGroupTag());
        }
    }

    private class CityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private int position;

        CityHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCityClick(cities.get(position).getName());
            }
        }
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public interface OnCityClickListener {
        void onCityClick(String name);
    }
}
