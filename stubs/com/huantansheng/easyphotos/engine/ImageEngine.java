// Stands in for EasyPhotos' ImageEngine (the photo picker library is not served here): how the album draws a
// photo; the app hands its own implementation to createAlbum.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
