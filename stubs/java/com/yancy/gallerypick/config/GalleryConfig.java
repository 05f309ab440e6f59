// Stand-in for GalleryPick's GalleryConfig: the picker settings, built with its Builder.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryConfig {
    ImageLoader imageLoader;
    IHandlerCallBack iHandlerCallBack;
    String provider;
    List<String> pathList = new ArrayList<>();
    boolean multiSelect;
    int maxSize = 9;
    boolean crop;
    float aspectRatioX;
    float aspectRatioY;
    int maxWidth;
    int maxHeight;
    boolean isShowCamera;
    String filePath;

    public static class Builder {
        private final GalleryConfig config = new GalleryConfig();

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            config.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        public Builder provider(String provider) {
            config.provider = provider;
            return this;
        }

        public Builder pathList(List<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            config.multiSelect = multiSelect;
            config.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder crop(boolean crop) {
            config.crop = crop;
            return this;
        }

        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            config.crop = crop;
            config.aspectRatioX = aspectRatioX;
            config.aspectRatioY = aspectRatioY;
            config.maxWidth = maxWidth;
            config.maxHeight = maxHeight;
            return this;
        }

        public Builder isShowCamera(boolean isShowCamera) {
            config.isShowCamera = isShowCamera;
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
