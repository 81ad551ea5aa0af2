/*
 * Builds the settings screen: it reads the stored company phone once, shows it, and wires each row
 * to open another screen, dial that number or log out. Logging out asks for confirmation first. It
 * then shuts down push, removes the "is_login" preference flag and closes this screen.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.address.activity.CollectionActivity;
import com.garvoza.client.base.activity.HtmlActivity;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.push.XPushManger;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.personal.R;

@Route(path = "/personal/SetupActivity")
public class SetupActivity extends BaseActivity {

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.base_more));
        // The number is null when the key was never stored. The same captured value is both shown
        // and passed to callPhone, so a later change to the preference is not seen while this
        // screen lives.
        String number = Dao.instance().getPreferences().getString("company_phone", null);
        ((TextView)findViewById(R.id.phoneNumb)).setText(number);
        findViewById(R.id.userHelp).setOnClickListener(v -> startActivity(new Intent(this, HelpIndexIndexActivity.class)));
        findViewById(R.id.callPhone).setOnClickListener(v -> callPhone(number));
        findViewById(R.id.us).setOnClickListener(v -> startActivity(new Intent(this, UsActivity.class)));
        findViewById(R.id.ps).setOnClickListener(v -> startActivity(new Intent(this, VerifyActivity.class)));
        findViewById(R.id.suggest).setOnClickListener(v -> startActivity(new Intent(this, SuggestActivity.class)));
        // HtmlActivity is given the page alias "CustomerServiceAgreement" and the title "Service
        // Agreement" as extras, rather than a URL.
        findViewById(R.id.agreement).setOnClickListener(v -> {
            Intent intent = new Intent(this,HtmlActivity.class);
            intent.putExtra("type_alias","CustomerServiceAgreement");
            intent.putExtra("title","服务协议");
            startActivity(intent);
        });
        findViewById(R.id.language).setOnClickListener(v -> startActivity(new Intent(this, LanguageActivity.class)));
        findViewById(R.id.common).setOnClickListener(v -> startActivity(new Intent(this, CollectionActivity.class)));
        findViewById(R.id.loginOut).setOnClickListener(v -> loginOut());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_setup;
    }

    /**
     * Cancel does nothing beyond closing the dialog. Confirm removes only the "is_login" key, so
     * other stored profile values such as "phone" stay in preferences. apply() writes
     * asynchronously, and finish() does not wait for it.
     */
    private void loginOut() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认退出？")
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    XPushManger.getInstance().destroyPush(this);
                    Dao.instance().getPreferencesEditor().remove("is_login").apply();
                    finish();
                })
                .create().show();
    }

    private void callPhone(String number) {
        // With a null or empty stored number, tapping the call row does nothing at all.
        if (TextUtils.isEmpty(number)) return;
        SysUtil.callPhone(this, number);
    }

}
