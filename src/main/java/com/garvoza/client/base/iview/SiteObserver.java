/*
 * Listener for start-point changes: beginFromChange fires when a change begins, and fromChange
 * then supplies the new non-null Site.
 */
package com.garvoza.client.base.iview;

import android.support.annotation.NonNull;

import com.garvoza.client.address.pojo.Site;

public interface SiteObserver {
    /**
     * 起点开始更换
     */
    void beginFromChange();
    /**
     * 重新设置起点位置
     * @param from
     */
    void fromChange(@NonNull Site from);
}
