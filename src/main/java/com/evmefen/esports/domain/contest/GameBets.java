/*
 * Serializable holder of an id and three odds values, all public Strings.
 */
package com.evmefen.esports.domain.contest;

import java.io.Serializable;

public class GameBets implements Serializable{
    public String gdid;
    public String bet0;
    public String bet1;
    public String bet2;
}
