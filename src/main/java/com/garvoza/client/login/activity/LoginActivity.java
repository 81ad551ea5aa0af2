/*
 * Hosts the login flow in a full-width window whose switcher shows one of five views, starting
 * with the phone view. Each view's buttons only forward their input to the presenter. The
 * presenter moves the screen by calling back showView, clearCode, refreshCode, downTime and
 * loginSucceed. Input fields are looked up the first time their view is shown, so any method that
 * touches them relies on the presenter having shown that view first. onDestroy stops the resend
 * timer and the presenter.
 */
package com.garvoza.client.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.address.adapter.StateAdapter;
import com.garvoza.client.lib.rxmvp.MVPActivity;
import com.garvoza.client.lib.widget.XViewSwitcher;
import com.garvoza.client.lib.widget.verifycode.CodeView;
import com.garvoza.client.login.R;
import com.garvoza.client.login.contract.LoginContract;
import com.garvoza.client.login.model.LoginModel;
import com.garvoza.client.login.presenter.LoginPresenter;
import com.garvoza.client.personal.decoration.TravelDecoration;

/**
 * The login window LoginDialog opens: a dialog-styled screen whose switcher shows one of the
 * contract's five views at a time.
 */
public class LoginActivity extends MVPActivity<LoginPresenter, LoginModel> implements LoginContract.LView {

    private XViewSwitcher switcher;
    private EditText etSms;
    private EditText etPic;
    private EditText etSetPs;
    private EditText etPs;
    private TextView tvCount;
    private CodeView codeView;
    private CountDownTimer downTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // The width fills the screen and the height follows the content of the shown view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switcher = findViewById(R.id.switcher);
        // Registers each layout under its contract index; showView passes the same indexes to the
        // switcher.
        switcher.addTagView(LoginContract.VIEW_PHONE, R.layout.login_view_phone);
        switcher.addTagView(LoginContract.VIEW_SMS_CODE, R.layout.login_view_sms);
        switcher.addTagView(LoginContract.VIEW_PIC_CODE, R.layout.login_view_pic);
        switcher.addTagView(LoginContract.VIEW_SET_PS, R.layout.login_view_set_ps);
        switcher.addTagView(LoginContract.VIEW_INPUT_PS, R.layout.login_view_input_ps);
        showView(LoginContract.VIEW_PHONE);
    }

    @Override
    public void showView(int index) {
        // The switcher returns the view now visible, and this view's widgets are looked up inside
        // it.
        View view = switcher.showView(index);
        // Each view is inflated once; its listeners are set the first time it shows.
        if (view.getTag() != null) return;
        // The tag marks the view as bound. Returning to the phone view therefore does not create a
        // second StateAdapter or stack a second TravelDecoration on the list.
        view.setTag(index);
        switch (index) {
            case LoginContract.VIEW_PHONE:
                bindPhone(view);
                break;
            case LoginContract.VIEW_SMS_CODE:
                etSms = view.findViewById(R.id.etSms);
                tvCount = view.findViewById(R.id.count);
                // The countdown label doubles as the resend button; downTime makes it unclickable
                // until the timer ends.
                tvCount.setOnClickListener(v -> mPresenter.getSmsCode());
                view.findViewById(R.id.smsNext).setOnClickListener(v ->
                        mPresenter.checkSmsCode(etSms.getText().toString()));
                break;
            case LoginContract.VIEW_PIC_CODE:
                etPic = view.findViewById(R.id.etPic);
                codeView = view.findViewById(R.id.codeView);
                codeView.setOnClickListener(v -> mPresenter.getPicCode());
                view.findViewById(R.id.picNext).setOnClickListener(v ->
                        mPresenter.checkPicCode(etPic.getText().toString()));
                break;
            case LoginContract.VIEW_SET_PS:
                etSetPs = view.findViewById(R.id.etSetPs);
                view.findViewById(R.id.ensure).setOnClickListener(v ->
                        mPresenter.registerAndModify(etSetPs.getText().toString()));
                break;
            case LoginContract.VIEW_INPUT_PS:
                etPs = view.findViewById(R.id.etPs);
                view.findViewById(R.id.login).setOnClickListener(v ->
                        mPresenter.login(etPs.getText().toString()));
                // Asking for an SMS code from the password view leads to the SMS view and then the
                // set-password view, the same path a new member takes.
                view.findViewById(R.id.smsLogin).setOnClickListener(v -> mPresenter.getSmsCode());
                break;
        }
    }

    private void bindPhone(View view) {
        EditText etPhone = view.findViewById(R.id.etPhone);
        TextView tvState = view.findViewById(R.id.state);
        RecyclerView stateList = view.findViewById(R.id.stateList);
        StateAdapter adapter = new StateAdapter();
        // Choosing a state stores its name in the presenter, shows the code and name on the label,
        // and closes the list.
        adapter.setOnItemClickListener(nation -> {
            mPresenter.setStateName(nation.getName());
            tvState.setText(getString(R.string.login_state, nation.getAdCode(), nation.getName()));
            stateList.setVisibility(View.GONE);
        });
        stateList.setLayoutManager(new LinearLayoutManager(this));
        stateList.addItemDecoration(new TravelDecoration(this, 20));
        stateList.setAdapter(adapter);
        // The state label toggles the list between shown and gone.
        tvState.setOnClickListener(v -> stateList.setVisibility(
                stateList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        view.findViewById(R.id.phoneNext).setOnClickListener(v ->
                mPresenter.checkUser(etPhone.getText().toString()));
    }

    @Override
    public void clearCode(int index) {
        // Fields are null for views that were never shown, and VIEW_PHONE has no case, so those
        // indexes clear nothing.
        EditText editText = null;
        switch (index) {
            case LoginContract.VIEW_SMS_CODE:
                editText = etSms;
                break;
            case LoginContract.VIEW_PIC_CODE:
                editText = etPic;
                break;
            case LoginContract.VIEW_SET_PS:
                editText = etSetPs;
                break;
            case LoginContract.VIEW_INPUT_PS:
                editText = etPs;
                break;
        }
        if (editText != null) editText.setText("");
    }

    /**
     * Draws the picture code's characters.
     */
    @Override
    public void refreshCode(String code) {
        // codeView is already bound here because the presenter shows the picture view before it
        // calls this.
        codeView.setCode(code);
    }

    /**
     * Counts down the seconds before another SMS code may be requested.
     */
    @Override
    public void downTime(long time) {
        // Cancelling the old timer first keeps two timers from writing to the same label after a
        // resend.
        if (downTimer != null) downTimer.cancel();
        tvCount.setClickable(false);
        // Seconds become milliseconds, with one tick per second. The label shows the remaining
        // milliseconds divided by 1000 and truncated, so 59,400 ms shows 59.
        downTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCount.setText(getString(R.string.login_resend_in, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvCount.setClickable(true);
                tvCount.setText(R.string.login_resend);
            }
        }.start();
    }

    @Override
    public void loginSucceed() {
        // The caller reads a result only when it comes with an intent.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it cannot call back into the views of a destroyed activity.
        if (downTimer != null) downTimer.cancel();
        if (mPresenter != null) mPresenter.onDestroy();
        super.onDestroy();
    }
}
