package com.zendavo.api.utils;

/**
 * 移动监听
 */
public interface XMoveListener {

    /**
     * percent reports how far the move has progressed.
     */
    void move(double percent);
}
