/*
 * Plain holder of a status string and three bet strings, all public with no logic.
 */
package com.evmefen.esports.domain;

public class BetOdds {
    public String status;
    public String bet0;
    public String bet1;
    public String bet2;
}
