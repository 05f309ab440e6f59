/*
 * Level, experience and next experience as strings, with an integer total_bonus.
 */
package com.evmefen.esports.domain;

public class MyLevelExp{
    public String level;
    public String type;
    public String experience;
    public String next_experience;
    public int total_bonus;
}
