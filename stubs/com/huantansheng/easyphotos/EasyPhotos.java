// Stands in for the EasyPhotos photo picker (com.github.HuanTanSheng:EasyPhotos is not served here): the entry
// points the app calls, building an AlbumBuilder with no UI. A test supplies what the next pick returns with
// supplyNextResult; with nothing supplied a pick is cancelled.
package com.huantansheng.easyphotos;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public final class EasyPhotos {
    private static ArrayList<Photo> nextResult;
    /** The builder of the latest start(), for tests to read the options the app set. */
    public static AlbumBuilder lastBuilder;

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(false, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(false, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(false, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createCamera(Activity activity, boolean useWidth) {
        return new AlbumBuilder(true, true, null);
    }

    public static AlbumBuilder createCamera(Fragment fragment, boolean useWidth) {
        return new AlbumBuilder(true, true, null);
    }

    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(true, true, null);
    }

    /** Test hook: the photos the next started pick returns (null or empty: the pick is cancelled). */
    public static synchronized void supplyNextResult(List<Photo> photos) {
        nextResult = photos == null ? null : new ArrayList<>(photos);
    }

    public static synchronized ArrayList<Photo> takeNextResult() {
        ArrayList<Photo> result = nextResult;
        nextResult = null;
        return result;
    }
}
