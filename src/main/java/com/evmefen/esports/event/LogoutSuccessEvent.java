/*
 * Has no state, so its class is all it conveys.
 */
package com.evmefen.esports.event;

public class LogoutSuccessEvent {

    public LogoutSuccessEvent() {

    }
}
