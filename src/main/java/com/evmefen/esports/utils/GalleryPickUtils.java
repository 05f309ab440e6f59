/*
 * Opens the gallery picker for up to a given number of images, with the camera button on and
 * cropping off. Each call builds a fresh configuration and hands it to the picker's shared
 * instance. The chosen images are not returned here; they go to the GalleryPickCallBack handed to
 * the builder.
 */
package com.evmefen.esports.utils;

import android.app.Activity;

import com.evmefen.esports.tools.GalleryPickCallBack;
import com.evmefen.esports.tools.GlideImageLoader;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;

import java.util.ArrayList;
import java.util.List;

public class GalleryPickUtils {
    private static GalleryPickUtils instance;

    /**
     * The instance is created lazily, and the method is synchronized so that concurrent first
     * calls get one object.
     */
    public static synchronized GalleryPickUtils getInstance() {
        if (instance == null)
            instance = new GalleryPickUtils();
        return instance;
    }

    public void ChooseImg(Activity activity, int num) {
        // Starts empty, so no image is preselected when the picker opens.
        List<String> path = new ArrayList<>();
        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架（必填）
                .iHandlerCallBack(new GalleryPickCallBack())     // 监听接口（必填）
                .provider("com.evmefen.esports.gallerypick_fileprovider")   // provider(必填)
                .pathList(path)                         // 记录已选的图片
                .multiSelect(true)                      // 是否多选
                .multiSelect(true, num)                // 配置是否多选的同时 配置多选数量
                .maxSize(num)                             // 配置多选时 的多选数量
                .crop(false)                             // 关闭裁剪功能
                .crop(false, 1, 1, 500, 500)  // 配置裁剪功能的参数，裁剪比例 1:1
                .isShowCamera(true)                     // 是否显示相机按钮
                .filePath("/.sht/Pictures")          // 图片存放路径
                .build();
        // The configuration is set before open, so the picker reads this call's settings.
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(activity);
    }
}
