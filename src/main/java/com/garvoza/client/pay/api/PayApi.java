/*
 * Gives one shared PayApi whose service field is the HTTP-client proxy for PayService; the JVM
 * builds SingletonHolder, and so the instance, on the first getInstance call.
 */
package com.garvoza.client.pay.api;

import com.garvoza.client.lib.http.HttpClient;

public class PayApi {

    public PayService service;

    public static PayApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PayApi() {
        service = HttpClient.getInstance().createApi(PayService.class);
    }

    private static class SingletonHolder {
        private static final PayApi INSTANCE = new PayApi();
    }
}
