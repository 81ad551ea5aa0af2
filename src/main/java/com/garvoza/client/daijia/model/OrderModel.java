/*
 * Loads a single order and the track points recorded for it. Track points are cached as a JSON
 * file named after the order id in the app's external files directory. queryPathway reads that
 * file when it exists, and otherwise fetches from the server and writes the result there.
 * existsPoint, readPoint and writeLocal all build the same path, and each returns quietly (false,
 * null or no write) when the directory is unavailable. File errors are printed and swallowed,
 * except that a file which exists but cannot be read surfaces as a DataException.
 */
package com.garvoza.client.daijia.model;

import android.content.Context;
import android.util.Log;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.pojo.OneOrder;
import com.garvoza.client.base.pojo.Pathway;
import com.garvoza.client.daijia.contract.OrderContract;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.app.XApp;
import com.garvoza.client.lib.http.DataException;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class OrderModel implements OrderContract.OModel {

    @Override
    public Observable<OneOrder> findOne(long orderId) {
        return BaseApi.getInstance().service.findOrder(orderId, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<List<Pathway.Point>> queryPathway(long orderId) {
        // Use the locally cached track if present, otherwise fetch it and cache it
        Observable<List<Pathway.Point>> observable;
        // If the file exists but cannot be parsed, readPoint returns null and this path reports a
        // DataException with code -999; the server is not asked instead.
        if (existsPoint(orderId)) {
            observable = Observable.create(e -> {
                List<Pathway.Point> list = readPoint(orderId);
                if (list == null) {
                    e.onError(new DataException("轨迹点异常", -999));
                } else {
                    Log.d("TAG", "从本地获取点");
                    e.onNext(list);
                }
            });
        } else {
            // The fetched points are written to the file before being emitted, so the next call
            // for this order reads them from disk.
            observable = BaseApi.getInstance().service.queryPathway(orderId, APPCfg.APP_KEY)
                    .map(pathway -> {
                        if (pathway != null) {
                            writeLocal(orderId, pathway.gpsPoints);
                            return pathway.gpsPoints;
                        }
                        return null;
                    });
        }
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void writeLocal(long orderId, List<Pathway.Point> points) {
        // Null or empty lists are not cached, so an order with no points is fetched again on the
        // next call.
        if (points == null || points.isEmpty()) {
            return;
        }

        Context context = XApp.context();

        File file;
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; caching is skipped
        // in that case.
        if (root == null || !root.exists()) {
            return;
        }
        BufferedSink sink = null;
        try {
            file = new File(root.getAbsolutePath() + "/" + orderId);

            // The old file is deleted first. If deletion or creation fails, nothing is written,
            // but the fetched points are still emitted to the caller.
            if (file.exists() && !file.delete()) {
                return;
            }

            if (!file.createNewFile()) {
                return;
            }

            sink = Okio.buffer(Okio.sink(file));

            // Stored as JSON text through GsonUtil; readPoint parses it back as a Pathway.Point
            // array.
            sink.writeUtf8(GsonUtil.toJson(points));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered sink; closeQuietly also accepts the null sink left when
            // opening failed.
            Util.closeQuietly(sink);
        }
    }

    private List<Pathway.Point> readPoint(long orderId) {

        File file;
        BufferedSource source = null;
        List<Pathway.Point> points = null;
        File root = XApp.context().getExternalFilesDir(null);
        if (root == null || !root.exists()) {
            return null;
        }
        try {
            file = new File(root.getAbsolutePath() + "/" + orderId);
            if (!file.exists()) {
                return null;
            }

            source = Okio.buffer(Okio.source(file));

            String json = source.readUtf8();

            // Any read or parse exception leaves points null, which queryPathway turns into an
            // error.
            points = GsonUtil.parseToList(json, Pathway.Point[].class);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(source);
        }
        return points;
    }

    /**
     * Checks only that the file is present, not what it contains; readPoint deals with bad
     * content.
     */
    private boolean existsPoint(long orderId) {
        try {
            File root = XApp.context().getExternalFilesDir(null);
            if (root == null || !root.exists()) {
                return false;
            }

            File file = new File(root.getAbsolutePath() + "/" + orderId);

            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
