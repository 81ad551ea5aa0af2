/*
 * Runs the launch screen: on creation it asks for location, storage and phone-state permissions,
 * and once they are granted it starts an update check whose next and no-version outcomes both call
 * the presenter's locMe. The presenter, built in getPresenter with a SplashModel and this view, is
 * kept in mPresenter for those callbacks. toOtherActivity then either opens MainActivity at once
 * or, when isNeedAd allows, plays a splash GIF with a seven-second countdown on a skip button. The
 * skip click, the GIF listener and the timer can each open MainActivity; skipLock stops the GIF
 * listener after a skip, and onDestroy cancels the timer once the screen is finished.
 */
package com.garvoza.client.base.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.presenter.SplashPresenter;
import com.garvoza.client.base.util.EM;
import com.garvoza.client.base.util.EUpdateUtil;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.update.UpdateHelper;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;

import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@Route(path = "/base/SplashActivity")
public class SplashActivity extends BaseActivity implements SplashContract.View{

    private CountDownTimer downTimer;
    private TextView skipView;
    private GifImageView gifImageView;
    private View rootView;
    private SplashContract.Presenter mPresenter;
    /**
     * Set by the skip click; the GIF loop listener reads it so that a skip already taken does not
     * open MainActivity a second time.
     */
    private boolean skipLock;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        EM.loadLanguage(this);
        rootView=findViewById(R.id.activity_splash);

        skipView = findViewById(R.id.skip);
        //点击跳过
        skipView.setOnClickListener(v -> {
            skipLock = true;
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        });
        gifImageView = findViewById(R.id.gifImv);
        //权限请求
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                // Granting moves the flow on: the update check runs first, and the presenter is
                // reached only from that check's callbacks.
                update();
            }

            @Override
            public void onDenied(int requestCode) {
                // With no grant the screen stays where it is; the indefinite snackbar's action
                // opens the app's settings page so the permissions can be granted there.
                Snackbar.make(rootView,"权限已被拒绝，前往设置中心打开",Snackbar.LENGTH_INDEFINITE)
                        .setAction("前往", view -> SysUtil.toAppSetting(SplashActivity.this)).show();
            }

            @Override
            public void showRationale(String[] permissions, int requestCode) {
                // The action asks again for the same permissions with the same request code, 1.
                Snackbar.make(rootView,"为了正常使用,请您授予必要的权限",Snackbar.LENGTH_INDEFINITE)
                        .setAction("确定", view -> ActivityCompat.requestPermissions(SplashActivity.this,permissions,requestCode)).show();
            }
        },1,Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity_splash;
    }

    @Override
    protected BasePresenter getPresenter() {
        // Kept in mPresenter as well as returned, because the callbacks in update call locMe on
        // it.
        mPresenter = new SplashPresenter();
        mPresenter.setMV(new SplashModel(),this);
        return mPresenter;
    }

    /**
     * 跳转到另一个界面
     */
    @Override
    public synchronized void toOtherActivity(){
        if(isNeedAd()){
            skipView.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.VISIBLE);
            gifImageView.setImageResource(R.drawable.splash_animation);
            GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
            // True means the countdown's finish ends the screen; a GIF of 10 or more frames ends
            // it instead from its own loop listener, so onFinish then does nothing and the timer
            // only drives the skip label.
            boolean animation7s = true;
            if (drawable.getNumberOfFrames() >= 10) {
                animation7s = false;
                drawable.addAnimationListener(loopNumber -> {
                    if(skipLock) return;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                });
            }
            final boolean finalAnimation7s = animation7s;
            downTimer = new CountDownTimer(7000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated: 6500 ms remaining shows "6跳过".
                    skipView.setText(String.format(Locale.CHINESE, "%d跳过", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    if(!finalAnimation7s) return;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            };
            downTimer.start();
        }else{
            gifImageView.setVisibility(View.GONE);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * 判断是否需要显示广告
     * @return bool
     */
    private boolean isNeedAd(){
        // A missing key reads as 0, so on the first launch the splash is always shown and the time
        // is stored.
        long lastTime = Dao.instance().getPreferences().getLong("lastTime",0);
        boolean isNeed = true;
        if(lastTime > 0){
            isNeed = EM.isNextDay(lastTime);
        }
        // The current time is stored only when the splash is shown, so the next check measures
        // from the last showing, not from the last launch.
        if(isNeed){
            SharedPreferences.Editor edit = Dao.instance().getPreferencesEditor();
            edit.putLong("lastTime",System.currentTimeMillis());
            edit.apply();
        }
        return isNeed;
    }

    private void update(){
        new UpdateHelper(this, EUpdateUtil.checkUrl(), new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                mPresenter.locMe();
            }

            @Override
            public void onNoVersion() {
                mPresenter.locMe();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if the GIF path ran; cancelling it keeps onFinish from starting
        // MainActivity after the screen is gone.
        if(downTimer != null){
            downTimer.cancel();
        }
        super.onDestroy();
    }
}
