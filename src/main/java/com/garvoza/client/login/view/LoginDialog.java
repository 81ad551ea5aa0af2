/*
 * Starts LoginActivity for a result from a given activity. Builder collects the activity and the
 * request code, and create copies them into a LoginDialog whose fields are final. Each show call
 * starts a new activity. Calling request is optional; without it the request code stays 0.
 */
package com.garvoza.client.login.view;

import android.app.Activity;
import android.content.Intent;

import com.garvoza.client.login.activity.LoginActivity;

/**
 * Opens the login window over the calling activity; on success the caller's onActivityResult gets
 * the request code with RESULT_OK.
 */
public class LoginDialog {

    private final Activity activity;
    private final int requestCode;

    private LoginDialog(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
    }

    public void show() {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static class Builder {
        private final Activity activity;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder request(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public LoginDialog create() {
            return new LoginDialog(this);
        }
    }
}
