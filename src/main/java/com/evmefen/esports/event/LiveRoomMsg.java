package com.evmefen.esports.event;

/**
 * Posted after the live room accepted a text, so the room can show it at once.
 */
public class LiveRoomMsg {
    private String content;

    public LiveRoomMsg(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
