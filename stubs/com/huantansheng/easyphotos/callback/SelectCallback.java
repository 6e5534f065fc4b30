// Stands in for EasyPhotos' SelectCallback (the photo picker library is not served here): what a pick ends with.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /** The picked photos; isOriginal is whether the user asked for the original files. */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    /** The pick ended with nothing chosen. */
    public abstract void onCancel();
}
