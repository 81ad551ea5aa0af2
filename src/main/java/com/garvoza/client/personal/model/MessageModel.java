/*
 * Pages through the cached member's notices and marks single notices as read. Both calls are
 * composed with RxSchedulers.ts().
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.MessageContract;
import com.garvoza.client.personal.pojo.MsgRecords;

import io.reactivex.Observable;

public class MessageModel implements MessageContract.MsgModel {
	/**
	 * Cached once; defaults to 0 when no member id is stored.
	 */
	private final long passengerId;

	public MessageModel() {
		passengerId = Dao.instance().getPreferences().getLong("member_id", 0);
	}

	@Override
	public Observable<MsgRecords> notices(int page, int rows) {
		return PersonalApi.getInstance().service
				.notices(passengerId,APPCfg.APP_KEY,page,rows)
				.compose(RxSchedulers.ts());
	}

	@Override
	public Observable<BaseRes> readNotice(long id) {
		// Only the notice id and app key are sent; the member id is not part of this request.
		return PersonalApi.getInstance().service
				.readNotice(id,APPCfg.APP_KEY)
				.compose(RxSchedulers.ts());
	}
}
