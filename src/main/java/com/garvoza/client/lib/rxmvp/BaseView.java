/*
 * Interface with no methods that an MVPActivity must implement when both presenter and model are
 * found.
 */
package com.garvoza.client.lib.rxmvp;

public interface BaseView {
}
