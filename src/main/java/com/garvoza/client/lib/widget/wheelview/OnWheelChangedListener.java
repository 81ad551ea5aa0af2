/*
 * Callback interface that receives a wheel plus an old and a new int value.
 */
package com.garvoza.client.lib.widget.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
