/*
 * Empty marker type with no state; its class is the whole message.
 */
package com.evmefen.esports.event;

public class ContestListEvent {
    public ContestListEvent() {
    }
}
