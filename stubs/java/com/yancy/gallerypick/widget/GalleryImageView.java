// Stand-in for GalleryPick's GalleryImageView: the ImageView the picker hands its ImageLoader.
package com.yancy.gallerypick.widget;

import android.content.Context;
import android.widget.ImageView;

public class GalleryImageView extends ImageView {
    public GalleryImageView(Context context) {
        super(context);
    }
}
