/*
 * Callback pair, Photo and Camera, for choosing a photo source.
 */
package com.daldevex.rmmv.base;

public interface ShowPhotoDialogInterface {
    void Photo();
    void Camera();
}
