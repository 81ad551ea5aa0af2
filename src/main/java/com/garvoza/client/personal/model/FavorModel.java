/*
 * Reads and writes the member's tag selection: queryTags fetches tags and commitTags submits
 * chosen tag ids. Both use the member id cached at construction.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.FavorContract;
import com.garvoza.client.personal.pojo.Likes;

import io.reactivex.Observable;

public class FavorModel implements FavorContract.FModel {
	private final long passengerId;

	public FavorModel(){
		passengerId = Dao.instance().getPreferences().getLong("member_id",0);
	}
	@Override
	public Observable<Likes> queryTags() {
		// The trailing 0 and 100 are fixed, so the request never varies with paging.
		return PersonalApi.getInstance().service.queryTags(passengerId, APPCfg.APP_KEY, 0, 100)
				.compose(RxSchedulers.ts());
	}

	@Override
	public Observable<BaseRes> commitTags(String tagIds) {
		// tagIds is forwarded unchanged; any joining of several ids must already be done by the
		// caller.
		return PersonalApi.getInstance().service
				.commitTags(passengerId, tagIds, APPCfg.APP_KEY).compose(RxSchedulers.ts());
	}
}
