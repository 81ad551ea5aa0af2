/*
 * Runs the invoice flow end to end under Robolectric. Two paid trips are created through the
 * server and the app's APIs, and the wallet's invoice entry then leads through the category, trip
 * selection, the request form and the history list. The amount of the one trip left ticked is
 * carried forward and compared with what the server records and with what the history shows. Last,
 * a form opened with nothing ticked checks that a refused request keeps the form open.
 */
package com.garvoza.client.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.pay.api.PayApi;
import com.garvoza.client.personal.activity.InvoiceActivity;
import com.garvoza.client.personal.activity.InvoiceHistoryActivity;
import com.garvoza.client.personal.activity.InvoiceListActivity;
import com.garvoza.client.personal.activity.InvoiceMoreActivity;
import com.garvoza.client.personal.activity.InvoiceMsgActivity;
import com.garvoza.client.personal.activity.WalletActivity;
import com.garvoza.client.personal.pojo.InvoiceTravel;
import com.garvoza.client.server.Await;
import com.garvoza.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends ScreenTest {

    @Test
    public void requestsAnInvoiceForChosenTripsAndSeesItInTheHistory() throws Exception {
        // Each pass places an order, advances it four times with distance and time, then pays it
        // from the balance, so that both trips are ready to be listed for invoicing.
        for (int i = 0; i < 2; i++) {
            long id = Await.order(null);
            for (int step = 0; step < 4; step++) StubServer.admin("advance?id=" + id + "&distance=5&time=10");
            PayApi.getInstance().service.payOrder(id, APPCfg.APP_KEY, "balance").blockingFirst();
        }
        click(route("/personal/WalletActivity", WalletActivity.class), R.id.invoice);
        InvoiceActivity categories = started(InvoiceActivity.class);
        RecyclerView rv = categories.findViewById(R.id.rv);
        // The first category row leads to the order list, and the list's intent carries the query
        // type that category stands for.
        assertEquals("代驾", text(row(rv, 0), R.id.category));
        row(rv, 0).performClick();
        InvoiceListActivity orders = started(InvoiceListActivity.class);
        assertEquals("daijia", orders.getIntent().getStringExtra("queryType"));

        RecyclerView list = orders.findViewById(R.id.more);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Rows are read only after both trips have arrived, because the list is filled by an
        // asynchronous server reply.
        waitUntil(() -> adapter.getData().size() == 2);
        // The end place is the destination that Await.order always sends.
        assertEquals("王府井百货大楼", text(row(list, 0), R.id.endPlace));
        CheckBox all = orders.findViewById(R.id.ckAll);
        // Select-all ticks every row, and the tips text starts with the ticked count, here 2.
        all.performClick();
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb)).isChecked());
        assertTrue(text(orders.getWindow().getDecorView(), R.id.tips).startsWith("2个行程"));
        // Unticking row 0 must also clear select-all, and the count drops to 1.
        row(list, 0).performClick();
        assertFalse(all.isChecked());
        assertTrue(text(orders.getWindow().getDecorView(), R.id.tips).startsWith("1个行程"));
        // Row 0 is now unticked, so row 1's money is the whole amount that the request should
        // carry.
        double ticked = ((InvoiceTravel.InvoiceOrder) adapter.getItem(1)).money;

        // a passenger of the second company, so that the request shows whose company it names
        Dao.instance().getPreferences().edit().putLong("member_company_id", 2).commit();
        click(orders, R.id.next);
        InvoiceMsgActivity form = started(InvoiceMsgActivity.class);
        // The remark row opens the extra-information screen, but the rest of the test keeps
        // working on the form behind it.
        click(form, R.id.remark);
        InvoiceMoreActivity more = started(InvoiceMoreActivity.class);
        assertEquals("更多信息", more.getSupportActionBar().getTitle());
        assertEquals(View.GONE, form.findViewById(R.id.paperInfo).getVisibility());
        RadioGroup kind = form.findViewById(R.id.electronicPaper);
        // Choosing the second option, the paper invoice, is what reveals the postal fields that
        // are typed below.
        kind.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.paperInfo).getVisibility());
        type(form, R.id.invoiceTitle, "杭州某某科技有限公司");
        type(form, R.id.identificationNo, "91330100MA0000000X");
        type(form, R.id.email, "fp@example.com");
        type(form, R.id.recipients, "张先生");
        type(form, R.id.recipientsPhone, "13800138000");
        type(form, R.id.detailsAddress, "杭州市西湖区1号");
        click(form, R.id.apply);
        // The request is checked on the server, because the form reports success only through a
        // toast.
        waitUntil(() -> state("invoices").size() == 1);
        JsonObject applied = state("invoices").get(0).getAsJsonObject();
        assertEquals("企业", applied.get("title").getAsString());
        assertEquals("杭州某某科技有限公司", applied.get("title_type").getAsString());
        assertEquals("纸质发票", applied.get("invoices_type").getAsString());
        assertEquals("杭州市西湖区1号", applied.get("address").getAsString());
        // The delta of 0 needs the recorded amount to be exactly the one ticked trip's money.
        assertEquals(ticked, applied.get("invoices_amount").getAsDouble(), 0);
        // Company 2 comes from the preference written just before the form was opened.
        assertEquals(2, applied.get("company_id").getAsLong());
        assertEquals("张先生", applied.get("customer_name").getAsString());
        toastIs("提交成功");
        assertTrue(form.isFinishing());

        click(orders, R.id.history);
        InvoiceHistoryActivity history = started(InvoiceHistoryActivity.class);
        RecyclerView applications = history.findViewById(R.id.more);
        // The history list fills asynchronously, so the test waits for at least one row before it
        // reads it.
        waitUntil(() -> applications.getAdapter().getItemCount() > 0);
        assertEquals(CommonUtil.d2s(ticked), text(row(applications, 0), R.id.applyMoney));

        // with no trip ticked the server refuses the request: told, and the form stays open
        InvoiceMsgActivity none = Robolectric.buildActivity(InvoiceMsgActivity.class).setup().get();
        // This form is built directly with a default intent, so no trips or amount reach it.
        click(none, R.id.apply);
        toastIs("无效金额");
        assertFalse(none.isFinishing());
    }
}
