package com.garvoza.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvoza.client.pay.core.Payer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen when a payment ends; it hands the reply to Payer.onHandleWxResult, which
 * posts it to the pay screen, and closes. The reply is checked by its checksum, not by the app id,
 * so none is passed here (the app id of each payment comes from the server).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see this reply, not the one the screen was created with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent that is not a WeChat reply gets no callback, so the screen closes at once.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The reply is passed on before finish, with this activity as the context.
        Payer.onHandleWxResult(this, resp);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // No transition animation, so the pass through this screen doesn't show.
        overridePendingTransition(0, 0);
    }
}
