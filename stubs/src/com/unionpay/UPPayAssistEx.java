// Stand-in for the UnionPay SDK's UPPayAssistEx (not served here): startPay opens the stand-in
// plugin screen (com.unionpay.uppay.PayActivity), which answers unpaid ("cancel", or "fail" without a
// transaction number) to the caller's onActivityResult under "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** What startPay answers when the plugin screen was started. */
    private static final int PLUGIN_VALID = 0;
    private static final int PLUGIN_NOT_FOUND = -1;

    static final int REQUEST_CODE = 10;

    /** Starts the plugin for the transaction tn; a caller that is no Activity can get no result. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.TN, tn);
        intent.putExtra(PayActivity.MODE, mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }

    /** The stand-in plugin is part of the app, so there is nothing to install. */
    public static void installUPPayPlugin(Context context) {
    }
}
