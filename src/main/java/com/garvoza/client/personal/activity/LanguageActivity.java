/*
 * Lets the user pick between two language codes, "zh" and "zh-tw", stored under the "language"
 * preference. initOnCreate shows the saved choice and then listens for a new pick. changeLanguage
 * saves the pick and restarts the app from SplashActivity after closing every tracked activity.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.personal.R;

public class LanguageActivity extends BaseActivity {

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_choice_language));

        RadioGroup rg = findViewById(R.id.rg);
        RadioButton zh = findViewById(R.id.zh);
        RadioButton zh_tw = findViewById(R.id.zh_tw);

        // Falls back to "zh" when nothing is saved; any other stored value leaves both buttons
        // unchecked.
        String language = Dao.instance().getPreferences().getString("language", "zh");
        switch (language) {
            case "zh":
                zh.setChecked(true);
                break;
            case "zh-tw":
                zh_tw.setChecked(true);
                break;
            default:
        }

        // The listener is registered after the initial setChecked, so restoring the saved choice
        // does not fire changeLanguage and restart the app.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.zh) {
                changeLanguage("zh");
            } else if (checkedId == R.id.zh_tw) {
                changeLanguage("zh-tw");
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_language;
    }

    private void changeLanguage(String language) {
        SharedPreferences.Editor editor = Dao.instance().getPreferencesEditor();
        editor.putString("language", language);
        editor.apply();

        // Closes every activity ActivityManager tracks, then starts SplashActivity so the app
        // comes back up from its entry screen with the new setting.
        ActivityManager.getInstance().finishAllActivity();
        startActivity(new Intent(this, SplashActivity.class));
    }

}
