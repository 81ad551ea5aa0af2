/*
 * Updates and refreshes the member profile. updateUser fetches the passenger and validates it,
 * caches its version and avatar, and stores it through PassengerUtil. putInfo then submits edited
 * fields using that cached version. It first uploads a new avatar file when one exists; otherwise
 * it reuses the cached avatar. version and mAvatar are only set by updateUser, so they hold 0 and
 * null until an updateUser result has been emitted.
 */
package com.garvoza.client.personal.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.DataException;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.login.util.PassengerUtil;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.PersonContract;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonModel implements PersonContract.PModel {

	private long passengerId;
	private int version;
	private String mAvatar;
	/**
	 * Upload token read from "user_token" at construction and sent with each avatar upload.
	 */
	private String qiniuToken;

	public PersonModel() {
		SharedPreferences preferences = Dao.instance().getPreferences();
		passengerId = preferences.getLong("member_id", 0);
		qiniuToken = preferences.getString("user_token", "");
	}

	@Override
	public Observable<BaseRes> putInfo(String filePath, String nickName, int sex, String urgentName, String emergencyNumber) {
		//有新头像文件时先上传图片，再用返回的hash提交资料
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			// A path that is empty or points to a missing file falls through to reusing the cached
			// avatar rather than failing.
			if (file.exists()) {
				// The media type is always image/jpg, whatever the file's real format.
				RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
				RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), qiniuToken);
				MultipartBody.Part fileParts = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
				return BaseApi.getInstance().service.uploadPic(APPCfg.HOST_UP_PIC, tokenBody, fileParts)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.flatMap(pic -> uploadInfo(pic.hashCode, nickName, sex, urgentName, emergencyNumber));
			}
		}
		return uploadInfo(mAvatar, nickName, sex, urgentName, emergencyNumber);
	}

	/**
	 * Shared by both putInfo paths; sends the cached version alongside the edited fields.
	 */
	private Observable<BaseRes> uploadInfo(String avatar, String nickName, int sex, String urgentName, String emergencyNumber) {
		return PersonalApi.getInstance().service
				.putInfo(passengerId, APPCfg.APP_KEY, version, avatar, nickName, sex, urgentName, emergencyNumber)
				.compose(RxSchedulers.ts());
	}

	@Override
	public Observable<Passenger> updateUser() {
		return BaseApi.getInstance().service
				.updateUserInfo(passengerId, APPCfg.APP_KEY)
				.compose(transformerPassenger());
	}

	private ObservableTransformer<Passenger, Passenger> transformerPassenger() {
		return upstream -> upstream
				.subscribeOn(Schedulers.io())
				.map(passenger -> {
					if (passenger == null) {
						throw new DataException("数据为空", -999);
					}
					if (passenger.code != 1) {
						throw new DataException(passenger.msg, passenger.code);
					}
					if (passenger.info == null) {
						throw new DataException("客户信息异常", -999);
					}
					// These assignments run on the io thread and feed later putInfo calls.
					version = passenger.info.version;
					mAvatar = passenger.info.avatar;
					return PassengerUtil.savePassenger(passenger);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}
}
