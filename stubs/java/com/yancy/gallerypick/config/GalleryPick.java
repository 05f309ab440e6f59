// Stand-in for GalleryPick's GalleryPick: there is no picker screen here, so open() hands the
// callback the image paths set through setPickedPaths (at most maxSize of them, one only without
// multiSelect), or reports a cancel when none are set.
package com.yancy.gallerypick.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GalleryPick {
    private static GalleryPick instance;
    private static List<String> pickedPaths = new ArrayList<>();
    private GalleryConfig galleryConfig;

    public static synchronized GalleryPick getInstance() {
        if (instance == null) {
            instance = new GalleryPick();
        }
        return instance;
    }

    /** The paths that the next open() picks, as if the user chose them. */
    public static void setPickedPaths(List<String> paths) {
        pickedPaths = new ArrayList<>(paths);
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public void open(Activity activity) {
        GalleryConfig config = galleryConfig;
        int max = config.multiSelect ? config.maxSize : 1;
        List<String> photoList = new ArrayList<>(pickedPaths.subList(0, Math.min(max, pickedPaths.size())));
        config.iHandlerCallBack.onStart();
        if (photoList.isEmpty()) {
            config.iHandlerCallBack.onCancel();
        } else {
            config.iHandlerCallBack.onSuccess(photoList);
        }
        config.iHandlerCallBack.onFinish();
    }
}
