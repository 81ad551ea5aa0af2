/*
 * Binds an invoice application record to a row, showing the amount through d2s, the date as
 * year-month-day, and the mark text.
 */
package com.garvoza.client.personal.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.pojo.ApplyHistory;

public class InvoiceHistoryAdapter extends BaseQuickAdapter<ApplyHistory.Record, BaseViewHolder> {

    public InvoiceHistoryAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyHistory.Record record) {
        // applyTime is handed to dateFormat as is, with no multiplication by 1000.
        helper.setText(R.id.applyMoney, CommonUtil.d2s(record.applyMoney))
                .setText(R.id.applyTime, CommonUtil.dateFormat(record.applyTime, "yyyy-MM-dd"))
                .setText(R.id.applyMark, record.applyMark);
    }
}
