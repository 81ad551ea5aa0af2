package com.zendavo.api.utils;

/**
 * 移动监听
 */
public interface XMoveListener {

    /**
     * distance reports how far the marker still has to move.
     */
    void move(double distance);
}
