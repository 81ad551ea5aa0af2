package com.garvoza.client.lib.widget.toast;

import android.content.Context;

/**
 * Static entry point; e and i show nothing until init has run and when called off the main thread.
 */
public class Toastly {
    /**
     * show an info toast
     */
    public static void i(String text) {
        ToastInstance.getInstance().i(text);
    }

    /**
     * show an error toast
     */
    public static void e(String text) {
        ToastInstance.getInstance().e(text);
    }

    /**
     * must init it in application, or the methods e() and i() will show nothing
     */
    public static void init(Context context) {
        // Only the first init counts, so call it once with any context, ideally from the
        // Application.
        ToastInstance.getInstance().init(context);
    }
}
