/*
 * Builds one OkHttp client and one Retrofit instance the first time getInstance is called. It then
 * hands out API implementations made from that shared Retrofit.
 */
package com.garvoza.client.lib.http;

import com.garvoza.client.lib.APPCfg;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app: requests go to APPCfg.HOST_API, signed by SignInterceptor, with
 * Gson bodies and RxJava2 calls.
 */
public class HttpClient {

    private final Retrofit retrofit;

    private HttpClient() {
        // Timeouts are 15 s to connect and 20 s for each read and write; the sign interceptor sees
        // every request made through any API from createApi.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(APPCfg.HOST_API)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static HttpClient getInstance() {
        return Holder.INSTANCE;
    }

    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Holder is only initialised on the first getInstance call, and JVM class initialisation makes
     * that lazy creation happen once, even across threads.
     */
    private static class Holder {
        private static final HttpClient INSTANCE = new HttpClient();
    }
}
