/*
 * Empty public class that declares no fields or methods of its own.
 */
package com.garvoza.client.daijia.event;

public class XEventRate {
}
