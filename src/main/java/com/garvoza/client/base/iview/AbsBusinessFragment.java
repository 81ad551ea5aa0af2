/*
 * Callback for a fragment that receives a Company.Business entry to refresh its business bar.
 */
package com.garvoza.client.base.iview;

import com.garvoza.client.base.pojo.Company;

public interface AbsBusinessFragment {
    /**
     * 更新业务栏的信息
     * @param business 业务栏的信息
     */
    void updateBusiness(Company.Business business);
}
