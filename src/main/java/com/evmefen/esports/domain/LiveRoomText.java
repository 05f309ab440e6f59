/*
 * Status, page number and a list of text entries, all Serializable.
 */
package com.evmefen.esports.domain;

import java.io.Serializable;
import java.util.List;

public class LiveRoomText implements Serializable {


    public int status;
    public int page;

    public List<TextList> text_list;

    /**
     * Static nested, so entries can be built without a LiveRoomText; width and height are strings
     * and need parsing before any arithmetic.
     */
    public static class TextList implements Serializable {
        public String id;
        public String gid;
        public String uid;
        public String content;
        public String time;
        public String nick_name;
        public String avatar;
        public String width;
        public String height;
    }
}
