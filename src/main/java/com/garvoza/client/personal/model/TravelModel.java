/*
 * Fetches a page of the cached member's orders through the shared service, composed with
 * RxSchedulers.ts().
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.TravelContract;
import com.garvoza.client.personal.pojo.Travel;

import io.reactivex.Observable;

/**
 * Implements TravelContract.TModel by delegating to PersonalApi.
 */
public class TravelModel implements TravelContract.TModel {
	private final long passengerId;

	public TravelModel() {
		passengerId = Dao.instance().getPreferences().getLong("member_id", 0);
	}

	@Override
	public Observable<Travel> orders(int page, int rows) {
		return PersonalApi.getInstance().service
				.orders(passengerId,APPCfg.APP_KEY,page,rows)
				.compose(RxSchedulers.ts());
	}
}
