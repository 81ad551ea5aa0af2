/*
 * Sends user feedback. The user types text while a counter shows its length out of 255, and commit
 * sends it to the feedback service. The request also carries the member's id, company id, name and
 * phone, all read from preferences at send time. The subscription is handed to rxManager, which
 * onDestroy clears.
 */
package com.garvoza.client.personal.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.api.PersonalApi;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class SuggestActivity extends BaseActivity {

    /**
     * Created in initOnCreate; it holds the Disposable of each feedback request until onDestroy.
     */
    private RxManager rxManager;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.p_opinion));
        rxManager = new RxManager();
        final EditText content = findViewById(R.id.etContent);
        // The text is read when the button is tapped, not when the listener is set up.
        findViewById(R.id.commit).setOnClickListener(v -> commit(content.getText().toString()));
        TextView tvNumber = findViewById(R.id.tvNumber);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only updates the display: 12 characters show as "12/255". Locale.CHINESE
                // fixes how the number is formatted.
                tvNumber.setText(String.format(Locale.CHINESE, "%d/255", s.length()));
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_suggest;
    }

    private void commit(String content) {
        // Only null or zero-length text is rejected with an "input is empty" toast; text made only
        // of spaces is still sent.
        if (TextUtils.isEmpty(content)) {
            Toastly.e("输入内容为空");
            return;
        }
        SharedPreferences preferences = Dao.instance().getPreferences();
        // Missing keys fall back to 0 for the two ids and null for name and phone, and these
        // defaults are sent unchanged.
        long companyId = preferences.getLong("member_company_id", 0L);
        long id = preferences.getLong("member_id", 0);
        String name = preferences.getString("name", null);
        String phone = preferences.getString("phone", null);
        PersonalApi.getInstance().service.feedback(phone, id, name,
                companyId, APPCfg.APP_KEY, content, 1)
                .compose(RxSchedulers.ts())
                .subscribe(new BO<BaseRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets onDestroy clear a request that is still
                        // running when the screen closes.
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(BaseRes res) {
                        Toastly.i("提交成功");
                        // Finishes only on success; on error the screen stays open with the text
                        // still typed and the error shown.
                        SuggestActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        // The stack trace is printed and ExceptionUtil turns the throwable into
                        // the toast text.
                        Toastly.e(ExceptionUtil.message(t));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, while the base class teardown has not run yet.
        rxManager.clear();
        super.onDestroy();
    }

}
