/*
 * Robolectric JUnit tests that drive the app's own API clients and models against StubServer and
 * check an order's life from booking to rating. JUnit runs the @Before method ahead of each test,
 * so every test begins by calling freshServer and then login. Each status check reads the order
 * back through find, while StubServer.admin moves an order forward from outside the app. The first
 * test follows orders through pricing, an MQTT push, billing, wallet payment and rating. The
 * second checks which orders can still be cancelled.
 */
package com.garvoza.client.server;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.OneOrder;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.base.push.PushMessage;
import com.garvoza.client.daijia.api.DJApi;
import com.garvoza.client.daijia.model.CancelModel;
import com.garvoza.client.daijia.model.EvaluateModel;
import com.garvoza.client.daijia.pojo.Budget;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.pay.api.PayApi;
import com.garvoza.server.StubServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaijiaServerTest {

    @Before
    public void server() {
        Await.freshServer();
        Await.login();
    }

    private static OneOrder find(long id) {
        // Fetches the order anew on every call instead of keeping one copy, so each assertion
        // below sees the status left by the step just before it.
        return Await.value(BaseApi.getInstance().service.findOrder(id, APPCfg.APP_KEY).compose(RxSchedulers.ts()));
    }

    /** The served city's company offers driving; the budget comes from the distance; the order is found,
     *  moved on by the driver's side with each change pushed over MQTT, billed with its track, paid from
     *  the wallet and rated. */
    @Test
    public void orderIsPricedPushedBilledPaidAndRated() throws Exception {
        Company company = Await.value(BaseApi.getInstance().service.getCompany("010", "110101", APPCfg.APP_KEY)
                .compose(RxSchedulers.ts()));
        // Only the first entry of the business list is checked, so this holds as long as daijia
        // stays first in what the server returns.
        assertEquals("daijia", company.businessList.get(0).tagName);
        Budget budget = Await.value(DJApi.getInstance().service.getBudgetPrice(1, 1, 12.5, 20, 0, "APP", 11,
                APPCfg.APP_KEY).compose(RxSchedulers.ts()));
        // The expected fee is written as a sum rather than a single literal, and the 1e-9 delta
        // allows for floating-point rounding in that sum.
        assertEquals(39 + 2.5 * 4 + 20 * 0.5, budget.fee.total, 1e-9);

        // connected as MQTTer connects: the topic is the client id, the session kept
        String topic = "/passenger/" + APPCfg.APP_KEY + "/1";
        // The client id is the same string as the topic. MemoryPersistence keeps in-flight QoS
        // state in memory only, so the test writes nothing to disk.
        MqttClient mqtt = new MqttClient("tcp://" + APPCfg.MQTT_HOST + ":1883", topic, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        // With clean session off, the broker keeps this client id's subscription and its queued
        // QoS 1 messages between connections.
        options.setCleanSession(false);
        options.setUserName("demo_user");
        options.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
        mqtt.connect(options);
        BlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        // Paho calls this callback on its own thread, so payloads go into a thread-safe queue that
        // the test thread polls. QoS 1 can deliver a message more than once, and only the first
        // one is read here.
        mqtt.subscribe(topic, 1, (from, message) -> pushes.add(new String(message.getPayload(), "UTF-8")));
        try {
            long id = Await.order(null);
            // A new order starts at status 1. After one advance, the push must carry the same id,
            // status 10 and a driver name.
            assertEquals(1, find(id).order.status);
            StubServer.admin("advance?id=" + id);
            // poll waits at most five seconds and gives null if no push arrives in that time.
            PushMessage push = GsonUtil.parseJson(pushes.poll(5, TimeUnit.SECONDS), PushMessage.class);
            Order pushed = GsonUtil.parseElement(push.data, Order.class);
            assertEquals(id, pushed.id);
            assertEquals(10, pushed.status);
            assertNotNull(pushed.employName);
        } finally {
            // Disconnecting in finally frees the broker connection even when an assertion above
            // fails.
            mqtt.disconnect();
        }

        long id = Await.order(null);
        Await.driveTo(id, 30);
        OneOrder billed = find(id);
        // After driveTo, the order must be waiting for payment. Its realFee must equal the billed
        // total, and a GPS track must be recorded.
        assertEquals("待支付", billed.order.getStatusStr());
        assertTrue(billed.orderFee.totalFee >= 39);
        assertEquals(billed.orderFee.totalFee, billed.order.realFee, 1e-9);
        assertFalse(Await.value(BaseApi.getInstance().service.queryPathway(id, APPCfg.APP_KEY)).gpsPoints.isEmpty());

        // The "balance" pay type takes the fare from the passenger's wallet. Status 35 is expected
        // once payment is done, and rating then moves the order to 40.
        Await.value(PayApi.getInstance().service.payOrder(id, APPCfg.APP_KEY, "balance").compose(RxSchedulers.ts()));
        assertEquals(35, find(id).order.status);
        Await.value(new EvaluateModel().rate(id, "很好", "驾驶平稳", 5));
        assertEquals(5, find(id).order.orderScore, 0);
        assertEquals(40, find(id).order.status);
    }

    /** A dispatched order is cancelled with a reason tag; one already driving can't be. */
    @Test
    public void cancelsWithReasonOnlyBeforeDriving() {
        CancelModel model = new CancelModel();
        // The reason tags come from the server. The first tag is used for both cancellations, and
        // its type must be daijiaOrderCancel.
        List<Tag> reasons = Await.value(model.tags());
        assertEquals("daijiaOrderCancel", reasons.get(0).type);
        long id = Await.order(null);
        Await.value(model.cancelOrder(id, reasons.get(0).tag));
        // A cancelled order can still be found, with status 45.
        assertEquals(45, find(id).order.status);

        long driving = Await.order(null);
        Await.driveTo(driving, 25);
        // Once the order is driving, cancel is refused with error code 20032 instead of
        // succeeding.
        assertEquals(20032, Await.errorCode(model.cancelOrder(driving, reasons.get(0).tag)));
    }
}
