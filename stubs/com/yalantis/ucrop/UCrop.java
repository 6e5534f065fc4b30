// Stand-in for uCrop (com.yalantis.ucrop.UCrop): the served 2.2.0 is built on the Support Library and takes
// no androidx Fragment. Called members only. There is no crop screen: start() crops the source centrally to
// the chosen aspect ratio (the whole image when none is set), writes it to the destination in the chosen
// format and quality, and hands the fragment the result through onActivityResult, as the crop screen would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {

    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /**
     * In this stub the decode, crop and write run on the calling thread before start returns, and
     * only the result is posted to the main looper; uCrop's start only launches its crop activity
     * for the fragment's result.
     */
    @SuppressWarnings("deprecation")
    public void start(Context context, Fragment fragment, int requestCode) {
        Intent data = new Intent();
        int resultCode;
        try {
            crop(context);
            data.putExtra(EXTRA_OUTPUT_URI, destination);
            resultCode = Activity.RESULT_OK;
        } catch (Exception e) {
            data.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, data));
    }

    @Nullable
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    @Nullable
    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }

    private void crop(Context context) throws Exception {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot decode " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.aspectX > 0 && options.aspectY > 0) {
            float ratio = options.aspectX / options.aspectY;
            if (width > height * ratio) {
                width = Math.max(1, Math.round(height * ratio));
            } else {
                height = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        try (OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            if (out == null) {
                throw new IllegalStateException("Cannot write " + destination);
            }
            cropped.compress(options.format, options.quality, out);
        }
    }

    public static class Options {
        private float aspectX;
        private float aspectY;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private int quality = 90;
        /**
         * Never read by crop(), so neither setting changes anything in this stub; in uCrop both
         * act only on the crop screen.
         */
        private boolean circleDimmedLayer;
        private boolean freeStyleCrop;

        public void setCircleDimmedLayer(boolean circleDimmedLayer) {
            this.circleDimmedLayer = circleDimmedLayer;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            this.freeStyleCrop = enabled;
        }

        public void withAspectRatio(float x, float y) {
            this.aspectX = x;
            this.aspectY = y;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }

        public void setCompressionQuality(int quality) {
            this.quality = quality;
        }
    }
}
