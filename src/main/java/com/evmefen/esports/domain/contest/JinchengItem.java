/*
 * Plain holder of an id, an info text and a time, all as Strings; unlike the Game* classes, it is
 * not Serializable.
 */
package com.evmefen.esports.domain.contest;

public class JinchengItem {
    public String id;
    public String info;
    public String time;
}
