/*
 * Mutable holder for the fields of an invoice application, filled by chaining its setters, each of
 * which stores one value and returns the same object. Unlike the reply models in this package it
 * has no @SerializedName annotations and does not extend BaseRes, and its fields are private
 * behind getters and setters. Five text fields start with preset values, postage starts at 0.0,
 * and every other field stays null until its setter runs.
 */
package com.garvoza.client.personal.pojo;

public class InvoiceRequest {
    /**
     * Null until setOrderType runs; no setter checks its argument, so null can also be stored back
     * into any field.
     */
    private String orderType;//订单类型
    /**
     * These five fields start non-null, so a request whose caller skips setInvoicesExplain,
     * setArea, setAddress, setPostagePayWay or setInvoicesAmountExplain still carries text in each
     * of them.
     */
    private String invoicesExplain = "假内容";//发票明细
    private String area = "假的";//地区
    private String address = "假的";//详细地址
    private String postagePayWay = "无";//邮寄费用支付方式
    private String invoicesAmountExplain = "不知道这是什么";//发票金额说明
    private String invoicesMemo;//发票备注
    /**
     * The amount is held as a String rather than a number, so any formatting or parsing is left to
     * whoever sets or reads it.
     */
    private String invoicesAmount;//发票金额
    private String invoicesType;//发票类型
    private String title;//发票抬头
    private String titleType;//抬头类型
    private String taxpayerNumber;//纳税人识别号
    private String moreInfo;//更多信息
    /**
     * A primitive double, so it reads 0.0 rather than null until setPostage is called.
     */
    private double postage;//邮寄费
    private String recipientsPhone;//收件人电话
    private String recipients;//收件人
    private String email;//电子邮件

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so calls chain, e.g. new InvoiceRequest().setTitle(t).setTitleType(k) sets both
     * fields and yields that same instance.
     */
    public InvoiceRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitleType() {
        return titleType;
    }

    public InvoiceRequest setTitleType(String titleType) {
        this.titleType = titleType;
        return this;
    }

    public String getInvoicesType() {
        return invoicesType;
    }

    public InvoiceRequest setInvoicesType(String invoicesType) {
        this.invoicesType = invoicesType;
        return this;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public InvoiceRequest setTaxpayerNumber(String taxpayerNumber) {
        this.taxpayerNumber = taxpayerNumber;
        return this;
    }

    public String getInvoicesMemo() {
        return invoicesMemo;
    }

    public InvoiceRequest setInvoicesMemo(String invoicesMemo) {
        this.invoicesMemo = invoicesMemo;
        return this;
    }

    public String getInvoicesAmount() {
        return invoicesAmount;
    }

    public InvoiceRequest setInvoicesAmount(String invoicesAmount) {
        this.invoicesAmount = invoicesAmount;
        return this;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public InvoiceRequest setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public InvoiceRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getInvoicesExplain() {
        return invoicesExplain;
    }

    public InvoiceRequest setInvoicesExplain(String invoicesExplain) {
        this.invoicesExplain = invoicesExplain;
        return this;
    }

    public String getRecipients() {
        return recipients;
    }

    public InvoiceRequest setRecipients(String recipients) {
        this.recipients = recipients;
        return this;
    }

    public String getRecipientsPhone() {
        return recipientsPhone;
    }

    public InvoiceRequest setRecipientsPhone(String recipientsPhone) {
        this.recipientsPhone = recipientsPhone;
        return this;
    }

    public String getArea() {
        return area;
    }

    public InvoiceRequest setArea(String area) {
        this.area = area;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public InvoiceRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public double getPostage() {
        return postage;
    }

    /**
     * Stores the value as given, so a negative or NaN postage is kept unchanged.
     */
    public InvoiceRequest setPostage(double postage) {
        this.postage = postage;
        return this;
    }

    public String getPostagePayWay() {
        return postagePayWay;
    }

    public InvoiceRequest setPostagePayWay(String postagePayWay) {
        this.postagePayWay = postagePayWay;
        return this;
    }

    public String getInvoicesAmountExplain() {
        return invoicesAmountExplain;
    }

    public InvoiceRequest setInvoicesAmountExplain(String invoicesAmountExplain) {
        this.invoicesAmountExplain = invoicesAmountExplain;
        return this;
    }

    public String getOrderType() {
        return orderType;
    }

    public InvoiceRequest setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }
}
