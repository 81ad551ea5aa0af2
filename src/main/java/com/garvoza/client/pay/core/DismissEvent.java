/*
 * Declares no members, so an instance carries nothing beyond its type.
 */
package com.garvoza.client.pay.core;

public class DismissEvent {
}
