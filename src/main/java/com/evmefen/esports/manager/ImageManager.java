/*
 * Wraps Glide so screens can load images into ImageViews with fixed option sets. Each static
 * method starts a request from the application context. It then applies its own mix of
 * placeholder, error image, scaling, size override and disk caching, and passes the request to the
 * view or to a custom target. The methods keep no state between calls.
 */
package com.evmefen.esports.manager;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;

/**
 * 图片加载统一管理工具类.
 *
 */
public class ImageManager {

    /**
     * Built once when the class loads, from the external storage root plus a hidden folder name;
     * the trailing slash lets a file name be appended directly.
     */
    public static final String LOCAL_DOWNLOAD_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.sht/";

    private static ImageManager imageManager;

    private ImageManager() {
    }

    /**
     * Creates the instance on the first call. Every loading method is static, so callers do not
     * need this instance.
     */
    public static ImageManager getInstance() {
        if (imageManager == null) {
            imageManager = new ImageManager();
        }
        return imageManager;
    }
    /**
     * 加载本地图片
     *
     * @param imageView
     * @param path
     */
    public static void displayLocal(ImageView imageView, String path) {
        // Shows the default news-item drawable both while loading and when the path cannot be
        // loaded, and crops the result to fill the view.
        Glide.with(ESportApp.context).load(path)
                .placeholder(R.drawable.default_news_item)
                .error(R.drawable.default_news_item)
                .centerCrop().into(imageView);
    }

    /**
     * 加载本地资源图片
     *
     * @param imageView 目标ImageView
     * @param resId     图片资源Id
     */
    public static void displayRes(ImageView imageView, int resId) {
        // Loads a drawable resource by id and crops it to fill the view; no placeholder or error
        // image is given.
        Glide.with(ESportApp.context).load(resId).centerCrop().into(imageView);
    }

    /**
     * 显示图片(无网络图片的占位图)
     *
     * @param imageView 目标ImageView
     * @param imageUrl  图片地址
     */
    public static void display(ImageView imageView, String imageUrl) {
        // Passes -1 where the three-argument form expects a drawable id for the placeholder and
        // error image.
        display(imageView, imageUrl, -1);
    }
    /**
     * resId serves as both the placeholder and the error image, and dontAnimate drops the fade-in.
     * SOURCE keeps the downloaded original on disk, and LOOP_INTRINSIC lets an animated GIF repeat
     * as many times as the file specifies.
     */
    public static void display(ImageView imageView, String imageUrl, int resId) {
        Glide.with(ESportApp.context).load(imageUrl)
                .placeholder(resId)
                .dontAnimate()
                .error(resId)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView, GlideDrawable.LOOP_INTRINSIC));
    }
    /**
     * Limits the decoded image to 600x800 and caches the source on disk. resId appears only on
     * failure, so nothing is shown while loading.
     */
    public static void displayGif(ImageView imageView,String imageUrl,int resId){
        Glide.with(ESportApp.context).load(imageUrl)
                .centerCrop()
                .error(resId)
                .override(600,800).fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
    /**
     * Applies no crop, fit or size override; resId covers loading and failure, and the looping
     * target plays GIFs as the file specifies.
     */
    public static void displayUnDeal(ImageView imageView,String imageUrl,int resId){
        Glide.with(ESportApp.context).load(imageUrl)
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView,GlideDrawable.LOOP_INTRINSIC));
    }
    /**
     * Uses the same 600x800 limit as displayGif, but with no error image and Glide's default disk
     * caching instead of SOURCE.
     */
    public static void displaylittleImg(ImageView imageView,String imageUrl){
        Glide.with(ESportApp.context).load(imageUrl)
                .centerCrop()
                .override(600,800).fitCenter()
                .into(imageView);
    }

    /**
     * Like displaylittleImg, but resId is shown when the load fails.
     */
    public static void displayGalleryImg(ImageView imageView,String imageUrl,int resId){
        Glide.with(ESportApp.context).load(imageUrl)
                .centerCrop()
                .error(resId)
                .override(600,800).fitCenter()
                .into(imageView);
    }
    /**
     * 显示圆形图片(无网络图片的占位图)
     *
     * @param imageView 目标Imageview
     * @param imageUrl  图片地址
     */
    public static void displayCircleImg(ImageView imageView, String imageUrl) {
        // Delegates with -1 in place of a placeholder drawable id.
        displayCircleImg(imageView, imageUrl, -1);
    }

    /**
     * 显示圆形图片
     *
     * @param imageView   目标Imageview
     * @param imageUrl    图片地址
     * @param placeholder 网络图片加载的失败的占位图
     */
    public static void displayCircleImg(final ImageView imageView, String imageUrl, int placeholder) {
            // asBitmap makes the target below receive a still Bitmap it can wrap, so an animated
            // GIF yields a single frame here.
            Glide.with(ESportApp.context).load(imageUrl).asBitmap()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // setCircular clips the drawing to a circle whose diameter is the
                            // bitmap's shorter side. imageView is final so that this anonymous
                            // target can reach it.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(ESportApp.context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
    }
    //加载比赛介绍的图片
    public static void dispContest(ImageView imageView,String imageUrl,int resId){
        // Decodes at a fixed 400x200 whatever the view size, then crops to that box; resId covers
        // loading and failure, with no fade-in.
        Glide.with(ESportApp.context).load(imageUrl)
                .override(400, 200)
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .centerCrop().into(imageView);
    }
    //加载本地比赛介绍的图片
    public static void dispContestRes(ImageView imageView,int resId){
        // Resource counterpart of dispContest, with the same 400x200 size and crop but no
        // placeholder or error image.
        Glide.with(ESportApp.context).load(resId)
                .override(400, 200)
                .dontAnimate()
                .centerCrop().into(imageView);
    }
}
