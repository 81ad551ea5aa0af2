/*
 * Parses a push payload JSON string into a PushMessage and routes it by its msg field, either
 * posting EventBus events or closing the order screen. Both AlibabaReceiver and MQTTer feed
 * content here, so messages from either channel are handled alike. Notices become XEventNotice
 * posts. costInfo and every unmatched msg become XEmployee or XOrderEvent posts, but only when the
 * app is in the foreground and the daijia order activity exists. cancelOrder finishes that
 * activity.
 */
package com.garvoza.client.base.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.garvoza.client.base.event.XEmployee;
import com.garvoza.client.base.event.XOrderEvent;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.base.pojo.RunningInfo;
import com.garvoza.client.base.pojo.XEventNotice;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.SysUtil;

import org.greenrobot.eventbus.EventBus;

class Dispatcher {

    private static final String TAG_LOG = "Dispatcher";

    static void dispatch(Context context, String jsonString) {
        Log.d(TAG_LOG, jsonString);

        PushMessage push = GsonUtil.parseJson(jsonString, PushMessage.class);

        // A null parse result or an empty msg ends dispatch here, before the switch, which would
        // throw on a null string.
        if (push == null || TextUtils.isEmpty(push.msg)) {
            Log.e(TAG_LOG, "push data error");
            return;
        }

        switch (push.msg) {
            case "notice":
                notice(push);
                break;
            case "costInfo":
                employee(context, push.data);
                break;
            case "cancelOrder":
                ActivityManager.getInstance().finishActivity("daijia.activity.OrderActivity");
                break;
            // Any msg not matched above is treated as an order update, so a new message kind ends
            // up parsed as an Order unless a case is added.
            default:
                djOrder(context, push.data);
                break;
        }
    }

    private static void notice(PushMessage push) {
        if (push == null ) return;
        // Both msg and type must be "notice". dispatch has already checked msg, so in practice
        // this filters on type, and a notice with any other type posts nothing.
        if (!"notice".equals(push.msg) || !"notice".equals(push.type)) return;

        XEventNotice notice = GsonUtil.parseElement(push.data, XEventNotice.class);
        EventBus.getDefault().post(notice);
    }

    /**
     * Static synchronized locks the class, so order pushes arriving from the MQTT callback and the
     * Alibaba receiver at once are parsed and posted one at a time.
     */
    private synchronized static void djOrder(Context context, JsonElement jsonElement) {
        if (context == null || jsonElement == null) {
            Log.e(TAG_LOG, "context or jsonElement is null");
            return;
        }

        Order order = GsonUtil.parseElement(jsonElement, Order.class);

        // Events are dropped, not queued, when the app is in the background or the order screen
        // does not exist.
        if (!SysUtil.isRunningInBackground(context)) {
            if (ActivityManager.getInstance().existActivity("daijia.activity.OrderActivity")) {
                XOrderEvent event = new XOrderEvent();
                event.order = order;
                EventBus.getDefault().post(event);
            }
        }
    }

    private static void employee(Context context, JsonElement jsonElement) {
        if (context == null || jsonElement == null) {
            Log.e(TAG_LOG, "context or jsonElement is null");
            return;
        }

        // Same foreground and order-screen gate as djOrder; running cost info arriving outside
        // those conditions is discarded.
        if (!SysUtil.isRunningInBackground(context)) {
            if (ActivityManager.getInstance().existActivity("daijia.activity.OrderActivity")) {

                XEmployee employee = new XEmployee();
                employee.info = GsonUtil.parseElement(jsonElement, RunningInfo.class);
                EventBus.getDefault().post(employee);
            }
        }
    }
}
