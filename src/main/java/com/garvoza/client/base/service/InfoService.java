/*
 * Background service that, for a logged-in user, runs one-shot network jobs: reporting the device
 * and push id, refreshing the passenger profile, and caching which payment channels are enabled.
 * Callers start it through allTask or putDevice, which set the intent action. onStartCommand
 * records that action, beginTask turns it into one Observable, and handle subscribes to it. A
 * completed run stops the service, an error reruns the same action after ten seconds, and
 * onDestroy clears both disposables and pending retries.
 */
package com.garvoza.client.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.pojo.SysInfo;
import com.garvoza.client.base.util.EM;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.app.XApp;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.DataException;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.login.util.PassengerUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class InfoService extends Service {

    /**
     * Last started action. Retries rerun whatever is stored here, so a later start command changes
     * what a pending retry repeats.
     */
    private String mAction;
    private RxManager rxManager = new RxManager();
    private Handler mHandler = new Handler();

    /** 初始化任务 */
    private static final String ACTION_ALL_TASK = "com.garvoza.client.base.service.action.UPDATE_TASK";
    public static void allTask(Context context) {
        Intent intent = new Intent(context, InfoService.class);
        intent.setAction(ACTION_ALL_TASK);
        context.startService(intent);
    }

    /** 推送设备信息任务 */
    private static final String ACTION_PUT_DEVICE = "com.garvoza.client.base.service.action.UPDATE_DEVICE";
    public static void putDevice(Context context) {
        Intent intent = new Intent(context, InfoService.class);
        intent.setAction(ACTION_PUT_DEVICE);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /** 开始IO任务 */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a login nothing is scheduled and stopSelf is not called on this path.
        if (intent != null && EM.isLogin()) {
            mAction = intent.getAction();
            beginTask(mAction);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void beginTask(String action) {

        if (ACTION_ALL_TASK.equals(action)) {
            // merge subscribes to all three at once. onComplete fires only after every source
            // completes, while the first error from any source cancels the rest and reaches
            // onError, whose retry reruns all three.
            handle(Observable.merge(
                    putDevice(),
                    updateUser(),
                    updateSysInfo()));
        } else if (ACTION_PUT_DEVICE.equals(action)) {
            handle(putDevice());
        }
    }

    /**
     * Counts retries for the life of this service instance. It is never reset, so failures across
     * different actions add up.
     */
    private int errorCount;

    @Override
    public void onDestroy() {
        if (rxManager != null)
            rxManager.clear();
        // A retry still waiting would run on the destroyed service.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 推送设备信息
     */
    private Observable<BaseRes> putDevice() {
        // For example, brand X, model Y and OS 9 give "X Y(系统：9)".
        String phoneInfo = String.format(Locale.CHINESE, "%s %s(系统：%s)",
                SysUtil.getPhoneBrand(),
                SysUtil.getPhoneModel(),
                SysUtil.getBuildVersion());

        String versionInfo = String.format(Locale.CHINESE, "%s(版本号：%s)", SysUtil.getVersionName(XApp.context()), SysUtil.getVersionCode(XApp.context()));

        // member_id falls back to 0 when none is stored; the Alibaba push device id is reported
        // alongside it.
        long member_id = Dao.instance().getPreferences().getLong("member_id", 0);
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();

        return BaseApi.getInstance().service
                .putDevice(phoneInfo, versionInfo, member_id, deviceId, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    /**
     * 更新乘客信息
     */
    private Observable<BaseRes> updateUser() {
        long member_id = Dao.instance().getPreferences().getLong("member_id", 0);

        return BaseApi.getInstance().service
                .updateUserInfo(member_id, APPCfg.APP_KEY)
                .compose(transformerPassenger());
    }

    /**
     * 更新系统配置信息
     */
    private Observable<BaseRes> updateSysInfo() {

        // The map returns the SysInfo itself as a BaseRes, which is what lets this stream be
        // merged with the other two.
        return BaseApi.getInstance().service
                .getSysInfo(APPCfg.APP_KEY)
                .subscribeOn(Schedulers.io())
                .map(new Function<SysInfo, BaseRes>() {
                    @Override
                    public BaseRes apply(SysInfo info) throws Exception {
                        // A null body or any code other than 1 becomes a DataException, sending
                        // the merged stream to onError and its retry.
                        if (info == null) {
                            throw new DataException("数据为空", -999);
                        } else if (info.code != 1) {
                            throw new DataException(info.msg, info.code);
                        } else {
                            SharedPreferences.Editor editor = Dao.instance().getPreferencesEditor();

                            // Each flag is true only if payChannel contains that channel string. A
                            // null payChannel stores all three as false, so a flag left true by an
                            // earlier run is overwritten.
                            boolean aliPay = false, wxPay = false, unionPay = false;

                            if (info.payChannel != null) {
                                aliPay = info.payChannel.contains("CHANNEL_APP_ALI");
                                wxPay = info.payChannel.contains("CHANNEL_APP_WECHAT");
                                unionPay = info.payChannel.contains("CHANNEL_APP_UNION");
                            }

                            editor.putBoolean("aliPay", aliPay);
                            editor.putBoolean("wxPay", wxPay);
                            editor.putBoolean("unionPay", unionPay);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.apply();

                            return info;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void handle(Observable<BaseRes> observable) {
        observable.subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Every subscription's disposable is kept so onDestroy can cancel calls still in
                // flight.
                rxManager.add(d);
            }

            @Override
            public void onNext(BaseRes baseRes) { }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The task reruns 10000 ms after each failure. On the 50th retry it starts the
                // task once more, then stops the service, and onDestroy disposes that last
                // attempt. Roughly 500 s pass if every attempt fails quickly.
                mHandler.postDelayed(() -> {
                    beginTask(mAction);

                    if (++errorCount == 50) {
                        stopSelf();
                    }
                }, 10000);
            }

            @Override
            public void onComplete() {
                // stopSelf without a start id stops the service even if a newer start command
                // arrived meanwhile.
                stopSelf();
            }
        });
    }

    /**
     * Used by updateUser: validates the Passenger response off the main thread and passes on what
     * PassengerUtil.savePassenger returns.
     */
    private ObservableTransformer<Passenger, Passenger> transformerPassenger() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .map(new Function<Passenger, Passenger>() {
                    @Override
                    public Passenger apply(Passenger person) throws Exception {
                        // Three local failures: a null body, a code other than 1, or missing info.
                        // The first and last use code -999, and each becomes a DataException that
                        // triggers the retry.
                        if (person == null) {
                            throw new DataException("数据为空", -999);
                        } else if (person.code != 1) {
                            throw new DataException(person.msg, person.code);
                        } else if (person.info == null) {
                            throw new DataException("客户信息异常", -999);
                        } else {
                            return PassengerUtil.savePassenger(person);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
