/*
 * Lists a page of orders eligible for invoicing for the cached member id, filtered by the business
 * string and composed with RxSchedulers.ts().
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.InvoiceListContract;
import com.garvoza.client.personal.pojo.InvoiceTravel;

import io.reactivex.Observable;

public class InvoiceListModel implements InvoiceListContract.ILModel {
	/**
	 * Cached once; defaults to 0 when no member id is stored.
	 */
	private final long passengerId;

	public InvoiceListModel() {
		passengerId = Dao.instance().getPreferences().getLong("member_id", 0);
	}

	@Override
	public Observable<InvoiceTravel> invoices(String business, int page, int rows) {
		return PersonalApi.getInstance().service
				.invoiceOrders(passengerId,business,APPCfg.APP_KEY,page,rows)
				.compose(RxSchedulers.ts());
	}
}
