package app.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Abstraction for loading images.
 */
public interface ImageLoader {
    /**
     * Loads an image into the specified ImageView.
     *
     * @param context  The context.
     * @param imageUri The URI of the image.
     * @param target   The ImageView to load the image into.
     */
    void loadInto(@NonNull Context context, @NonNull Uri imageUri, @NonNull ImageView target);

    /**
     * Loads a placeholder image into the specified ImageView.
     *
     * @param context  The context.
     * @param imageUri The URI of the image.
     * @param target   The ImageView to load the placeholder into.
     */
    void loadPlaceholder(@NonNull Context context, @NonNull Uri imageUri, @NonNull ImageView target);

    /**
     * Loads an error image into the specified ImageView.
     *
     * @param context  The context.
     * @param imageUri The URI of the image.
     * @param target   The ImageView to load the error image into.
     */
    void loadError(@NonNull Context context, @NonNull Uri imageUri, @NonNull ImageView target);

    /**
     * Decodes a bitmap from the given URI with the specified target dimensions.
     *
     * @param context  The context.
     * @param imageUri The URI of the image.
     * @param width    The target width in pixels.
     * @param height   The target height in pixels.
     * @return The decoded Bitmap.
     * @throws Exception If decoding fails.
     */
    Bitmap decodeBitmap(@NonNull Context context, @NonNull Uri imageUri, int width, int height) throws Exception;
}
