/*
 * Stand-in for the com.theartofdev.edmodo:android-image-cropper library, which no registry here
 * serves; only the members this app calls.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Crops without asking: it decodes the source image (turned upright by its EXIF orientation),
 * keeps the largest centred area of the requested aspect ratio, scales it down to fit the
 * requested size, writes it in the requested format and finishes with RESULT_OK and the written
 * Uri. A failure finishes with RESULT_CANCELED. Has no layout of its own; declare it in the
 * manifest.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent in = getIntent();
        Uri source = in.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Uri output = in.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OUTPUT);
        int aspectX = in.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_X, 0);
        int aspectY = in.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_Y, 0);
        int reqWidth = in.getIntExtra(CropImage.CROP_IMAGE_EXTRA_REQ_WIDTH, 0);
        int reqHeight = in.getIntExtra(CropImage.CROP_IMAGE_EXTRA_REQ_HEIGHT, 0);
        String formatName = in.getStringExtra(CropImage.CROP_IMAGE_EXTRA_FORMAT);
        Bitmap.CompressFormat format = (formatName != null)
                ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;

        try {
            Bitmap bitmap = decode(source, Math.max(reqWidth, reqHeight));
            bitmap = rotateUpright(source, bitmap);
            bitmap = cropCentre(bitmap, aspectX, aspectY);
            bitmap = fitInside(bitmap, reqWidth, reqHeight);

            if (output == null) {
                String ext = (format == Bitmap.CompressFormat.PNG) ? ".png" : ".jpg";
                output = Uri.fromFile(new File(getCacheDir(), UUID.randomUUID().toString() + ext));
            }
            write(bitmap, output, format);

            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, output);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            Log.e(TAG, "Crop failed", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Decodes with the largest power-of-two sampling that still leaves the shorter side at least
     * minSide pixels (no sampling when minSide is 0).
     */
    private Bitmap decode(Uri source, int minSide) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = CropImage.openInputStream(this, source);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }

        int sample = 1;
        if (minSide > 0 && bounds.outWidth > 0 && bounds.outHeight > 0) {
            int shorter = Math.min(bounds.outWidth, bounds.outHeight);
            while (shorter / (sample * 2) >= minSide) {
                sample *= 2;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = CropImage.openInputStream(this, source);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /**
     * Camera photos often carry their rotation in EXIF only; the stream form of ExifInterface
     * needs Android 7, so older versions keep the image as decoded.
     */
    private Bitmap rotateUpright(Uri source, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return bitmap;
        }
        int degrees = 0;
        try {
            InputStream in = CropImage.openInputStream(this, source);
            try {
                int orientation = new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // No readable EXIF (PNG, for one): keep the image as decoded.
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Keeps the largest centred area with the ratio aspectX:aspectY; without a ratio, all of it.
     */
    static Bitmap cropCentre(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    /**
     * Scales down, keeping the ratio, until the image fits inside reqWidth x reqHeight; a smaller
     * image, or no requested size, leaves it unchanged.
     */
    static Bitmap fitInside(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= reqWidth && height <= reqHeight) {
            return bitmap;
        }
        float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private void write(Bitmap bitmap, Uri output, Bitmap.CompressFormat format) throws IOException {
        OutputStream out;
        if (ContentResolver.SCHEME_FILE.equals(output.getScheme())) {
            out = new FileOutputStream(new File(output.getPath()));
        } else {
            out = getContentResolver().openOutputStream(output);
            if (out == null) {
                throw new IOException("Cannot write " + output);
            }
        }
        try {
            bitmap.compress(format, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
