/*
 * Stateless marker; only its type tells a receiver anything.
 */
package com.evmefen.esports.event;

public class LoginSuccessEvent {
    public LoginSuccessEvent() {
    }
}
