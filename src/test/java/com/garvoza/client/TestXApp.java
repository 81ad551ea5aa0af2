package com.garvoza.client;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.lib.app.XApp;

/**
 * The application of every test (robolectric.properties): XApp, after ARouter's static state,
 * which outlives one test in the JVM, is reset so ARouter.init takes this test's application.
 */
public class TestXApp extends XApp {

    @Override
    public void onCreate() {
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notInitYet) {
            // first test of the JVM
        }
        super.onCreate();
    }
}
