/*
 * Collects invoice details and submits them: electronic or paper, company or personal title, tax
 * number, content, contact and mailing fields. initOnCreate creates the InvoiceRequest, fixes its
 * order type, reads the amount sent from the list screen, then wires the views. The apply button
 * copies the fields into that request in setParm and hands it to the presenter, whose applySuccess
 * shows a message and closes the screen. Choosing the electronic radio hides the paper and pay
 * blocks, and any other choice shows them.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.InvoiceMsgContract;
import com.garvoza.client.personal.model.InvoiceMsgModel;
import com.garvoza.client.personal.pojo.InvoiceRequest;
import com.garvoza.client.personal.presenter.InvoiceMsgPresenter;

public class InvoiceMsgActivity extends BaseActivity implements InvoiceMsgContract.IMCView {
    private InvoiceMsgContract.IMCPresenter mPresenter;
    private RadioGroup electronicPaper;
    private View paperInfo;
    private TextView remark;
    private TextView content;
    private EditText email;
    private EditText recipients;
    private EditText recipientsPhone;
    private RadioButton rbCompany;
    private EditText detailsAddress;
    private EditText identificationNo;
    private EditText etTitle;
    private View invoicePay;
    /**
     * One request object lasts for the whole screen; each apply rewrites the fields setParm covers
     * from the current views before sending.
     */
    private InvoiceRequest parm;
    /**
     * The total of the orders ticked on the list screen. String.valueOf turns 100 into "100.0".
     */
    private double invoiceMoney;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_invoice));
        parm = new InvoiceRequest();
        parm.setOrderType("代驾费用");
        // A missing extra gives 0, which is then sent as "0.0".
        invoiceMoney = getIntent().getDoubleExtra("invoiceMoney", 0);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_invoice_msg;
    }

    @Override
    public void applySuccess() {
        Toastly.i("提交成功");
        finish();
    }

    private void initViews() {
        paperInfo = findViewById(R.id.paperInfo);
        invoicePay = findViewById(R.id.invoicePay);
        rbCompany = findViewById(R.id.company);
        etTitle = findViewById(R.id.invoiceTitle);
        identificationNo = findViewById(R.id.identificationNo);
        content = findViewById(R.id.content);
        email = findViewById(R.id.email);
        recipients = findViewById(R.id.recipients);
        recipientsPhone = findViewById(R.id.recipientsPhone);
        detailsAddress = findViewById(R.id.detailsAddress);
        electronicPaper = findViewById(R.id.electronicPaper);
        // Only visibility changes: hidden paper fields keep their text, and setParm still copies
        // it into the request.
        electronicPaper.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.electronic) {
                paperInfo.setVisibility(View.GONE);
                invoicePay.setVisibility(View.GONE);
            } else {
                paperInfo.setVisibility(View.VISIBLE);
                invoicePay.setVisibility(View.VISIBLE);
            }
        });
        remark = findViewById(R.id.remark);
        remark.setOnClickListener(view -> {
            // Opened with startActivity, so nothing returns from that screen to this form.
            startActivity(new Intent(InvoiceMsgActivity.this, InvoiceMoreActivity.class));
        });
        findViewById(R.id.apply).setOnClickListener(view -> {
            // setParm must run first so the request matches what is on screen at the moment of the
            // tap.
            setParm();
            mPresenter.apply(parm);
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new InvoiceMsgPresenter();
        mPresenter.setMV(new InvoiceMsgModel(), this);
        return mPresenter;
    }


    private void setParm() {
        // Any checked id other than electronic, including no choice at all (-1), counts as paper.
        if (electronicPaper.getCheckedRadioButtonId() == R.id.electronic) {
            parm.setInvoicesType("电子发票");
        } else {
            parm.setInvoicesType("纸质发票");
        }
        // In the same way, anything other than the company button being checked counts as
        // personal.
        if (rbCompany.isChecked()) {
            parm.setTitle("企业");
        } else {
            parm.setTitle("个人");
        }
        parm.setTitleType(etTitle.getText().toString());
        parm.setTaxpayerNumber(identificationNo.getText().toString());
        parm.setInvoicesMemo(content.getText().toString());
        // The amount cannot be edited here; it always comes from invoiceMoney.
        parm.setInvoicesAmount(String.valueOf(invoiceMoney));
        parm.setEmail(email.getText().toString());
        parm.setRecipients(recipients.getText().toString());
        parm.setRecipientsPhone(recipientsPhone.getText().toString());
        parm.setAddress(detailsAddress.getText().toString());
    }
}
