/*
 * Supplies eleven rows for the driver rating screen: the first uses the driver header layout and
 * the other ten use the evaluation item layout. getItemViewType picks the row type from the
 * position, and onCreateViewHolder inflates the matching layout into a plain holder. No data is
 * bound, so each row shows its layout as inflated.
 */
package com.garvoza.client.daijia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvoza.client.daijia.R;

/**
 *
 * 司机评价详情 适配器
 */
public class DriverDetailsAdapter extends RecyclerView.Adapter {

    private static final int TYPE_TOP = 0x0001;
    private static final int TYPE_DETAILS = 0x0002;

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP : TYPE_DETAILS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TOP, not only TYPE_DETAILS, gets the evaluation layout.
        if (viewType == TYPE_TOP) {
            View topView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_item_driver_top, parent, false);
            return new TopHolder(topView);
        } else {
            View detailsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_item_evaluate, parent, false);
            return new DetailsHolder(detailsView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed at 11, so positions 1 to 10 are evaluation rows.
        return 11;/*头部 + 评论*/
    }

    /**
     * @desc top
     */
    private class TopHolder extends RecyclerView.ViewHolder {

        public TopHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * @desc detail
     */
    private class DetailsHolder extends RecyclerView.ViewHolder {

        public DetailsHolder(View itemView) {
            super(itemView);
        }
    }
}
