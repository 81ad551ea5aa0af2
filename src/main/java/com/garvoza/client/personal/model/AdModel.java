/*
 * Requests a page of active events for the company id stored in preferences. It passes the fixed
 * arguments 1 and "app" and the shared RxSchedulers.ts() transformer.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.AdContract;

import io.reactivex.Observable;

public class AdModel implements AdContract.AModel {

	@Override
	public Observable<Actives> events(int page, int rows) {
		// Unlike the other models, the id is read on every call, so a changed company id takes
		// effect without recreating the model.
		long companyId = Dao.instance().getPreferences().getLong("company_id", 0);
		return PersonalApi.getInstance().service
				.queryActivesInfo(page,rows, APPCfg.APP_KEY,companyId,1,"app")
				.compose(RxSchedulers.ts());
	}
}
