/*
 * Flat set of string fields: id, title, summary, counts and diagram.
 */
package com.evmefen.esports.domain;

public class SpecialInfo {
    public String id;
    public String title;
    public String summary;
    public String up;
    public String comment_num;
    public String diagram;
}
