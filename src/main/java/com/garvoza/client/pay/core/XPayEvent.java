/*
 * Posted by Payer.onHandleWxResult; resultStr holds "success", "cancel" or "fail".
 */
package com.garvoza.client.pay.core;

public final class XPayEvent {
    public String resultStr;
}
