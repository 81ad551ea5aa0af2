/*
 * Empty marker event class that carries no fields.
 */
package com.garvoza.client.base.event;

public class XInfoEvent {
}
