/*
 * Frame that inflates a text and a progress bar and acts as one button with two states. setStatus
 * switches which child shows and stores the state that performClick checks, so clicks are dropped
 * while loading. The text comes from android:text in XML or from setText, and the enabled state is
 * passed on to the text view as well.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvoza.client.lib.R;

/**
 * A button that can wait: status 1 shows a spinner in place of its text and ignores clicks,
 * status 2 is the normal button.
 */
public class LoadingButton extends FrameLayout {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NORMAL = 2;

    private final TextView mTextView;
    private final ProgressBar mProgressBar;
    private int mStatus = STATUS_NORMAL;

    public LoadingButton(@NonNull Context context) {
        this(context, null);
    }

    public LoadingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true puts the layout's children straight into this frame, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.lib_layout_loading_button, this, true);
        mTextView = findViewById(R.id.lib_lb_text);
        mProgressBar = findViewById(R.id.lib_lb_progress);
        // Read after the children exist, since the text goes into mTextView; recycle hands the
        // array back once the text is taken.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyleAttr, 0);
        mTextView.setText(arr.getText(R.styleable.LoadingButton_android_text));
        arr.recycle();
        // A background from XML or a style is kept; only a view without one gets the library's
        // default.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.lib_btn_bg);
        }
        // A FrameLayout is not clickable by default, so without this touches would never turn into
        // clicks.
        setClickable(true);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * 1 加载中，2 正常
     */
    public void setStatus(int status) {
        // Any value other than 1 shows the normal state.
        mStatus = status;
        boolean loading = status == STATUS_LOADING;
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the text's space, so the button keeps its size while
        // the spinner shows.
        mTextView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }

    @Override
    public boolean performClick() {
        // a click while waiting would send the same request again
        if (mStatus == STATUS_LOADING) {
            // Returning false skips the click listener entirely.
            return false;
        }
        return super.performClick();
    }
}
