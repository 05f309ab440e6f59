/*
 * Serializable status plus one nested info record for a live room.
 */
package com.evmefen.esports.domain;

import java.io.Serializable;

public class LiveRoomInfo implements Serializable {
    public int status;
    public LInfo info;

    /**
     * Non-static inner class: creating one with new needs an enclosing LiveRoomInfo, and
     * serializing it also writes that enclosing instance.
     */
    public class LInfo implements Serializable {
        public String id;
        public String name;
        public String avatar;
        public String gid;
        public int r;
        public int g;
        public int b;
        public String font_color;
        public int font_size;
        public String vs1;
        public String vs2;
        public String vs1_score;
        public String vs2_score;
        public String like;
        public String hate;
        public String session;
        public String ctime;
    }
}
