/*
 * Runs the Retrofit API built by HttpClient against a MockWebServer on the port HOST_API points
 * at. It checks that each GET and form POST carries a timestamp and a sign header matching SignSet
 * over the path and parameters. It also checks that results and errors arrive on the main thread
 * through RxSchedulers.ts(), and that ExceptionUtil maps server codes and connection failure to
 * codes and messages. setUp claims the port before each test, tearDown frees it, and await pumps
 * the main looper until the observable answers.
 */
package com.garvoza.client.lib.http;

import android.os.Looper;

import com.garvoza.client.lib.APPCfg;

import com.garvoza.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * A GET with a query, a GET without one and a form POST, so signing is checked for each way
     * parameters travel.
     */
    interface Api {
        @GET("passenger/api/v1/member")
        Observable<BaseRes> member(@Query("app_key") String appKey, @Query("name") String name);

        @GET("passenger/api/v1/company")
        Observable<BaseRes> company();

        @FormUrlEncoded
        @POST("passenger/api/v1/login")
        Observable<BaseRes> login(@Field("app_key") String appKey, @Field("phone") String phone);
    }

    private MockWebServer server;
    private Api api;

    @Before
    public void setUp() throws Exception {
        // HOST_API names port 8960: the backend stand-in of earlier tests gives it up; wait while another run holds it
        StubServer.stop();
        // Up to 101 attempts 300 ms apart, about 30 seconds, then the last bind failure is
        // rethrown.
        for (int i = 0; ; i++) {
            server = new MockWebServer();
            try {
                server.start(8960);
                break;
            } catch (IOException busy) {
                if (i == 100) throw busy;
                Thread.sleep(300);
            }
        }
        api = HttpClient.getInstance().createApi(Api.class);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void getAndFormPostAreSignedAndSuccessReachesMainThread() throws Exception {
        // One queued response per request below, answered in queue order.
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\"}"));

        // assertSignedGet reads the decoded value back, so the sign must be computed over "张 三"
        // with its space, not over the encoded form.
        Object got = await(api.member(APPCfg.APP_KEY, "张 三").compose(RxSchedulers.ts()));
        assertEquals(1, ((BaseRes) got).code);
        assertSignedGet(server.takeRequest());
        // one with no query string of its own gets the timestamp as its query
        await(api.company().compose(RxSchedulers.ts()));
        assertSignedGet(server.takeRequest());

        await(api.login(APPCfg.APP_KEY, "13800138000").compose(RxSchedulers.ts()));
        RecordedRequest post = server.takeRequest();
        SignSet expected = new SignSet();
        expected.path = post.getRequestUrl().encodedPath().substring(1);
        String timeStamp = null;
        for (String pair : post.getBody().readUtf8().split("&")) {
            // Limit 2 keeps any '=' inside a value; values go into the set still form-encoded,
            // exactly as they stand in the body.
            String[] kv = pair.split("=", 2);
            expected.put(kv[0], kv[1]);
            if (kv[0].equals("timeStamp")) timeStamp = kv[1];
        }
        assertNow(timeStamp);
        assertEquals(expected.sign(), post.getHeader("sign"));
    }

    @Test
    public void failuresReachExceptionUtil() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":20047,\"msg\":\"sms\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":12345,\"msg\":\"服务端的话\"}"));

        // Both callbacks store into the same slot, so a failure comes back as the Throwable
        // itself.
        Throwable listed = (Throwable) await(api.member(APPCfg.APP_KEY, "a").compose(RxSchedulers.ts()));
        assertTrue(listed instanceof DataException);
        assertEquals(20047, ExceptionUtil.getCode(listed));
        // 20047 is a listed code, so its message comes from the client and not from the server's
        // "sms".
        assertEquals("无效的短信验证码", ExceptionUtil.message(listed));

        Throwable unlisted = (Throwable) await(api.member(APPCfg.APP_KEY, "a").compose(RxSchedulers.ts()));
        assertEquals(12345, ExceptionUtil.getCode(unlisted));
        // An unlisted code keeps the server's own msg as the message.
        assertEquals("服务端的话", ExceptionUtil.message(unlisted));

        // With the server gone the next call cannot connect, which gives code -998.
        server.shutdown();
        Throwable down = (Throwable) await(api.member(APPCfg.APP_KEY, "a").compose(RxSchedulers.ts()));
        assertEquals(-998, ExceptionUtil.getCode(down));
        assertEquals("网络连接失败", ExceptionUtil.message(down));
    }

    /**
     * Rebuilds the expected sign from what the server received: the path without its leading slash
     * plus every query parameter, timeStamp included.
     */
    private static void assertSignedGet(RecordedRequest get) {
        HttpUrl url = get.getRequestUrl();
        SignSet expected = new SignSet();
        expected.path = url.encodedPath().substring(1);
        for (String name : url.queryParameterNames()) {
            expected.put(name, url.queryParameter(name));
        }
        assertNow(url.queryParameter("timeStamp"));
        assertEquals(expected.sign(), get.getHeader("sign"));
    }

    private static void assertNow(String timeStamp) {
        assertNotNull(timeStamp);
        // The timestamp is in seconds and must lie within a minute of the test clock.
        assertTrue(Math.abs(Long.parseLong(timeStamp) - System.currentTimeMillis() / 1000) < 60);
    }

    /** The item or the error, delivered on the main thread. */
    private static Object await(Observable<BaseRes> observable) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        // The onNext check fails if delivery happens off the main looper.
        observable.subscribe(res -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            out.set(res);
        }, out::set);
        // Waits up to 10 seconds, idling the main looper every 5 ms so posted deliveries run; an
        // observable that never answers fails at assertNotNull.
        long end = System.currentTimeMillis() + 10000;
        while (out.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(out.get());
        return out.get();
    }
}
