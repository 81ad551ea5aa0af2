/*
 * Receives Alibaba cloud push callbacks and acts on one of them: onMessage hands the message
 * content string to Dispatcher, which parses and routes it. Every notification callback has an
 * empty body, so notifications are left to the push SDK and nothing in the app reacts to them.
 */
package com.garvoza.client.base.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class AlibabaReceiver extends MessageReceiver {

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) { }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) { }

    @Override
    protected void onNotificationRemoved(Context context, String s) { }

    /**
     * 消息
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // The raw content string goes on unparsed, so MQTT and Alibaba messages take the same
        // Dispatcher path.
        Dispatcher.dispatch(context, cPushMessage.getContent());
    }

    @Override
    public void onNotification(Context context, String s, String s1, Map<String, String> map) { }

    @Override
    public void onNotificationOpened(Context context, String s, String s1, String s2) { }
}
