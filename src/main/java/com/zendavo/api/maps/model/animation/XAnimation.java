package com.zendavo.api.maps.model.animation;

/**
 * 动画
 */
public interface XAnimation {
}
