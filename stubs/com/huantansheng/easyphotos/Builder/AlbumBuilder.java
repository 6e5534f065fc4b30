// Stands in for EasyPhotos' AlbumBuilder (the photo picker library is not served here). It keeps the options the
// app sets; start() shows no album or camera: it answers with the photos a test supplied through
// EasyPhotos.supplyNextResult (at most the set count), or with onCancel when none were supplied.
package com.huantansheng.easyphotos.Builder;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class AlbumBuilder {
    public final boolean camera;
    public final boolean showCamera;
    public final ImageEngine imageEngine;
    public String fileProviderAuthority;
    public int count = 1;
    public boolean cleanMenu = true;
    public boolean gif = false;
    public boolean puzzleMenu = true;
    public boolean video = false;

    public AlbumBuilder(boolean camera, boolean showCamera, ImageEngine imageEngine) {
        this.camera = camera;
        this.showCamera = showCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        this.cleanMenu = shouldShow;
        return this;
    }

    public AlbumBuilder setGif(boolean shouldShow) {
        this.gif = shouldShow;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        this.puzzleMenu = shouldShow;
        return this;
    }

    public AlbumBuilder setVideo(boolean shouldShow) {
        this.video = shouldShow;
        return this;
    }

    public void start(SelectCallback callback) {
        EasyPhotos.lastBuilder = this;
        ArrayList<Photo> supplied = EasyPhotos.takeNextResult();
        if (supplied == null || supplied.isEmpty()) {
            callback.onCancel();
            return;
        }
        int max = camera ? 1 : Math.max(count, 1);
        ArrayList<Photo> result = new ArrayList<>(supplied.subList(0, Math.min(max, supplied.size())));
        callback.onResult(result, false);
    }
}
