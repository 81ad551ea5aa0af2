/*
 * Frame holding a notice bar whose visibility it animates, with mOpen as the only record of the
 * wanted state. open and close ignore repeated calls, so an animation starts only on a real
 * change. close hides the bar only when its slide-out ends and the bar is still meant to be
 * closed, which lets an open during the slide-out win.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvoza.client.lib.R;

/**
 * Notice bar: open() slides the bar with the latest notice in, close() slides it out. The view's
 * own visibility stays with the page, so a hidden page keeps an opened bar for later.
 */
public class MsgView extends FrameLayout {

    private final View mBar;
    private final TextView mTextView;
    private boolean mOpen;

    public MsgView(@NonNull Context context) {
        this(context, null);
    }

    public MsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lib_layout_msg, this, true);
        mBar = findViewById(R.id.lib_msg_bar);
        mTextView = findViewById(R.id.lib_msg_text);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void open() {
        if (mOpen) {
            return;
        }
        mOpen = true;
        // Cancels a slide-out still running before the slide-in starts; the end listener checks
        // mOpen, so it will not hide the bar again.
        mBar.clearAnimation();
        // The bar is GONE after an earlier close, so it is shown before the animation starts.
        mBar.setVisibility(VISIBLE);
        mBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lib_msg_in));
    }

    public void close() {
        if (!mOpen) {
            return;
        }
        // Cleared before the animation starts, so an open() during it sees the bar as closed and
        // runs its own slide-in.
        mOpen = false;
        // A new animation and listener are made for each close.
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.lib_msg_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // an open() during the animation keeps the bar
                if (!mOpen) {
                    mBar.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The bar stays visible while it slides out; GONE is set only when the animation ends.
        mBar.startAnimation(out);
    }
}
