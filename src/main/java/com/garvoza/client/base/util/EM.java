/*
 * Static helpers shared across the app with no state of their own. They read the login flag and
 * language from Dao's shared preferences, create fragments by reflection, and show or hide
 * fragments in transactions. They also run small vertical bounce animations, offer permission
 * snackbars, and compare calendar days; Ader uses that comparison to limit its dialog to once a
 * day.
 */
package com.garvoza.client.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.utils.SysUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 常用方法
 */
public class EM {
    /**
     * 检查是否登录
     * @return boolean
     */
    public static boolean isLogin() {
        // Returns false when "is_login" was never stored.
        return Dao.instance().getPreferences().getBoolean("is_login", false);
    }

    /**
     *
     * @param classPath 类路径
     * @return 一个Fragment
     */
    public static BaseFragment newInstanceFragment(String classPath) {
        if (TextUtils.isEmpty(classPath)){
            return null;
        }

        BaseFragment baseFragment = null;
        try {
            // The class needs a public no-argument constructor. Any of the three caught exceptions
            // is printed and null is returned; a class that is not a BaseFragment throws
            // ClassCastException, which is not caught here.
            baseFragment = (BaseFragment) Class.forName(classPath).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return baseFragment;
    }

    /**
     * 在FragmentManager中切换不同的Fragment
     *
     * @param containerViewId   对应的layout容器ID
     * @param tag               标记,为了找回已添加对应Fragment的引用
     * @param fragmentManager   fragment管理器
     * @param currentFragment   当前已显示的fragment
     * @param newFragment       将要显示的fragment
     */
    private BaseFragment switchFragment(int containerViewId, String tag, FragmentManager fragmentManager,
                                        BaseFragment currentFragment, BaseFragment newFragment){
        if (fragmentManager == null || newFragment == null || currentFragment == null) {
            return currentFragment;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An added fragment is only shown again. Otherwise it is added under tag so it can be
        // found later by that tag. currentFragment stays added but hidden, so its state is kept.
        if (newFragment.isAdded()) {
            transaction.hide(currentFragment).show(newFragment);
        }
        else {
            transaction.hide(currentFragment).add(containerViewId, newFragment, tag);
        }
        transaction.commit();

        return newFragment;
    }

    public static BaseFragment showFirstFragment(int containerViewId, String tag, FragmentManager fragmentManager,
                                                 BaseFragment currentFragment, BaseFragment newFragment) {
        if (newFragment == null) {
            return currentFragment;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On first display the new fragment is only added and nothing is hidden; if it was already
        // added, currentFragment is hidden and the new one shown.
        if (newFragment.isAdded()) {
            transaction.hide(currentFragment).show(newFragment);
        } else {
            transaction.add(containerViewId, newFragment, tag);
        }
        transaction.commit();

        return newFragment;
    }

    /**
     * 向下动画
     * @param view 执行动画的view
     */
    public static void downAnimation(View view) {
        // Moves the view from 16 px above its place back down to rest; upAnimation does the
        // reverse.
        jumpAnimation(-16.0f, 0f, 400L, view);
    }

    /**
     * 向上动画
     * @param view 执行动画的view
     */
    public static void upAnimation(View view) {
        jumpAnimation(0f, -16.0f, 400L, view);
    }

    /**
     * 跳动动画
     * @param fromy         起始Y偏移
     * @param toy           结束Y偏移
     * @param durationMillis 动画时长
     * @param view          执行动画的view
     */
    private static void jumpAnimation(float fromy, float toy, long durationMillis, View view) {
        if (view == null) {
            return;
        }

        // Only Y changes. The overshoot interpolator carries the view past the target before it
        // settles. fillAfter keeps the view drawn at the end offset, so after upAnimation it stays
        // 16 px up until downAnimation runs.
        TranslateAnimation trans = new TranslateAnimation(0.0f, 0.0f, fromy, toy);
        trans.setInterpolator(new OvershootInterpolator());
        trans.setDuration(durationMillis);
        trans.setFillAfter(true);
        view.startAnimation(trans);
    }

    /**
     * 权限被拒绝时提示前往设置中心
     * @param activity 发起请求的Activity
     * @param parent   SnackBar的父级View
     */
    public static void handleDenied(final Activity activity, View parent){
        if (parent == null || activity == null) {
            return;
        }

        // The indefinite snackbar stays until it is dismissed or the action runs; the action opens
        // the app's system settings page through SysUtil.
        Snackbar.make(parent, "需要的权限以被拒绝,前往设置中心打开", Snackbar.LENGTH_INDEFINITE)
                .setAction("确认", v -> SysUtil.toAppSetting(activity))
                .show();
    }

    /**
     * 重新发起权限请求
     * @param activity  发起请求的对象
     * @param parent    父级View
     * @param permission 待请求的权限组
     * @param requestCode   请求码
     */
    public static void handleRationale(final android.app.Activity activity, View parent, String[] permission, int requestCode) {
        if (parent == null || activity == null) {
            return;
        }

        // The action requests the same permissions with the same requestCode, so the result
        // returns to the activity's permission callback.
        Snackbar.make(parent, "为了正常使用,请您授予必要的权限", Snackbar.LENGTH_INDEFINITE)
                .setAction("确认", v ->  ActivityCompat.requestPermissions(activity, permission, requestCode))
                .show();
    }

    /**
     * 读取保存的language来设置Configuration.locale
     * @param context Context
     */
    public static void loadLanguage(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // The default is "zh". An unrecognized value leaves the current locale in place, but the
        // configuration is still applied.
        String language = Dao.instance().getPreferences().getString("language", "zh");
        switch (language) {
            case "zh":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;

            case "zh-tw":
                config.locale = Locale.TAIWAN;
                break;

            default:

                break;
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * Builds midnight at the start of the day after lastTime, in the default time zone, and
     * returns true only when now is after it. For example, lastTime at 23:30 gives a boundary of
     * 00:00:00 next day, so a check at 00:10 returns true but one at 23:50 the same day returns
     * false.
     */
    public static boolean isNextDay(long lastTime){
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(date);

        date = new Date(lastTime);
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(date);
        lastCalendar.set(Calendar.YEAR, lastCalendar.get(Calendar.YEAR));
        lastCalendar.set(Calendar.MONTH, lastCalendar.get(Calendar.MONTH));
        // YEAR and MONTH are reset to their own values. DATE + 1 on a month's last day rolls over
        // through the lenient calendar, e.g. Jan 31 becomes Feb 1.
        lastCalendar.set(Calendar.DATE, lastCalendar.get(Calendar.DATE) + 1);
        lastCalendar.set(Calendar.HOUR_OF_DAY, 0);
        lastCalendar.set(Calendar.MINUTE, 0);
        lastCalendar.set(Calendar.SECOND, 0);

        return nowCalendar.after(lastCalendar);
    }
}
