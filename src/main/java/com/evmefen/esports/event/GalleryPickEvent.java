/*
 * Wraps a list of strings and returns that same list reference, uncopied, from its getter.
 */
package com.evmefen.esports.event;

import java.util.List;

public class GalleryPickEvent {

    List<String> photoList;

    public GalleryPickEvent(List<String> photoList) {
        this.photoList = photoList;
    }

    public List<String> getPhotoList() {
        return photoList;
    }
}
