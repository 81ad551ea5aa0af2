/*
 * Event object that carries one Order in its public order field.
 */
package com.garvoza.client.base.event;

import com.garvoza.client.base.pojo.Order;

public class XOrderEvent {
    public Order order;
}
