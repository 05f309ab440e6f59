/*
 * Has no fields; receivers can match only on its class.
 */
package com.evmefen.esports.event;

public class RefreshTabForumEvent {

    public RefreshTabForumEvent() {
    }
}
