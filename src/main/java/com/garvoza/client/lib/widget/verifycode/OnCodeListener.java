/*
 * Single-method callback that hands a code string to its listener.
 */
package com.garvoza.client.lib.widget.verifycode;

public interface OnCodeListener {
    void onCodeComplete(String codeVal);
}
