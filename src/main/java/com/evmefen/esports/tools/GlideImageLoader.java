/*
 * Adapts the gallery picker's image loading to Glide, so each thumbnail path the picker asks for
 * is loaded into the view it supplies.
 */
package com.evmefen.esports.tools;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

/**
 * Draws the picker's thumbnails with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView, int width, int height) {
        // The requested width and height are not passed on; centerCrop scales the picture to fill
        // the view and crops what overflows.
        Glide.with(context).load(path).centerCrop().into(galleryImageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
