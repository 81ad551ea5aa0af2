/*
 * Names the two directions a camera can face: back and front.
 */
package com.qr.camera;

enum CameraFacing {
    BACK,
    FRONT,
}
