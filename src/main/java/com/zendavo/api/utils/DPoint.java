package com.zendavo.api.utils;

/**
 * 一个辅助类，指定了一个二维数据点笛卡尔中的X和Y坐标
 */
final class DPoint {

    /**
     * X坐标
     */
    public double x;
    /**
     * Y坐标
     */
    public double y;

    /**
     * 管理DPoint对象的缓存池
     */
    private static final Pools.SynchronizedPool<DPoint> mPool = new Pools.SynchronizedPool<>(32);


    /**
     * 从对象池中获取一个DPoint对象。
     * 该对象不再使用时调用{@link #recycle()}释放
     */
    public static DPoint obtain() {
        // Pooled instances are reset to (0, 0) so that stale coordinates from an earlier use do
        // not leak.
        DPoint p = mPool.acquire();
        if (p == null) {
            p = new DPoint();
        } else {
            p.set(0, 0);
        }
        return p;
    }

    /**
     * 从对象池中获取一个DPoint对象。
     * 该对象不再使用时调用{@link #recycle()}释放
     * @param x X坐标
     * @param y Y坐标
     */
    public static DPoint obtain(double x, double y) {
        // Gives back a pooled point when one is free, otherwise a new one. The caller owns it
        // until recycle.
        DPoint p = mPool.acquire();
        if (p == null) {
            p = new DPoint(x,y);
        } else {
            p.set(x,y);
        }
        return p;
    }

    /**
     * 回收指定的DPoint到对象缓存池
     */
    public void recycle() {
        // The point must not be used after this call, because a later obtain may hand it out
        // again. The pool holds at most 32 points.
        mPool.release(this);
    }


    public DPoint() {}

    /**
     * 创建一个指定坐标的对象
     */
    public DPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 设置x和y的值
     * @param x X坐标
     * @param y Y坐标
     */
    private void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
