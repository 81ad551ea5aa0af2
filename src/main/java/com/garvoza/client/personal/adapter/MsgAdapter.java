/*
 * Shows each message with its title, its content, a relative time label, and a state view that is
 * visible only when state is 1.
 */
package com.garvoza.client.personal.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.pojo.MsgRecords;

import java.util.Locale;

public class MsgAdapter extends BaseQuickAdapter<MsgRecords.Record, BaseViewHolder> {
    /**
     * Captured at construction, so relative times count from when the adapter was created.
     */
    private final long CURRENT_TIME = System.currentTimeMillis();

    public MsgAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgRecords.Record record) {
        helper.setText(R.id.content, record.content)
                .setText(R.id.time, time(record.time))
                .setVisible(R.id.state, record.state == 1)
                .setText(R.id.title, record.title);
    }

    /**
     * Takes seconds and shows 刚刚 under one minute, then minutes, hours, and days up to exactly
     * three days; for example, 90 minutes gives 1小时前 and 4320 minutes gives 3天前, while anything
     * older prints the full date and time.
     */
    private String time(long time) {
        long millis = time * 1000L;
        // elapsed minutes since the message time
        int minutes = (int) ((CURRENT_TIME - millis) / (1000 * 60));
        if (minutes == 0) {
            return "刚刚";
        }
        if (minutes < 60) {
            return String.format(Locale.CHINESE, "%d分钟前", minutes);
        }
        if (minutes < 60 * 24) {
            return String.format(Locale.CHINESE, "%d小时前", minutes / 60);
        }
        if (minutes <= 60 * 24 * 3) {
            return String.format(Locale.CHINESE, "%d天前", minutes / (60 * 24));
        }
        return CommonUtil.dateFormat(millis, "yyyy-MM-dd HH:mm");
    }
}
