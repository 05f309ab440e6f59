/*
 * Serializable flat record of one game's odds, blind-guess fields, status and result. It has only
 * public String fields and no behaviour, so unset fields stay null.
 */
package com.evmefen.esports.domain.contest;

import java.io.Serializable;

public class GameDetail implements Serializable{
    public String id;
    public String gdid;
    public String order;
    public String status;
    public String bet1;
    public String bet2;
    public String blind_bet1;
    public String blind_bet2;
    public String blind_status;
    public String first_blood;
    public String win;
    public String is_blind;
}
