/*
 * Has no fields; a receiver can only match on its class.
 */
package com.evmefen.esports.event;

public class CloseMenuEvent {
    public CloseMenuEvent() {
    }
}
