/*
 * Lazily creates one shared instance through the holder-class idiom. Its constructor asks the HTTP
 * client once for a DJService implementation, which callers reach through the public service
 * field.
 */
package com.garvoza.client.daijia.api;

import com.garvoza.client.lib.http.HttpClient;

/**
 * 代驾 api 工具(单例)
 */
public class DJApi {

    private static final class SingletonHolder {
        private static final DJApi INSTANCE = new DJApi();
    }

    public DJService service;

    public static DJApi getInstance() {
        return DJApi.SingletonHolder.INSTANCE;
    }

    private DJApi() {
        service = HttpClient.getInstance().createApi(DJService.class);
    }
}
