/*
 * Lets a logged-in member set a new password and then forces a fresh login. The input is limited
 * to 6–16 characters, both by enabling the button and by checking again on click. resetPs then
 * encrypts the text with AesUtil and sends it with the stored member id and version through
 * PersonalApi. On success the login flag is cleared, this screen and SetupActivity close, and an
 * XLoginEvent is posted on EventBus. The request's Disposable is kept in rxManager and released in
 * onDestroy.
 */
package com.garvoza.client.personal.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.event.XLoginEvent;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.security.AesUtil;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.api.PersonalApi;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class PSActivity extends BaseActivity {

    /**
     * Holds the subscriptions of requests started here so they can be disposed along with the
     * activity.
     */
    private final RxManager rxManager = new RxManager();

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_ps;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_set_ps));

        EditText etPs = findViewById(R.id.etPs);
        Button ensure = findViewById(R.id.ensure);

        ensure.setOnClickListener(v -> {
            String ps = etPs.getText().toString();
            // Rejects anything outside 6 to 16 characters even if the button is enabled: 5
            // characters are rejected, 6 and 16 are accepted, and 17 is rejected.
            if (TextUtils.isEmpty(ps) || ps.length() < 6 || ps.length() > 16) {
                Toastly.e("密码由6-16位英文字母，数字或字符组成");
                return;
            }
            resetPs(etPs.getText().toString());
        });

        etPs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ps = s.toString();
                ensure.setEnabled(!TextUtils.isEmpty(ps) && ps.length() >= 6 && ps.length() <= 16);
            }
        });
    }


    private void resetPs(String ps) {
        if (TextUtils.isEmpty(ps)) {
            Toastly.e(getString(R.string.p_error_ps));
            return;
        }
        SharedPreferences sp = Dao.instance().getPreferences();
        // Missing preferences fall back to id 0 and version 0, and those values are still sent.
        long id = sp.getLong("member_id", 0);
        int version = sp.getInt("member_version", 0);

        // The plain password is not sent; it is first encrypted with AesUtil and a constant key
        // string.
        String enc_ps = AesUtil.aesEncrypt(ps, "aaaaaaaaaaaaaaaa");

        PersonalApi.getInstance().service.resetPs(id, APPCfg.APP_KEY, version, enc_ps)
                .compose(RxSchedulers.ts())
                .subscribe(new BO<BaseRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(BaseRes res) {
                        Toastly.i("重置成功，请重新登录");
                        // is_login is removed before XLoginEvent is posted, so the flag is already
                        // gone when the event goes out.
                        Dao.instance().getPreferencesEditor().remove("is_login").apply();
                        ActivityManager.getInstance().finishActivity(SetupActivity.class);
                        PSActivity.this.finish();

                        EventBus.getDefault().post(new XLoginEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toastly.e(ExceptionUtil.message(e));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending reset from calling back into a finished
        // activity.
        rxManager.clear();
        super.onDestroy();
    }
}
