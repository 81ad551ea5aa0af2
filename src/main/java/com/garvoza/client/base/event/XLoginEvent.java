package com.garvoza.client.base.event;

/**
 * 登陆事件
 */
public class XLoginEvent {
}
