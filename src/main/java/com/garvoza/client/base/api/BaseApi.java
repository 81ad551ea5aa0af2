package com.garvoza.client.base.api;

import com.garvoza.client.lib.http.HttpClient;

/**
 * Holds the single Retrofit service for the calls shared by the base, daijia and personal screens;
 * callers use the public service field directly.
 */
public class BaseApi {
    public BaseService service;

    /**
     * The holder class makes the instance on the first call; class initialisation keeps it to one
     * even across threads.
     */
    public static BaseApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BaseApi() {
        // The service is built once, with the shared HttpClient.
        service = HttpClient.getInstance().createApi(BaseService.class);
    }

    private static class SingletonHolder {
        private static final BaseApi INSTANCE = new BaseApi();
    }
}
