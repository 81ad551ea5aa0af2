/*
 * Queries a page of coupons for the member id cached at construction, tagging the request with
 * "app" and composing it with RxSchedulers.ts().
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.pojo.Coupons;

import io.reactivex.Observable;

public class CouponModel implements CouponContract.CModel {
	/**
	 * Defaults to 0 when no member id is stored.
	 */
	private final long passengerId;

	public CouponModel(){
		passengerId = Dao.instance().getPreferences().getLong("member_id",0);
	}
	@Override
	public Observable<Coupons> queryCoupon(int page, int rows) {
		return PersonalApi.getInstance().service
				.queryCoupons(passengerId, APPCfg.APP_KEY, page, rows, "app")
				.compose(RxSchedulers.ts());
	}
}
