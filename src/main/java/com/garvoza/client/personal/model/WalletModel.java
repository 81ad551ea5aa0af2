/*
 * Fetches wallet information for the member id cached at construction, composed with
 * RxSchedulers.ts().
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.WalletContract;
import com.garvoza.client.personal.pojo.Wallet;

import io.reactivex.Observable;

public class WalletModel implements WalletContract.WModel {
	/**
	 * Holds the value of "member_id", defaulting to 0.
	 */
	private final long userId;

	public WalletModel() {
		userId = Dao.instance().getPreferences().getLong("member_id", 0);
	}

	@Override
	public Observable<Wallet> walletInfo() {
		return PersonalApi.getInstance().service.wallet(userId, APPCfg.APP_KEY)
				.compose(RxSchedulers.ts());
	}
}
