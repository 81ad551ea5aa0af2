/*
 * Submits an invoice application built from an InvoiceRequest plus identity values read from
 * preferences at construction. The request is composed with RxSchedulers.ts().
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.contract.InvoiceMsgContract;
import com.garvoza.client.personal.pojo.InvoiceRequest;

import io.reactivex.Observable;

/**
 * passengerId, companyId and name come from the stored passenger.
 */
public class InvoiceMsgModel implements InvoiceMsgContract.IMCModel {
	private long companyId;
	private final long passengerId;
	private String name;

	public InvoiceMsgModel() {
		passengerId = Dao.instance().getPreferences().getLong("member_id", 0);
		// The key here is "member_company_id", a different key from the "company_id" read by
		// AdModel.
		companyId = Dao.instance().getPreferences().getLong("member_company_id", 0);
		// An empty string is sent when no name is stored.
		name = Dao.instance().getPreferences().getString("name", "");
	}

	@Override
	public Observable<BaseRes> apply(InvoiceRequest invoiceRequest) {
		// Every argument is positional, so this order must match the service method's parameters
		// exactly. The request fields come first, then the current time in milliseconds, the
		// member id, the order type, the company id, a fixed literal, the name and the app key.
		return PersonalApi.getInstance().service
				.applyInvoice(invoiceRequest.getTitle(), invoiceRequest.getTitleType(), invoiceRequest.getInvoicesType(),
						invoiceRequest.getTaxpayerNumber(), invoiceRequest.getInvoicesMemo(), invoiceRequest.getInvoicesAmount(),
						invoiceRequest.getMoreInfo(), invoiceRequest.getEmail(), invoiceRequest.getInvoicesExplain(),
						invoiceRequest.getRecipients(), invoiceRequest.getRecipientsPhone(), invoiceRequest.getArea(),
						invoiceRequest.getAddress(), invoiceRequest.getPostage(), invoiceRequest.getPostagePayWay(),
						invoiceRequest.getInvoicesAmountExplain(), System.currentTimeMillis(),passengerId,
						invoiceRequest.getOrderType(),companyId,"没得",name,APPCfg.APP_KEY)
				.compose(RxSchedulers.ts());
	}
}
