package com.garvoza.client.server;

import android.os.Looper;

import com.garvoza.client.daijia.api.DJApi;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.login.model.LoginModel;
import com.garvoza.server.StubServer;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For Robolectric tests that call the backend stand-in through the app's models, which deliver on
 * the main looper: starts the server (once per JVM) and runs an Observable to its first value or
 * its error.
 */
public final class Await {

    /** The seed passenger (stubs/server/seed.json). */
    public static final String PHONE = "13800138000", PASSWORD = "garvoza123";

    private Await() {
    }

    /** The server running with its seed state. */
    public static void freshServer() {
        // Starting runs once per JVM. The reset brings the data back to the seed before every
        // test.
        StubServer.start();
        StubServer.admin("reset");
    }

    /** Logs the seed passenger in as the app does, which stores member_id and the rest. */
    public static void login() {
        // Logs in through LoginModel, so the stored login data matches what the app keeps.
        value(new LoginModel().login(PHONE, PASSWORD, "中国"));
    }

    /** Places one order of the seed's first driving kind, 天安门广场 to 王府井, as DJMapModel sends it; its id. */
    public static long order(Long couponId) {
        // The reply is delivered on the main looper, which value() keeps running. The first of the
        // returned ids is the new order's.
        return value(DJApi.getInstance().service.createOrder(1, "张先生", PHONE, 0, "天安门广场", 39.9037, 116.3977,
                "王府井百货大楼", 39.9143, 116.4109, 1, "Garvoza代驾", 59, APPCfg.APP_KEY, 11, "张先生", 1, couponId, 1, PHONE)
                .compose(RxSchedulers.ts())).ids[0];
    }

    /** Moves the order on from the driver's side until it has the status; the order as the server then holds it. */
    public static JsonObject driveTo(long orderId, int status) {
        JsonObject order;
        // Advances at least once, even when the order already has the status. Each pass moves it
        // one step.
        do {
            order = StubServer.admin("advance?id=" + orderId).getAsJsonObject("order");
        } while (order.get("status").getAsInt() < status);
        return order;
    }

    public static <T> T value(Observable<T> observable) {
        TestObserver<T> observer = run(observable);
        observer.assertNoErrors();
        // Only the first value is returned. If neither a value nor an error came before the
        // deadline, this get throws.
        return observer.values().get(0);
    }

    /** The code ExceptionUtil reads from the error the Observable ends with. */
    public static int errorCode(Observable<?> observable) {
        TestObserver<?> observer = run(observable);
        // Exactly one error must have ended the Observable.
        assertTrue("expected an error, got " + observer.values(), observer.errorCount() == 1);
        return ExceptionUtil.getCode(observer.errors().get(0));
    }

    private static <T> TestObserver<T> run(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        // Gives up after 20000 ms and returns the observer as it stands, leaving the caller's
        // checks to fail.
        long end = System.currentTimeMillis() + 20000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, where replies are delivered. The 5 ms
            // sleep lets the request threads move on between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return observer;
    }
}
