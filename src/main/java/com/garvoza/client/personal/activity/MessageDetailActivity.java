/*
 * Shows a single message record passed in the intent under DATA, with its title, formatted time
 * and content.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.pojo.MsgRecords;

public class MessageDetailActivity extends BaseActivity {

    /**
     * Intent extra key; callers put a parcelable MsgRecords.Record under it.
     */
    public static final String DATA = "item_data";

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_message_detail;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, "消息详情");

        MsgRecords.Record item = getIntent().getParcelableExtra(DATA);
        // Without a record, the screen shows only its toolbar.
        if (item == null)
            return;

        TextView msgTitle = findViewById(R.id.msgTitle);
        TextView time = findViewById(R.id.time);
        TextView content = findViewById(R.id.content);

        msgTitle.setText(item.title);
        // The stored time is in seconds; multiplying by 1000L gives milliseconds as a long, so
        // large second counts cannot overflow an int.
        time.setText(CommonUtil.dateFormat(item.time * 1000L, "yyyy-MM-dd HH:mm"));
        content.setText(item.content);
    }
}
