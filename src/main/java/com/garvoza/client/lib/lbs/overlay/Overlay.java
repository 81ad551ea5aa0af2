/*
 * Common contract for map overlays: add, remove, and fit the camera.
 */
package com.garvoza.client.lib.lbs.overlay;

public interface Overlay {
    void addToMap();

    void removeFromMap();

    void zoomToSpan();
}
