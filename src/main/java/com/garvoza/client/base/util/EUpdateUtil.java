/*
 * Builds the GET address for an update-check service. The query carries a fixed channel, platform
 * and type, plus the app's version code from SysUtil and the app key from APPCfg.
 */
package com.garvoza.client.base.util;

import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.app.XApp;
import com.garvoza.client.lib.utils.SysUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新工具类
 */

public class EUpdateUtil {

    public static String checkUrl() {
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("channel", "OFFICIAL");
        paramMap.put("platform", "ANDROID");
        paramMap.put("type", String.valueOf(0));
        paramMap.put("shortVersion", String.valueOf(SysUtil.getVersionCode(XApp.context())));
        paramMap.put("appkey", APPCfg.APP_KEY);

        return "http://apps.update.example/api/v1/checkForUpdates?" + hashToGetParam(paramMap);
    }

    //仅支持map<string,string>
    private static String hashToGetParam(Map<String, String> paramHash) {
        // Each pair is joined as key=value& and the last '&' is cut off, so {a=1, b=2} gives
        // "a=1&b=2". The order follows HashMap iteration, not insertion.
        String getParam = "";
        for (Object key : paramHash.keySet()) {
            Object value = paramHash.get(key);
            getParam += key + "=" + value + "&";
        }
        getParam = getParam.substring(0, getParam.length() - 1);
        return getParam;
    }

}
