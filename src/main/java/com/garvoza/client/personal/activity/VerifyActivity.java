/*
 * Checks the user by SMS code. The user requests a code for the stored phone and country, types it
 * in, and a successful check opens PSActivity and closes this screen. After each successfully sent
 * code, the send text (tvCount) turns into a 120-second countdown, and Next is enabled only for
 * input of 4 or more characters. Both requests go through LoginModel. Their Disposables share
 * rxManager, which onDestroy clears together with the timer.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.login.contract.LoginContract;
import com.garvoza.client.login.model.LoginModel;
import com.garvoza.client.personal.R;

import io.reactivex.disposables.Disposable;

public class VerifyActivity extends BaseActivity {

    private CountDownTimer downTimer;
    private TextView tvCount;
    private Button btnNext;
    private String phone;
    private String country;
    private LoginContract.LModel mModel;
    /**
     * Created with the activity itself, so it exists before any request registers a Disposable.
     */
    private final RxManager rxManager = new RxManager();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar),getString(R.string.p_safe));
        SharedPreferences preferences = Dao.instance().getPreferences();
        // Read once on create; either value may be null and is passed to the model as is.
        phone = preferences.getString("phone", null);
        country = preferences.getString("lbs_country", null);
        mModel = new LoginModel();
        tvCount = findViewById(R.id.count);
        tvCount.setOnClickListener(v -> code());
        btnNext = findViewById(R.id.next);
        final EditText etCode = findViewById(R.id.etCode);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // For example, "123" keeps Next disabled and "1234" enables it; the length is not
                // capped here.
                btnNext.setEnabled(!TextUtils.isEmpty(code)&&code.length()>=4);
            }
        });
        btnNext.setOnClickListener(v-> verifyCode(etCode.getText().toString()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_verify;
    }

    /**
     * The countdown starts only after the server reports a successful send. On error the text
     * stays clickable, so the user can try again at once.
     */
    private void code() {
        mModel.getSmsCode(phone, country)
                .subscribe(new BO<BaseRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(BaseRes res) {
                        Toastly.i("发送成功");
                        countDown();
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        Toastly.e(ExceptionUtil.message(t));
                    }
                });
    }

    private void verifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            Toastly.e("验证码为空");
            return;
        }
        // The literal "sms" is passed as the code type. Reaching onNext means the code was
        // accepted.
        mModel.checkSmsPicCode(phone,country,code,"sms")
                .subscribe(new BO<BaseRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(BaseRes baseRes) {
                        startActivity(new Intent(VerifyActivity.this,PSActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        // Every failure, including a network error, shows the same "wrong code"
                        // toast and leaves this screen open.
                        Toastly.e("验证码错误");
                    }
                });
    }

    private void countDown() {
        // The timer runs 120000 ms and ticks every 1000 ms; with 95000 ms left the text reads
        // "95s" followed by the Chinese for "resend". Clicks are blocked on each tick and allowed
        // again in onFinish.
        downTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCount.setClickable(false);
                tvCount.setText(millisUntilFinished / 1000 + "s" + "重发");
            }

            @Override
            public void onFinish() {
                tvCount.setClickable(true);
                tvCount.setText(R.string.p_get_code);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        rxManager.clear();
        // Cancelling stops onTick and onFinish from touching views after the screen is destroyed.
        if (downTimer != null) downTimer.cancel();
        super.onDestroy();
    }
}
