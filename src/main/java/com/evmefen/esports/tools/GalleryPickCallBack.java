package com.evmefen.esports.tools;

import com.evmefen.esports.event.GalleryPickEvent;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the picked photo paths to the screen that opened the picker (PostActivity).
 */
public class GalleryPickCallBack implements IHandlerCallBack {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(List<String> photoList) {
        EventBus.getDefault().post(new GalleryPickEvent(photoList));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError() {
    }
}
