/*
 * Stand-in for the com.theartofdev.edmodo:android-image-cropper library, which no registry here
 * serves; only the members this app calls.
 */
package com.theartofdev.edmodo.cropper;

/**
 * Only the guideline option the app passes to CropImage.ActivityBuilder.setGuidelines. The
 * stand-in crops without an interactive view, so the value has no visible effect.
 */
public class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
