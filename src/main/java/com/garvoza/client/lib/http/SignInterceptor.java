/*
 * An OkHttp interceptor that adds a Unix-seconds `timeStamp` parameter to a request and a `sign`
 * header computed from the request's path and parameters. `intercept` asks `hookRequest` for a
 * `SignSet`, which holds the rebuilt request and the collected name/value pairs, and then has the
 * `SignSet` produce the header value. Requests with no body go through `handleGet` and form bodies
 * through `handlePost`. Any other body type, or a URL that cannot be split, is sent through
 * unchanged and unsigned.
 */
package com.garvoza.client.lib.http;

import android.support.annotation.NonNull;
import android.util.Log;

import com.garvoza.client.lib.APPCfg;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    private final static String LOG_TAG = SignInterceptor.class.getSimpleName();

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        //hook请求
        SignSet signSet = hookRequest(request);
        // A null result covers non-form bodies and URLs that fail to split. Such requests go out
        // exactly as they came, with no timestamp and no header.
        if (signSet == null || signSet.request == null) {
            Log.e(LOG_TAG, "skip hook request interceptor");
            return chain.proceed(request);
        }

        //添加Header
        Request newReq = signSet.request.newBuilder()
                .addHeader("sign", signSet.sign())
                .build();

        return chain.proceed(newReq);
    }

    /**
     * hook请求，添加时间戳并收集参数用于签名
     */
    private SignSet hookRequest(@NonNull Request request) {
        // A request with no body is treated as a query-string request, whatever its HTTP method
        // is.
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return handleGet(request);
        } else if (requestBody instanceof FormBody) {
            return handlePost(request, (FormBody) requestBody);
        } else {
            Log.d(LOG_TAG, "request body can't be support");
            return null;
        }
    }

    /**
     * 处理post类型的请求
     */
    private SignSet handlePost(@NonNull Request request, FormBody originBody) {
        //参数签名
        SignSet signSet = new SignSet();
        //新的body
        FormBody.Builder newBody = new FormBody.Builder();
        //把原body所有数据加入新的body
        for (int i = 0; i < originBody.size(); i++) {
            // Encoded names and values are copied back with `addEncoded`, so the new body keeps
            // the original percent-encoding. `SignSet` decodes and re-encodes the values only when
            // it builds the signing string.
            String name = originBody.encodedName(i);
            String value = originBody.encodedValue(i);
            newBody.addEncoded(name, value);
            signSet.put(name, value);
        }
        //添加时间戳
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        newBody.addEncoded("timeStamp", timeStamp);
        signSet.put("timeStamp", timeStamp);
        // The whole URL, including any query string it carries, is kept here after removing
        // `HOST_API`, which `replaceAll` treats as a regular expression.
        signSet.path = ("" + request.url()).replaceAll(APPCfg.HOST_API, "");
        //新的request
        Request newRequest = request.newBuilder()
                .method(request.method(), newBody.build())
                .build();
        signSet.request = newRequest;

        return signSet;
    }

    /**
     * 处理get类型的请求
     */
    private SignSet handleGet(@NonNull Request request) {
        //添加timestamp
        String url = "" + request.url();
        // The timestamp is appended with '&', or starts the query string of a URL with no '?'.
        url += (request.url().query() == null ? "?" : "&") + "timeStamp=" + String.valueOf(System.currentTimeMillis() / 1000);
        // Splitting on `?` separates path and query. For example,
        // "host/api/list?page=2&timeStamp=T" gives "host/api/list" and "page=2&timeStamp=T".
        String[] urlParts = url.split("[?]");
        if (urlParts.length <= 1) {
            Log.e(LOG_TAG, "An unknown error occurred");
            return null;
        }
        SignSet signSet = new SignSet();
        String path = urlParts[0];
        signSet.path = path.replaceAll(APPCfg.HOST_API, "");
        String query = urlParts[1];
        String[] params = query.split("&");
        for (String str : params) {
            // A limit of 2 keeps any `=` that appears inside a value. A bare key with no `=` maps
            // to an empty string, and values stay percent-encoded as they were in the URL.
            String[] split = str.split("=", 2);
            signSet.put(split[0], split.length > 1 ? split[1] : "");
        }
        // The outgoing request uses the rewritten URL string, so the server sees the same
        // `timeStamp` that was signed.
        signSet.request = request.newBuilder().url(url).build();
        return signSet;
    }
}
