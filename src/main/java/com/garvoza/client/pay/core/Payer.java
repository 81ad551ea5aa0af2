/*
 * Starts payments through three SDKs and turns their outcomes into app-level results. unionPay
 * launches the UnionPay control and offers an install dialog when it is missing or outdated. wxPay
 * copies a WechatInfo into a PayReq and sends it. alipay runs the Alipay task on a worker thread
 * and posts the result map to handler, which calls handleAlipay and then the listener stored by
 * the latest alipay call. The static onHandleWxResult turns a WeChat response into an XPayEvent on
 * the default EventBus.
 */
package com.garvoza.client.pay.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.garvoza.client.lib.utils.XLogger;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Payer {

    private static final String TAG_LOG = Payer.class.getSimpleName();
    private static final int REQUEST_ALIPAY = 1;
    private static final String UNIONPAY_MODE = "01"; // 00-生产环境，01-测试环境
    private static final int PLUGIN_NOT_INSTALLED = -1; // 银联SDK中通知没有安装apk
    private static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Replaced by each alipay call, so with overlapping payments only the latest listener hears
     * any result.
     */
    private OnAlipayListener alipayListener;

    /**
     * Bound to the looper of the thread that constructs Payer, so that thread needs one; alipay
     * results are delivered there. Returning true marks every message as handled.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == REQUEST_ALIPAY) {
            handleAlipay((Map<String, String>) msg.obj);
        }
        return true;
    });

    public void unionPay(Context context, String tn) {
        int ret = UPPayAssistEx.startPay(context, null, null, tn, UNIONPAY_MODE);
        // 如果ret是2或-1，则说明支付控件需要更新或者当前机器没有安装
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            // 提示用户下载安全支付插件
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

            // The button labelled 确认 starts the plugin install; the one labelled 取消 only closes
            // the dialog.
            builder.setNegativeButton("确认", (dialogInterface, i) -> {
                UPPayAssistEx.installUPPayPlugin(context);
                dialogInterface.dismiss();
            });

            builder.setPositiveButton("取消", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });
            builder.create().show();
        }
    }

    /**
     * Success and cancel need the pay command type: errCode 0 gives "success", -2 gives "cancel",
     * and anything else, including a non-pay response with code 0, is logged and posted as "fail".
     * A null context or response posts nothing.
     */
    public static void onHandleWxResult(Context context, BaseResp resp) {
        if (context == null || resp == null) {
            return;
        }
        int code = resp.errCode;
        XPayEvent event = new XPayEvent();
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && code == 0) {
            event.resultStr = "success";
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && code == -2) {
            event.resultStr = "cancel";
        } else {
            XLogger.e(TAG_LOG, "error code:" + code);
            event.resultStr = "fail";
        }
        EventBus.getDefault().post(event);
    }


    /**
     * Returns before storing the listener when activity is null or payInfo is empty, so that
     * listener is never called.
     */
    public void alipay(final Activity activity, final String payInfo, OnAlipayListener onAlipayListener) {
        if (activity == null || TextUtils.isEmpty(payInfo)) {
            return;
        }
        alipayListener = onAlipayListener;

        Thread thread = new Thread() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // payV2 returns its result map only when the flow ends, so it runs here; the map
                // goes back through handler instead of reaching the listener from this thread.
                Map<String, String> payResult = payTask.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = REQUEST_ALIPAY;
                msg.obj = payResult;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * Copies the seven WechatInfo fields into a PayReq and sends it through an IWXAPI made for
     * info.appId; no outcome is returned here.
     */
    public void wxPay(Context context, WechatInfo info, @NonNull String transaction) {
        if (context == null || info == null) {
            return;
        }
        PayReq request = new PayReq();
        request.appId = info.appId;
        request.partnerId = info.mchId;
        request.nonceStr = info.nonce;
        request.timeStamp = info.appTs;
        request.packageValue = info.appPkg;
        request.sign = info.appSign;
        request.prepayId = info.preId;
        request.extData = "pay by android client";
        request.transaction = transaction;

        Toast.makeText(context, "正在启动微信支付...", Toast.LENGTH_SHORT).show();

        IWXAPI api = WXAPIFactory.createWXAPI(context, request.appId);
        api.sendReq(request);
    }

    /**
     * Only resultStatus "9000" counts as success; the listener gets that flag and the
     * getAlipayTips text, and nothing happens without a listener.
     */
    private void handleAlipay(Map<String, String> payResult) {
        AlipayResult alipayResult = new AlipayResult(payResult);
        String resultStatus = alipayResult.getResultStatus();
        boolean paySuccess = TextUtils.equals(resultStatus, "9000");
        if (alipayListener != null) {
            alipayListener.payResult(paySuccess, getAlipayTips(resultStatus));
        }
    }

    /**
     * Null or unlisted statuses keep the default processing tip; for example "6001" gives the
     * cancelled tip, while "1234" falls through to the default.
     */
    private String getAlipayTips(String resultStatus) {
        String tips = "正在处理中,请稍后查询";
        if (resultStatus == null) {
            return tips;
        }
        switch (resultStatus) {
            case "9000":
                tips = "支付成功";
                break;
            case "8000":
                tips = "正在处理中,请稍后查询";
                break;
            case "4000":
                tips = "支付失败,请重试或选择其他支付方式";
                break;
            case "5000":
                tips = "重复的支付请求";
                break;
            case "6001":
                tips = "支付已被取消";
                break;
            case "6002":
                tips = "网络异常,请稍后再试";
                break;
            case "6004":
                tips = "正在处理中,请稍后查询";
                break;
            default:
                break;
        }
        return tips;
    }

    public interface OnAlipayListener {
        void payResult(boolean paySuccess, String tips);
    }
}
