/*
 * Binds a coupon to the member id stored in preferences. The user types a code and a 14-character
 * key that the key watcher formats as groups of four separated by dashes. The watchers on both
 * fields enable the button only when the code is non-empty and the key has 14 characters.
 * bindCoupon sends the key without dashes, and rxManager holds the request so onDestroy can
 * dispose it; success returns RESULT_OK and closes the screen.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.LoadingButton;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.api.PersonalApi;

import io.reactivex.disposables.Disposable;

public class BindActivity extends BaseActivity {
    private RxManager rxManager;
    private EditText etKey, etCode;
    private LoadingButton loadingButton;
    /**
     * Read once from the member_id preference, defaulting to 0 when absent.
     */
    private long passengerId;

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_bind;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.p_bind_coupon));
        rxManager = new RxManager();
        passengerId = Dao.instance().getPreferences().getLong("member_id", 0);
        etKey = findViewById(R.id.couponKey);
        etCode = findViewById(R.id.couponCode);

        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Typing the fourth character turns "1234" into "1234-", and typing the ninth turns
            // "1234-5678" into "1234-5678-". When a deletion leaves 4 or 9 characters (before >
            // 0), the text is cut to 3 or 8, so deleting the dash from "1234-" leaves "123".
            // setText fires this watcher again, but the new length of 3, 5, 8 or 10 matches
            // neither branch, so it stops there.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (text.length() == 4) {
                    if (before == 0) {
                        text = text + "-";
                    } else {
                        text = text.substring(0, 3);
                    }
                    etKey.setText(text);
                    // Keeps the cursor at the end after setText replaces the content.
                    etKey.setSelection(text.length());
                } else if (text.length() == 9) {
                    if (before == 0) {
                        text = text + "-";
                    } else {
                        text = text.substring(0, 8);
                    }
                    etKey.setText(text);
                    etKey.setSelection(text.length());
                }
            }

            // Re-checks both fields after every key edit; a full key looks like "1234-5678-9012".
            @Override
            public void afterTextChanged(Editable s) {
                String code = etCode.getText().toString();
                String key = etKey.getText().toString();
                boolean enableSubmit = !TextUtils.isEmpty(code) && !TextUtils.isEmpty(key) && key.length() == 14;
                loadingButton.setEnabled(enableSubmit);
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Repeats the key field's check, so an edit in either field updates the button.
            @Override
            public void afterTextChanged(Editable s) {
                String code = etCode.getText().toString();
                String key = etKey.getText().toString();
                boolean enableSubmit = !TextUtils.isEmpty(code) && !TextUtils.isEmpty(key) && key.length() == 14;
                loadingButton.setEnabled(enableSubmit);
            }
        });

        // Must be assigned before any text change reaches the watchers above, which call it.
        loadingButton = findViewById(R.id.bind);
        loadingButton.setOnClickListener(v -> bindCoupon());
    }

    /**
     * Stops with an error toast when either field is empty; otherwise shows the loading state and
     * sends the key without dashes, so "1234-5678-9012" becomes "123456789012".
     */
    private void bindCoupon() {
        String code = etCode.getText().toString();
        String key = etKey.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toastly.e("优惠券号错误");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            Toastly.e("优惠券密码错误");
            return;
        }
        loadingButton.setStatus(LoadingButton.STATUS_LOADING);
        PersonalApi.getInstance().service
                .bindCoupon(passengerId, code, key.replace("-", ""), APPCfg.APP_KEY)
                .compose(RxSchedulers.ts())
                .subscribe(new BO<BaseRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable lets rxManager.clear() in onDestroy dispose
                        // of a request still in flight.
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(BaseRes res) {
                        loadingButton.setStatus(LoadingButton.STATUS_NORMAL);
                        Toastly.i("绑定成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    // Each known code from ExceptionUtil picks its own toast, and any other code
                    // gets the generic failure toast; the button returns to normal so the user can
                    // retry.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        int code = ExceptionUtil.getCode(e);
                        if (code == 31005) {
                            Toastly.e("该优惠券已绑定，领取失败");
                        } else if (code == 31006) {
                            Toastly.e("该优惠券已达上限");
                        } else if (code == 20046) {
                            Toastly.e("密码错误");
                        } else {
                            Toastly.e("绑定失败");
                        }
                        loadingButton.setStatus(LoadingButton.STATUS_NORMAL);
                    }

                });

    }

    @Override
    protected void onDestroy() {
        if (rxManager != null) {
            rxManager.clear();
        }
        super.onDestroy();
    }

}
