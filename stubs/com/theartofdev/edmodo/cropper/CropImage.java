/*
 * Stand-in for the image cropper library's CropImage (com.theartofdev.edmodo:android-image-cropper,
 * not served by the registry): only the members the app calls. Its builder hands the image to the
 * device's crop action for a result; the result Intent carries the cropped Uri, or an error.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String CROP_ACTION = "com.android.camera.action.CROP";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri mSource;
        private CropImageView.Guidelines mGuidelines = CropImageView.Guidelines.ON_TOUCH;

        ActivityBuilder(Uri source) {
            mSource = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mGuidelines = guidelines;
            return this;
        }

        Intent getIntent() {
            Intent intent = new Intent(CROP_ACTION);
            if (mSource != null) {
                intent.setDataAndType(mSource, "image/*");
            }
            intent.putExtra("guidelines", mGuidelines.name());
            return intent;
        }

        /**
         * Unlike the library, which opens its own CropImageActivity, this stub sends the device
         * crop action and silently does nothing if none exists.
         */
        public void start(Activity activity) {
            try {
                activity.startActivityForResult(getIntent(), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                // no crop action on this device: nothing to start
            }
        }

        /**
         * The context argument is ignored here.
         */
        public void start(Context context, Fragment fragment) {
            try {
                fragment.startActivityForResult(getIntent(), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                // no crop action on this device: nothing to start
            }
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
