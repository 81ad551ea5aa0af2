/*
 * Drives the order screen through an order's life against a fresh stub server. Each test creates
 * an order through Await, moves it on with Await.driveTo or StubServer.admin, opens OrderActivity
 * through OrderScreens and polls views and map lists with Screens.waitFor until the screen catches
 * up. One test follows a live order over the push channel from dispatch to payment. The others
 * check the fitted track, cancelling with and without a reason, and paying then rating. Screens
 * opened through OrderScreens are destroyed after each test by closeAll.
 */
package com.garvoza.client.daijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.Screens;
import com.garvoza.client.server.Await;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.view.EvaluateDialog;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.pay.FeeDetailActivity;
import com.garvoza.client.pay.FeeRuleActivity;
import com.garvoza.client.pay.PayActivity;
import com.garvoza.client.pay.core.DetailItem;
import com.garvoza.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static com.garvoza.client.daijia.OrderScreens.at;
import static com.garvoza.client.daijia.OrderScreens.centre;
import static com.garvoza.client.daijia.OrderScreens.closeAll;
import static com.garvoza.client.daijia.OrderScreens.status;
import static com.garvoza.client.daijia.OrderScreens.lines;
import static com.garvoza.client.daijia.OrderScreens.loginWithPush;
import static com.garvoza.client.daijia.OrderScreens.markers;
import static com.garvoza.client.daijia.OrderScreens.next;
import static com.garvoza.client.daijia.OrderScreens.open;
import static com.garvoza.client.daijia.OrderScreens.shows;
import static com.garvoza.client.daijia.OrderScreens.started;
import static com.garvoza.client.daijia.OrderScreens.text;
import static com.garvoza.client.daijia.OrderScreens.toast;
import static com.garvoza.client.daijia.OrderScreens.width;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void server() {
        // Each test starts from new server state, so the orders and statuses a test reads are only
        // the ones it made itself.
        Await.freshServer();
    }

    @After
    public void close() {
        // Pauses, stops and destroys every screen opened through OrderScreens.open or next, then
        // forgets them, so no screen from this test is still running in the next.
        closeAll();
    }

    @Test
    public void followsTheOrderAndItsDriverAsTheDriverMovesItOnOverMqtt() throws Exception {
        // Only this test logs in with push, because here the screen is already open when the order
        // moves on and must learn of each change while showing it.
        loginWithPush();
        long id = Await.order(null);
        OrderActivity screen = open(id);
        assertTrue(shows(screen, R.id.status, "派单中"));
        // The planned route is one polyline of width 35; the later wait for width 30 is how the
        // driven track is told apart from it.
        assertTrue("the planned route", Screens.waitFor(() -> lines(screen).size() == 1));
        assertEquals(35f, width(lines(screen).get(0)), 0);
        assertTrue(screen.findViewById(R.id.cancelOrder).isShown());

        // driveTo returns the order as JSON, and its employ_name is what the driver name view must
        // show once the order reaches status 10.
        JsonObject order = Await.driveTo(id, 10);
        assertTrue(shows(screen, R.id.status, "前往预约地"));
        assertEquals(order.get("employ_name").getAsString(), text(screen, R.id.driverName));
        screen.findViewById(R.id.driverName).performClick();
        // The click only records the start; next opens DriverDetailsActivity from that intent so
        // its list can be counted.
        DriverDetailsActivity driver = next(screen);
        assertEquals("司机详情", text(driver.findViewById(R.id.toolbar), R.id.title));
        assertEquals(11, ((RecyclerView) driver.findViewById(R.id.rv)).getAdapter().getItemCount());

        Await.driveTo(id, 25);
        assertTrue(shows(screen, R.id.status, "前往目的地"));
        // From status 25 on, the cancel button is hidden.
        assertFalse(screen.findViewById(R.id.cancelOrder).isShown());
        // The driver marker appears only after a position is reported for the order, so the marker
        // list stays empty until this call.
        StubServer.admin("position?id=" + id + "&lat=39.91&lng=116.40");
        assertTrue("the driver's marker", Screens.waitFor(() -> markers(screen).size() == 1));
        assertTrue(text(screen, R.id.running).startsWith("已行驶"));
        // The first wait only counts the marker; idling lets it reach the reported point before
        // its position is compared.
        Screens.idleFor(5000);
        assertArrayEquals("moved to the driver's position", new double[]{39.91, 116.40}, at(markers(screen).get(0)), 1e-9);

        Await.driveTo(id, 30);
        assertTrue(shows(screen, R.id.status, "待支付"));
        // At status 30 the route is swapped for the driven track, still one line but of width 30,
        // and the driver marker goes away.
        assertTrue("the driven track in place of the route", Screens.waitFor(() -> lines(screen).size() == 1
                && width(lines(screen).get(0)) == 30f));
        assertTrue(markers(screen).isEmpty());
        assertTrue(screen.findViewById(R.id.pay).isShown());

        screen.findViewById(R.id.feeDetail).performClick();
        // FeeDetailActivity is not opened; the fee lines are read straight from the parcelable
        // list in the intent, with the time fee third, carrying its minutes in brackets.
        Intent details = started(screen);
        assertEquals(FeeDetailActivity.class.getName(), details.getComponent().getClassName());
        ArrayList<DetailItem> items = details.getParcelableArrayListExtra("fee_detail");
        assertEquals("起步价", items.get(0).title);
        assertTrue(items.get(2).title.matches("时间费\\(\\d+分钟\\)"));
        screen.findViewById(R.id.feeRule).performClick();
        FeeRuleActivity rule = next(screen);
        assertEquals("起步价39元(含10公里)，超出每公里4元，行驶每分钟0.5元，等待每分钟1元，最低消费39元", text(rule, R.id.content));

        // the locate button marks the device's place (the map stand-in's test position)
        screen.findViewById(R.id.loc).performClick();
        // The marker list was emptied at payment, so one marker here is the locate marker alone.
        assertTrue(Screens.waitFor(() -> markers(screen).size() == 1));
        assertArrayEquals(new double[]{39.9075, 116.3972}, at(markers(screen).get(0)), 1e-9);
    }

    @Test
    public void theDrivenTrackIsFittedAroundItsPointsWithoutOneReportedBeforeAFix() throws Exception {
        // No push login: the order is moved to its final state before the screen opens, so the
        // screen loads everything from the server at start.
        Await.login();
        long id = Await.order(null);
        Await.driveTo(id, 25);
        // A zero position is reported first, then the real one. If the zero point entered the
        // bounds, the centre would land near latitude 19.955, midway between 0 and 39.91, far
        // outside the 0.02 tolerance below.
        StubServer.admin("position?id=" + id + "&lat=0&lng=0");
        StubServer.admin("position?id=" + id + "&lat=39.91&lng=116.40");
        Await.driveTo(id, 30);
        OrderActivity screen = open(id);
        assertTrue(Screens.waitFor(() -> lines(screen).size() == 1 && width(lines(screen).get(0)) == 30f));
        // Gives the camera time to move onto the fitted bounds before the centre is read.
        Screens.idleFor(500);
        assertArrayEquals("centred on the track, not out towards the zero point", new double[]{39.91, 116.40}, centre(screen), 0.02);
    }

    @Test
    public void cancelsFromTheTripListWithAReasonButNotWithout() throws Exception {
        Await.login();
        long id = Await.order(null);
        Bundle bundle = new Bundle();
        bundle.putLongArray("orders", new long[]{id});
        // Opens the screen by its router path with the orders in a bundle, as the trip list does;
        // Screens.started() hands back the intent that navigation started, and open builds the
        // screen from it.
        ARouter.getInstance().build("/daijia/OrderActivity").with(bundle).navigation();
        OrderActivity screen = open(Screens.started());
        assertTrue(shows(screen, R.id.status, "派单中"));

        screen.findViewById(R.id.cancelOrder).performClick();
        CancelOrderActivity cancel = next(screen);
        RecyclerView tags = cancel.findViewById(R.id.rv);
        // Waiting on the child count as well as the adapter makes sure the rows are laid out, so
        // getChildAt(0) later returns a row.
        assertTrue("four reasons a page", Screens.waitFor(() -> tags.getAdapter().getItemCount() == 4 && tags.getChildCount() == 4));
        assertTrue(cancel.findViewById(R.id.refresh).isShown());

        // With no tag or reason, the cancel screen only toasts and stays open, and the order keeps
        // status 1 on the server.
        cancel.findViewById(R.id.cancelOrder).performClick();
        assertEquals("取消理由不能为空", toast());
        assertFalse(cancel.isFinishing());
        assertEquals(1, status(id));

        tags.getChildAt(0).performClick();
        ((EditText) cancel.findViewById(R.id.etReason)).setText("临时有事");
        cancel.findViewById(R.id.cancelOrder).performClick();
        assertTrue(Screens.waitFor(cancel::isFinishing));
        assertEquals("取消成功", toast());
        // Cancelling also finishes the order screen that started the cancel screen, and the server
        // records status 45.
        assertTrue("the order screen closes too", screen.isFinishing());
        assertEquals(45, status(id));
    }

    @Test
    public void paysThenRatesTheDriverWithStarsTagsAndAComment() throws Exception {
        Await.login();
        long id = Await.order(null);
        Await.driveTo(id, 30);
        OrderActivity screen = open(id);
        assertTrue(shows(screen, R.id.status, "待支付"));

        screen.findViewById(R.id.pay).performClick();
        // The click starts PayActivity for a result; the request is read from the shadow and the
        // screen built from its intent with open.
        ShadowActivity.IntentForResult payment = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), payment.intent.getComponent().getClassName());
        PayActivity pay = open(payment.intent);
        pay.findViewById(com.garvoza.client.pay.R.id.payBalance).performClick();
        pay.findViewById(com.garvoza.client.pay.R.id.payButton).performClick();
        assertTrue(Screens.waitFor(pay::isFinishing));
        // Robolectric does not deliver results on its own, so the payment screen's result code and
        // intent are handed back by hand; only then does the order screen move to the rating
        // status.
        shadowOf(screen).receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(shows(screen, R.id.status, "待评价"));

        screen.findViewById(R.id.evaluate).performClick();
        // The rating dialog is added as a fragment tagged "evaluate"; the short idle lets that
        // transaction run before the lookup.
        Screens.idleFor(100);
        EvaluateDialog rate = (EvaluateDialog) screen.getSupportFragmentManager().findFragmentByTag("evaluate");
        RecyclerView tags = rate.getView().findViewById(R.id.rv);
        // The tag list first holds the two tags for five stars; setting four stars changes the
        // caption and replaces the tags, whose first row becomes the one clicked below.
        assertTrue("the five-star tags", Screens.waitFor(() -> tags.getAdapter().getItemCount() == 2));
        ((RatingBar) rate.getView().findViewById(R.id.evaluation)).setStarMark(4);
        assertEquals("比较满意", text(rate.getView(), R.id.evaluationText));
        assertTrue("the four-star tags", Screens.waitFor(() -> tags.getChildCount() == 2
                && "准时到达".equals(((TextView) tags.getChildAt(0)).getText().toString())));
        tags.getChildAt(0).performClick();
        ((EditText) rate.getView().findViewById(R.id.etOther)).setText("很好");
        rate.getView().findViewById(R.id.commit).performClick();
        // After commit a hint is shown, and within the next 1.5 seconds the dialog removes itself.
        assertTrue(Screens.waitFor(() -> rate.getView().findViewById(R.id.rateHint).isShown()));
        Screens.idleFor(1500);
        assertFalse(rate.isAdded());
        assertTrue(shows(screen, R.id.status, "已完成"));
        // The rated line joins the star count, the chosen tag and the comment with spaces.
        assertEquals("已评价4星 准时到达 很好", text(screen, R.id.rated));
    }
}
