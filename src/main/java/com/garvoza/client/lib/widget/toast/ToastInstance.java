/*
 * Keeps one app-wide Toast with a custom icon-and-text layout, built once by init and reused for
 * every message. The error and info calls only swap the text and icon before showing it, and do
 * nothing before init or off the main thread.
 */
package com.garvoza.client.lib.widget.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoza.client.lib.R;

class ToastInstance {
    private Toast toast;
    private Context context;

    private ToastInstance() {}

    static ToastInstance getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @SuppressLint("InflateParams")
    void init(Context context) {
        // Only the first call builds the toast; later calls, even with another context, are
        // ignored. The application context is stored instead of the caller's.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.toast = new Toast(this.context);
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.lib_toast, null);
            this.toast.setView(view);
            this.toast.setDuration(Toast.LENGTH_SHORT);
            this.toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    void e(String text) {
        this.show(text, R.mipmap.lib_e);
    }

    void i(String text) {
        this.show(text, R.mipmap.lib_i);
    }

    private void show(String text, @DrawableRes int iconRes) {
        if (toast == null) return;
        //判断当前是否在UI线程中，如果不是则返回；
        Thread thread = Looper.getMainLooper().getThread();
        // Calls from a background thread are dropped, not posted to the main thread.
        if (thread != Thread.currentThread()) return;
        View view = this.toast.getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.toast_message);
            textView.setText(text);
            ImageView imageView = view.findViewById(R.id.icon);
            imageView.setImageResource(iconRes);
            this.toast.show();
        }
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call, and JVM class initialization makes that happen once.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final ToastInstance INSTANCE = new ToastInstance();
    }
}
