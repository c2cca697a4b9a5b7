package com.dalsaren.humanos.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts the camera or an image chooser and turns the result into a Bitmap. The camera is asked
 * for no output file, so it returns its picture in the "data" extra; the gallery returns a content
 * or file Uri, which is decoded halved as often as needed to fit MAX_IMAGE_SIDE pixels a side.
 */
public class ImagePicker {

    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * The result goes to the activity; MainActivity passes it on to its fragments.
     */
    public static void pickImageCameraOnly(Activity activity, int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * The camera alone; the result goes to the fragment.
     */
    public static void pickImageCameraOnly(Fragment fragment, int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fragment.startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * Offers the gallery and the camera in one chooser; the result goes to the fragment.
     */
    public static void pickImage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getPickImageChooserIntent(), requestCode);
    }

    /**
     * The same chooser; the result goes to the activity.
     */
    public static void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(getPickImageChooserIntent(), requestCode);
    }

    private static Intent getPickImageChooserIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(galleryIntent, null);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooserIntent;
    }

    /**
     * Returns the picked image, or null when the pick was cancelled or gave no image.
     */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }

        Uri imageUri = data.getData();
        if (imageUri != null) {
            return decodeUri(context, imageUri);
        }

        if (data.getExtras() != null) {
            Object thumbnail = data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                return (Bitmap) thumbnail;
            }
        }
        return null;
    }

    private static Bitmap decodeUri(Context context, Uri imageUri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(inputStream, null, bounds);
            inputStream.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / options.inSampleSize > MAX_IMAGE_SIDE
                    || bounds.outHeight / options.inSampleSize > MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }

            inputStream = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
