/*
 * Draws a start marker, an optional end marker and an animated ripple of expanding, fading circles
 * around the start point. `addToMap` places the markers and schedules a `TimerTask` on the
 * overlay's own `Timer` thread every 20 ms. Each tick adds a new `Ripple` once 1500 ms have passed
 * since the last one, updates every live ripple, and drops ripples older than 3000 ms, so about
 * two overlap at any time. The ripple list, `drawTask` and `lastCreateTime` are read and written
 * under the list's lock, shared by the timer thread and `removeFromMap`. `destroy` must be the
 * last call, because a cancelled `Timer` accepts no new task.
 */
package com.garvoza.client.lib.lbs.overlay;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.animation.LinearInterpolator;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.lbs.LBS;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XBitmapDescriptorFactory;
import com.zendavo.api.maps.model.XCircle;
import com.zendavo.api.maps.model.XCircleOptions;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RippleOverlay implements Overlay {
    private XMap xMap;//xMap
    private LatLng latLng;//起点
    private LatLng endLatLng;//终点
    private LinearInterpolator interpolator = new LinearInterpolator();//插值器
    private XMarker startMarker;//起点marker
    private XMarker endMarker;//终点marker
    private Timer timer = new Timer();//计时器
    /**
     * `ArrayList` is not thread-safe, so every access, including the walk in `drawRipple`, holds
     * this list's lock.
     */
    private List<Ripple> ripples = new ArrayList<>();//波纹集合
    private TimerTask drawTask;//波纹logic
    /**
     * Starts at 0, so the first tick normally creates a ripple at once. The value is not reset by
     * `removeFromMap`, so re-adding within 1500 ms of the last ripple delays the first new one.
     */
    private long lastCreateTime = 0;//上次创建波纹的时间
    /**
     * The initial radius is `maxRadius` times 0.1; for example, 3000 gives 300.
     */
    private static final float ratio = 0.1f;//缩放比例
    private static final long duration = 3000;//持续时间
    private static final long period = 1500;//创建波纹的间隔
    /*最大半径*/
    private float maxRadius = 3000;
    /*初始化半径*/
    private float initialRadius = this.maxRadius * ratio;
    /*填充颜色, 默认蓝色*/
    private int fillColor = Color.rgb(174, 213, 233);

    public RippleOverlay(@Nullable XMap xMap) {
        this.xMap = xMap;
    }

    public RippleOverlay setLatLng(double lat, double lng) {
        this.latLng = new LatLng(lat, lng);
        return this;
    }

    public RippleOverlay setEnd(double lat, double lng) {
        // A zero in either coordinate leaves any earlier end point unchanged rather than clearing
        // it.
        if (lat != 0 && lng != 0) {
            this.endLatLng = new LatLng(lat, lng);
            return this;
        }
        return this;
    }

    /**
     * Keeps `initialRadius` at a tenth of the radius, so `setRadius(1000)` gives 100. Live ripples
     * read these fields on their next draw and pick up the new sizes.
     */
    public RippleOverlay setRadius(int radius) {
        maxRadius = radius;
        initialRadius = this.maxRadius * ratio;
        return this;
    }

    @Override
    public void removeFromMap() {
        if (this.startMarker != null) {
            this.startMarker.remove();
        }
        if (this.endMarker != null) {
            this.endMarker.remove();
        }
        // The ripple list is also changed on the timer thread, so both hold its lock; a tick that
        // waited for it finds its task cancelled and adds nothing.
        synchronized (this.ripples) {
            for (Iterator<Ripple> iterator = this.ripples.iterator(); iterator.hasNext(); ) {
                Ripple ripple = iterator.next();
                ripple.remove();
                iterator.remove();
            }
            if (this.drawTask != null) {
                this.drawTask.cancel();
            }
            this.drawTask = null;
        }
        this.endMarker = null;
        this.startMarker = null;
    }

    /**
     * Cancelling the `Timer` ends its thread, so this overlay cannot be shown again afterwards.
     */
    public void destroy() {
        removeFromMap();
        this.timer.cancel();
    }

    @Override
    public void addToMap() {
        // Without a map or a start point, nothing is drawn and no task is scheduled.
        if (this.xMap == null || this.latLng == null) {
            return;
        }
        // Markers, ripples and the task of an earlier call are taken off first.
        removeFromMap();
        //画终点和起点覆盖物
        XBitmapDescriptorFactory bitmapDescriptorFactory = LBS.getBitmapDescriptorFactory();
        this.startMarker = this.xMap.addMarker(new XMarkerOptions()
                .setPosition(this.latLng)
                .anchor(0.5f, 1)
                .icon(bitmapDescriptorFactory.fromResource(R.mipmap.lib_start)));
        if (this.endLatLng != null) {
            this.endMarker = this.xMap.addMarker(new XMarkerOptions()
                    .setPosition(this.endLatLng)
                    .anchor(0.5f, 1)
                    .icon(bitmapDescriptorFactory.fromResource(R.mipmap.lib_end)));
        }
        //画圈圈
        this.drawTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (ripples) {
                    if (drawTask != this) return;
                    long currentTime = SystemClock.uptimeMillis();
                    // Ticks come about every 20 ms, so a new ripple appears on the first tick at
                    // least 1500 ms after the previous one was created.
                    if (currentTime - lastCreateTime >= period) {
                        Ripple ripple = new Ripple();
                        ripples.add(ripple);
                        lastCreateTime = currentTime;
                    }
                    // `drawRipple` is called inside the lock, which it relies on.
                    drawRipple();
                }
            }
        };
        // The task starts with no delay and then repeats with a 20 ms fixed delay, about 50
        // updates per second.
        this.timer.schedule(this.drawTask, 0, 20);
    }

    /**
     * The caller must hold the `ripples` lock. Removing through the iterator lets finished ripples
     * be dropped while the list is being walked.
     */
    private void drawRipple() {
        for (Iterator<Ripple> iterator = this.ripples.iterator(); iterator.hasNext(); ) {
            Ripple ripple = iterator.next();
            // `isEnd` also refreshes `currentTime`, which `getRadius` and `getAlpha` read, so it
            // has to run before `draw` on each tick.
            if (ripple.isEnd()) {
                ripple.remove();
                iterator.remove();
            } else {
                ripple.draw();
            }
        }
    }

    @Override
    public void zoomToSpan() {
    }

    private class Ripple {
        private long createTime = SystemClock.uptimeMillis();//创建波纹的时间
        private long currentTime;//当前开始时间
        private XCircle circle;//波纹圆圈对象

        /**
         * The circle is created at the full `maxRadius`. It is resized in the same tick, because
         * `drawRipple` runs right after a new ripple is added.
         */
        public Ripple() {
            XCircleOptions options = new XCircleOptions()
                    .center(latLng)
                    .setFillColor(fillColor)
                    .setRadius(maxRadius)
                    .setStrokeWidth(0);
            // The map is not null here, since ripples are only created by the task that `addToMap`
            // schedules after its null check.
            this.circle = RippleOverlay.this.xMap.addCircle(options);
        }

        /**
         * 获取透明度 与 当前时间 反比
         *
         * @return (0,255)
         */
        private int getAlpha() {
            // `LinearInterpolator` returns its input unchanged. A ripple 1500 ms old has input
            // 0.5, so its alpha is (1 − 0.5) × 255 = 127.
            float input = (this.currentTime - this.createTime) * 1.0f / duration;
            return (int) ((1.0f - RippleOverlay.this.interpolator.getInterpolation(input)) * 255);
        }

        /**
         * 获取半径, 半径大小 与 当前时间 正比,根据插值器
         *
         * @return (0,maxR)
         */
        private double getRadius() {
            // With `maxRadius` 3000, a ripple 1500 ms old has radius 300 + 0.5 × 2700 = 1650.
            float input = (this.currentTime - this.createTime) * 1.0f / duration;
            return initialRadius + RippleOverlay.this.interpolator.getInterpolation(input)
                    * (maxRadius - initialRadius);
        }

        /**
         * 判断波纹是否结束
         */
        private boolean isEnd() {
            this.currentTime = SystemClock.uptimeMillis();
            // The comparison is strict, so a ripple exactly 3000 ms old is drawn once more with
            // alpha 0. The input passed to the interpolator never exceeds 1.
            return this.currentTime - createTime > duration;
        }

        /**
         * 绘制波纹
         */
        private void draw() {
            // `addCircle` may have returned null, in which case the ripple draws nothing.
            if (this.circle == null) {
                return;
            }
            //描绘范围
            double radius = getRadius();
            //透明度
            int fillR = Color.red(RippleOverlay.this.fillColor);
            int fillG = Color.green(RippleOverlay.this.fillColor);
            int fillB = Color.blue(RippleOverlay.this.fillColor);
            int alpha = getAlpha();

            // The computed alpha replaces the opaque alpha of `fillColor`, while red, green and
            // blue are kept.
            this.circle.setFillColor(Color.argb(alpha, fillR, fillG, fillB));
            this.circle.setRadius(radius);
        }

        private void remove() {
            if (this.circle != null) {
                this.circle.remove();
            }
        }
    }
}
