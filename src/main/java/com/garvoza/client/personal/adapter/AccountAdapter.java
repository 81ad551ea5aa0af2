/*
 * Binds each account record to a row, showing the amount with a colour chosen by its sign, the
 * record type, and its time formatted to the minute.
 */
package com.garvoza.client.personal.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.pojo.Account;

public class AccountAdapter extends BaseQuickAdapter<Account.Record, BaseViewHolder> {

    public AccountAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Account.Record record) {
        // Negative costs show in dark grey with no prefix, while zero and positive costs show in
        // blue with a leading plus, so 5 shows as "+" followed by d2s(5).
        if (record.cost < 0) {
            helper.setTextColor(R.id.accountMoney, Color.parseColor("#232323"));
            helper.setText(R.id.accountMoney, CommonUtil.d2s(record.cost));
        } else {
            helper.setTextColor(R.id.accountMoney, Color.parseColor("#007ccb"));
            helper.setText(R.id.accountMoney, "+" + CommonUtil.d2s(record.cost));
        }
        // The record time is in seconds, so it is multiplied by 1000 before formatting.
        helper.setText(R.id.type, record.type)
                .setText(R.id.time, CommonUtil.dateFormat(record.time * 1000L, "yyyy-MM-dd HH:mm"));
    }
}
