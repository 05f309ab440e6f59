/*
 * Carries one int tag, set at construction and replaceable through the setter afterwards.
 */
package com.evmefen.esports.event;

public class SwitchTabEvent {

    int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public SwitchTabEvent(int tag) {
        this.tag = tag;
    }


}
