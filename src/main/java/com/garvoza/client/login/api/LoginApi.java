/*
 * Lazy singleton that holds the LoginService implementation built by HttpClient. The nested holder
 * class delays construction until getInstance is first called.
 */
package com.garvoza.client.login.api;

import com.garvoza.client.lib.http.HttpClient;

public class LoginApi {

    public LoginService service;

    public static LoginApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LoginApi INSTANCE = new LoginApi();
    }

    private LoginApi() {
        service = HttpClient.getInstance().createApi(LoginService.class);
    }
}
