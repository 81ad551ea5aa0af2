/*
 * Interface with no methods, used as MVPActivity's second type argument.
 */
package com.garvoza.client.lib.rxmvp;

public interface BaseModel {
}
