/*
 * Shows a dialog of promotional entries at most once per calendar day. The constructor keeps the
 * activity and the entry list. show() returns early for an empty list, then asks isNeedAd, which
 * checks a timestamp in Dao's shared preferences through EM.isNextDay and records the current time
 * when it allows a display. After that, show() builds an AdDialog whose listener loads each page's
 * picture with Glide and opens WebActivity with the entry's url on click.
 */
package com.garvoza.client.base.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.widget.dialog.AdDialog;

import java.util.List;

/**
 * 处理弹出框广告
 */
public class Ader {

    private Activity mActivity;

    private List<Actives.Active> mActives;

    /**
     * Shared by every picture load: center crop, high priority and automatic disk caching.
     */
    private RequestOptions options;


    public Ader(Activity activity, List<Actives.Active> actives) {
        options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        mActivity = activity;
        mActives = actives;
    }

    public void show() {
        if (mActives == null || mActives.isEmpty()) {
            return;
        }

        // isNeedAd has a side effect: when it returns true it stores the current time, so a later
        // call on the same day returns false.
        if (!isNeedAd()) {
            return;
        }

        AdDialog dialog = new AdDialog(mActivity, mActives);
        dialog.setOnSwitchListener(new AdDialog.OnAdListener() {
            @Override
            public void onSwitch(int position, AppCompatImageView imageView) {
                // position is used directly as an index into mActives, so it must lie within the
                // list.
                Actives.Active active = mActives.get(position);
                if (active == null) {
                    return;
                }
                String picUrl;
                // businessImg is preferred and centerImg is the fallback; if both are empty the
                // image view is left unchanged.
                if (!TextUtils.isEmpty(active.businessImg)) {
                    picUrl = active.businessImg;
                } else {
                    picUrl = active.centerImg;
                }
                if (TextUtils.isEmpty(picUrl)) {
                    return;
                }

                // The stored path is appended to APPCfg.HOST_PIC. Transitions are turned off, so
                // the picture appears without a fade.
                Glide.with(mActivity).load(APPCfg.HOST_PIC + picUrl)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().dontTransition())
                        .into(imageView);
            }

            @Override
            public void onClick(int position) {
                Actives.Active active = mActives.get(position);
                if (active == null) {
                    return;
                }

                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("web_title", "活动详情");
                intent.putExtra("web_url", active.url);
                mActivity.startActivity(intent);
            }
        });

        if (mActivity != null) {
            dialog.show();
        }
    }

    private boolean isNeedAd() {
        // Holds the time in milliseconds of the last display; the default 0 means no display was
        // recorded, so the dialog is allowed.
        long last = Dao.instance().getPreferences().getLong("active_lastTime", 0L);
        boolean isNeed = true;
        if (last > 0) {
            if (!EM.isNextDay(last)) {
                isNeed = false;
            }
        }

        if (isNeed) {
            SharedPreferences.Editor editor = Dao.instance().getPreferencesEditor();
            long now = System.currentTimeMillis();
            editor.putLong("active_lastTime", now);
            editor.apply();
        }

        return isNeed;
    }
}
