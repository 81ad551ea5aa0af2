package com.zendavo.api.services.poisearch;

import java.util.List;

/**
 * Poi检索结果类。
 */
public interface XPoiResult {
    /**
     * 获取本次检索到的poi列表
     *
     * @see XPoiItem
     */
    List<XPoiItem> getPois();
}
