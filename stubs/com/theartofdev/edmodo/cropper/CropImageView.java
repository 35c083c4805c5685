/*
 * Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo:android-image-cropper,
 * not served by the registry): only the guideline modes the app names.
 */
package com.theartofdev.edmodo.cropper;

/**
 * Not a View here, unlike the library's CropImageView.
 */
public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
