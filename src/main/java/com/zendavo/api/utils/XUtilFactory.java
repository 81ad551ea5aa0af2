package com.zendavo.api.utils;

import android.support.annotation.NonNull;

import com.zendavo.api.maps.XMap;

/**
 * 工具包工厂
 */
public interface XUtilFactory {
    /**
     * 创建运动marker
     * @param xMap
     */
    XSmoothMoveMarker createMoveMarker(@NonNull XMap xMap);
}
