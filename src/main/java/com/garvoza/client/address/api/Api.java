/*
 * Lazy singleton that holds the Retrofit AddressService built by the shared HttpClient; the holder
 * class delays creating it until getInstance is first called.
 */
package com.garvoza.client.address.api;

import com.garvoza.client.lib.http.HttpClient;

public class Api {
    public AddressService service = HttpClient.getInstance().createApi(AddressService.class);


    public static Api getInstance() {
        return Api.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    private Api() {

    }

}
