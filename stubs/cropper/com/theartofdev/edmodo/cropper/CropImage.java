/*
 * Stand-in for the com.theartofdev.edmodo:android-image-cropper library, which no registry here
 * serves; only the members this app calls.
 */
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image through the system chooser and crops it in CropImageActivity. Both steps answer
 * through the calling activity's onActivityResult: the pick with PICK_IMAGE_CHOOSER_REQUEST_CODE
 * (read it with getPickImageResultUri), the crop with CROP_IMAGE_ACTIVITY_REQUEST_CODE (read it
 * with getActivityResult).
 */
public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OUTPUT = "CROP_IMAGE_EXTRA_OUTPUT";
    static final String CROP_IMAGE_EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String CROP_IMAGE_EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String CROP_IMAGE_EXTRA_REQ_WIDTH = "CROP_IMAGE_EXTRA_REQ_WIDTH";
    static final String CROP_IMAGE_EXTRA_REQ_HEIGHT = "CROP_IMAGE_EXTRA_REQ_HEIGHT";
    static final String CROP_IMAGE_EXTRA_FORMAT = "CROP_IMAGE_EXTRA_FORMAT";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /**
     * Opens the system chooser for any image content (gallery, files, ...).
     */
    public static void startPickImageActivity(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The Uri of the image picked in the chooser, or null when the result carries none.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return (data != null) ? data.getData() : null;
    }

    /**
     * True when the image can't be read now and the read-storage permission, not yet granted,
     * would be needed (Android 6 and later).
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || uri == null) {
            return false;
        }
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            openInputStream(context, uri).close();
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop result carried by the CROP_IMAGE_ACTIVITY_REQUEST_CODE answer, or null without data.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    /**
     * file: Uris are read straight from the file; everything else goes through the resolver.
     */
    static InputStream openInputStream(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /**
     * Collects the crop options and starts CropImageActivity.
     */
    public static final class ActivityBuilder {
        private final Uri mSource;
        private Uri mOutputUri;
        private int mAspectRatioX;
        private int mAspectRatioY;
        private int mRequestedWidth;
        private int mRequestedHeight;
        private Bitmap.CompressFormat mOutputCompressFormat = Bitmap.CompressFormat.JPEG;

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        /**
         * Accepted for the caller's sake; there is no interactive crop view to draw guidelines on.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * Accepted for the caller's sake; the crop is not interactive.
         */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        /**
         * Accepted for the caller's sake; there is no interactive crop view.
         */
        public ActivityBuilder setGuidelinesThickness(float guidelinesThickness) {
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            mOutputCompressFormat = format;
            return this;
        }

        /**
         * The result is scaled down to fit inside width x height; a smaller crop is kept as is.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            mRequestedWidth = width;
            mRequestedHeight = height;
            return this;
        }

        /**
         * The largest centred area of this width:height ratio is kept.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mAspectRatioX = aspectRatioX;
            mAspectRatioY = aspectRatioY;
            return this;
        }

        /**
         * Where the cropped image is written; without it, a new file in the cache directory.
         */
        public ActivityBuilder setOutputUri(Uri outputUri) {
            mOutputUri = outputUri;
            return this;
        }

        /**
         * The result comes back to activity.onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, mSource);
            intent.putExtra(CROP_IMAGE_EXTRA_OUTPUT, mOutputUri);
            intent.putExtra(CROP_IMAGE_EXTRA_ASPECT_X, mAspectRatioX);
            intent.putExtra(CROP_IMAGE_EXTRA_ASPECT_Y, mAspectRatioY);
            intent.putExtra(CROP_IMAGE_EXTRA_REQ_WIDTH, mRequestedWidth);
            intent.putExtra(CROP_IMAGE_EXTRA_REQ_HEIGHT, mRequestedHeight);
            intent.putExtra(CROP_IMAGE_EXTRA_FORMAT, mOutputCompressFormat.name());
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What the crop produced: the Uri of the written image.
     */
    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }
    }
}
