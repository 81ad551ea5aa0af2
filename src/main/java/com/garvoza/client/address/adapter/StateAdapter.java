/*
 * Backs a nation list that supports sticky group headers and passes the tapped Nation to a
 * listener. The constructor starts the Pinyin library and adds one built-in nation whose pinyin is
 * computed from its name. No other method adds entries, so the list always holds that single
 * nation. Holders record their bound position for click lookup, and the StickyAdapter methods
 * compare the group tags of neighbouring rows.
 */
package com.garvoza.client.address.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.garvoza.client.address.R;
import com.garvoza.client.address.pojo.Nation;
import com.garvoza.client.lib.decoration.StickyAdapter;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends RecyclerView.Adapter implements StickyAdapter {
    private final List<Nation> nations = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public StateAdapter() {
        // Pinyin is initialised here, before toPinyin is called two lines below.
        Pinyin.init(Pinyin.newConfig());
        Nation china = new Nation().setAdCode("+86").setName("中国").setResId(0);
        china.setPinyin(Pinyin.toPinyin(china.getName(), ""));
        nations.add(china);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adr_item_state, parent, false);

        return new Holder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return nations.size();
    }

    @Override
    public String getContent(int position) {
        // The position goes straight to the list without a range check, so callers must pass a
        // valid index.
        return nations.get(position).getGroupContent();
    }

    @Override
    public boolean isFirstInGroup(int position) {
        // Row 0 always starts a group. With tags A, A, B, row 2 would start a new group because
        // its tag differs from row 1's.
        if (position == 0) {
            return true;
        } else {
            Nation nation = nations.get(position);
            Nation prevNation = nations.get(position - 1);
            return !TextUtils.equals(nation.getGroupTag(), prevNation.getGroupTag());
        }
    }

    @Override
    public boolean isLastInGroup(int position) {
        // With the single seeded entry, row 0 is both first and last, so its group is one row
        // long.
        int lastPosition = getItemCount() - 1;
        if (position == lastPosition)
            return true;
        else {
            Nation nation = nations.get(position);
            Nation nextNation = nations.get(position + 1);
            return !TextUtils.equals(nation.getGroupTag(), nextNation.getGroupTag());
        }
    }

    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView stateName;
        ImageView flag;

        int position;

        Holder(View itemView) {
            super(itemView);
            stateName = itemView.findViewById(R.id.stateName);
            flag = itemView.findViewById(R.id.flag);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Uses the position saved in bind to choose which nation to report.
                onItemClickListener.onItemClick(nations.get(position));
            }
        }

        void bind(int position) {
            this.position = position;
            Nation nation = nations.get(position);
            stateName.setText(nation.getName());
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Nation nation);
    }
}
