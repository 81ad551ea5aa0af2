/*
 * Fetches a page of invoice application history for the cached member id, filtered by the caller's
 * orderType string and composed with RxSchedulers.ts().
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.HistoryContract;
import com.garvoza.client.personal.pojo.ApplyHistory;

import io.reactivex.Observable;

public class HistoryModel implements HistoryContract.HModel {
	/**
	 * Cached once; defaults to 0 when no member id is stored.
	 */
	private final long passengerId;

	public HistoryModel() {
		passengerId = Dao.instance().getPreferences().getLong("member_id", 0);
	}

	@Override
	public Observable<ApplyHistory> invoiceHistory(String orderType, int page, int rows) {
		return PersonalApi.getInstance().service
				.invoiceHistory(APPCfg.APP_KEY, orderType, passengerId, page, rows)
				.compose(RxSchedulers.ts());
	}
}
