/*
 * Non-instantiable holder for an object pool. The nested class only narrows the support library's
 * SynchronizedPool to package use, and its locking comes entirely from that parent class.
 */
package com.zendavo.api.utils;

/**
 * 对象池，用于复用频繁创建的小对象（如 {@link DPoint}）。
 */
final class Pools {

    private Pools() {
    }

    /**
     * 线程安全的对象池。
     */
    static class SynchronizedPool<T> extends android.support.v4.util.Pools.SynchronizedPool<T> {

        /**
         * @param maxPoolSize 池中最多保留的对象数
         */
        SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
