/*
 * Fetches a page of account records for the stored member id through the shared service, passing
 * the result through RxSchedulers.ts().
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.pojo.Account;

import io.reactivex.Observable;

public class AccountModel implements AccountContract.AModel {
	/**
	 * Read once at construction; a stored id written later is not seen by this instance, and a
	 * missing key gives 0.
	 */
	private long passengerId;

	public AccountModel(){
		passengerId = Dao.instance().getPreferences().getLong("member_id",0);
	}
	@Override
	public Observable<Account> getData(int page, int rows) {
		return PersonalApi.getInstance().service.accountRecord(passengerId,page,rows, APPCfg.APP_KEY)
				.compose(RxSchedulers.ts());
	}
}
