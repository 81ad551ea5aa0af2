/*
 * Binds a list of DetailItem rows into title and value text pairs for a RecyclerView, with one
 * pay_item_detail row per item. Each holder records the layout's own text sizes when it is
 * created. Every bind then sets color and size on both views, so a recycled row never keeps
 * styling from the item it showed before.
 */
package com.garvoza.client.pay;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.pay.core.DetailItem;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {

    private List<DetailItem> detailItemList;

    /**
     * The list is kept by reference and may be null, which shows an empty list.
     */
    DetailAdapter(List<DetailItem> detailItemList) {
        this.detailItemList = detailItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_item_detail, parent, false);
        return new DetailHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder detailHolder = (DetailHolder) holder;
        DetailItem item = detailItemList.get(position);
        detailHolder.title.setText(item.title);
        detailHolder.value.setText(item.value);
        // A color of 0 counts as unset and falls back to gray #666666. Both branches set a color,
        // so a recycled row's previous color is always overwritten.
        if (item.titleColor != 0) {
            detailHolder.title.setTextColor(item.titleColor);
        } else {
            detailHolder.title.setTextColor(Color.parseColor("#666666"));
        }

        if (item.valueColor != 0) {
            detailHolder.value.setTextColor(item.valueColor);
        } else {
            detailHolder.value.setTextColor(Color.parseColor("#666666"));
        }

        // A size of 0 keeps the layout's size, also on a recycled row; a nonzero size is applied
        // through setTextSize, which treats it as sp.
        if (item.valueSize != 0) {
            detailHolder.value.setTextSize(item.valueSize);
        } else {
            detailHolder.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailHolder.valueLayoutSize);
        }
        if (item.titleSize != 0) {
            detailHolder.title.setTextSize(item.titleSize);
        } else {
            detailHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailHolder.titleLayoutSize);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to index into it.
        return detailItemList == null ? 0 : detailItemList.size();
    }

    private class DetailHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView value;
        float titleLayoutSize;
        float valueLayoutSize;
        DetailHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            value = itemView.findViewById(R.id.value);
            // These sizes are read before any bind changes them. getTextSize returns pixels, which
            // is why the fallback in onBindViewHolder passes COMPLEX_UNIT_PX.
            titleLayoutSize = title.getTextSize();
            valueLayoutSize = value.getTextSize();
        }
    }
}
