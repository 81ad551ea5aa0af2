/*
 * Declares one shared string key, TARGET_URL, as an interface constant.
 */
package com.garvoza.client.base;

public interface K {

    String TARGET_URL = "target_url";

}
