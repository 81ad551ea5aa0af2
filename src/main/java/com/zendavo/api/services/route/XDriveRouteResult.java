package com.zendavo.api.services.route;

import java.util.List;

/**
 * 驾车路线的结果描述类
 *
 */
public interface XDriveRouteResult {



    /**
     * 返回路线结果
     *
     * @return 路径的列表
     * @see XDrivePath
     */
    List<XDrivePath> getPaths();
}
