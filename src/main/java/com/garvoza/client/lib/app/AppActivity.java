package com.garvoza.client.lib.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens; XApp puts every activity on the ActivityManager stack.
 */
public class AppActivity extends AppCompatActivity {
}
