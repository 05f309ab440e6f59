/*
 * User profile counters; activeness and max_concern_num are ints, the rest strings.
 */
package com.evmefen.esports.domain;

public class MyConcern {
    public String avatar;
    public String level;
    public int activeness;
    public int max_concern_num;
    public String concern_user_num;
    public String user_name;

}
