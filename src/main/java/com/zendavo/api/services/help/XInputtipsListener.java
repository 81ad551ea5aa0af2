package com.zendavo.api.services.help;

import java.util.List;

/**
 * 输入提示搜索回调接口
 */
public interface XInputtipsListener {

    /**
     * Success result code for onGetInputtips; any other code means the request did not succeed.
     */
    int SUCCEED = 666;

    /**
     * 根据代码获取相关输入提示回调接口
     * @param list 提示
     */
    void onGetInputtips(List<XTip> list,int code);
}
