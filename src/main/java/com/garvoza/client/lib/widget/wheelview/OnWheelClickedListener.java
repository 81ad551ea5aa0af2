/*
 * Callback interface that receives a wheel and the int index of a clicked item.
 */
package com.garvoza.client.lib.widget.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
