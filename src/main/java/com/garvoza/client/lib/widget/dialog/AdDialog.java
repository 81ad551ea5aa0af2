/*
 * Dialog with a ViewPager over the ad list, whose elements are only counted here, never read. Each
 * page is an image view inflated fresh in instantiateItem; the listener loads its picture in
 * onSwitch and hears of taps through onClick. mListener is read when a page is made, so pages
 * built before a listener is set got no onSwitch call.
 */
package com.garvoza.client.lib.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvoza.client.lib.R;

import java.util.List;

/**
 * Pages through ads, one picture each. The caller fills each page's image when the page is made
 * and is told which ad was tapped; a tap also closes the dialog, as does the close button.
 */
public class AdDialog extends AppCompatDialog {

    private final List<?> mAds;
    private OnAdListener mListener;

    @SuppressLint("InflateParams")
    public AdDialog(@NonNull Activity activity, List<?> ads) {
        super(activity, R.style.LibDialog);
        // Kept as given; the pager takes its size through getCount.
        mAds = ads;
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_ad, null);
        ViewPager pager = view.findViewById(R.id.lib_ad_pager);
        pager.setAdapter(new AdAdapter());
        view.findViewById(R.id.lib_ad_close).setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    public void setOnSwitchListener(OnAdListener listener) {
        mListener = listener;
    }

    private class AdAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list gives an empty pager instead of failing.
            return mAds == null ? 0 : mAds.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is the test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with the container for its layout params and attached by addView below; the
            // cast needs the layout's root to be an AppCompatImageView.
            AppCompatImageView imageView = (AppCompatImageView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.lib_item_ad, container, false);
            imageView.setOnClickListener(v -> {
                if (mListener != null) {
                    // position is the page index captured when the page was made.
                    mListener.onClick(position);
                }
                dismiss();
            });
            // Added before onSwitch, so the listener gets a view already in the pager.
            container.addView(imageView);
            if (mListener != null) {
                mListener.onSwitch(position, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Nothing is cached, so paging back to a destroyed page inflates it again and calls
            // onSwitch again.
            container.removeView((View) object);
        }
    }

    public interface OnAdListener {
        /**
         * 第position页创建时调用，由调用方加载图片
         */
        void onSwitch(int position, AppCompatImageView imageView);

        void onClick(int position);
    }
}
