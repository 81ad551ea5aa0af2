/*
 * Binds trip orders to rows and, as a StickyAdapter, groups them under two header labels chosen by
 * order status. getContent names a row's group, and isFirstInGroup and isLastInGroup compare that
 * label with the neighbouring rows so the sticky decoration knows where each group starts and
 * ends.
 */
package com.garvoza.client.personal.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.lib.decoration.StickyAdapter;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.personal.R;

public class TravelAdapter extends BaseQuickAdapter<Order, BaseViewHolder> implements StickyAdapter {

    public TravelAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order order) {
        helper.setText(R.id.startPlace, order.bookAddress)
                .setText(R.id.endPlace, order.destination)
                .setText(R.id.type, order.orderTypeName)
                .setText(R.id.time, CommonUtil.dateFormat(order.bookTime * 1000L, "MM月dd日 HH:mm"))
                .setText(R.id.status, order.getStatusStr());
    }

    /**
     * Statuses 1, 5, 10, 15, 20, 25, 28 and 30 share one label and 35, 40 and 45 share the other;
     * any other status gives an empty string, and a null order gives a single space.
     */
    private String getStickyContent(Order order) {
        if (order == null) {
            return " ";
        }
        String content = "";
        switch (order.status) {
            case 1:
            case 5:
            case 10:
            case 15:
            case 20:
            case 25:
            case 28:
            case 30: {
                content = "未完成订单";
            }
            break;
            case 35:
            case 40:
            case 45: {
                content = "已完成订单";
            }
            break;
        }
        return content;
    }

    @Override
    public String getContent(int position) {
        if (position >= 0 && position < getData().size()) {
            return getStickyContent(getItem(position));
        }
        return "";
    }

    @Override
    public boolean isFirstInGroup(int position) {
        // A position equal to the data size is past the last item and never starts a group, while
        // position 0 always does.
        if (position == getData().size()) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        String groupName = getStickyContent(getItem(position));
        String prevGroupName = getStickyContent(getItem(position - 1));
        return !TextUtils.equals(groupName, prevGroupName);
    }

    @Override
    public boolean isLastInGroup(int position) {
        // For example, with statuses 5, 30 and 40, position 1 is last in its group because
        // position 2's label differs, and position 2 starts a new group.
        if(position == getItemCount()-1){
            return true;
        }
        String groupName = getStickyContent(getItem(position));
        String nextGroupName = getStickyContent(getItem(position + 1));
        return !TextUtils.equals(groupName, nextGroupName);
    }
}
