/*
 * Serializable flat record of a guess entry: ids, odds, count, order and scores, all as Strings.
 */
package com.evmefen.esports.domain.contest;

import java.io.Serializable;

public class GameGuess implements Serializable {
    public String gdid;
    public String bet;
    public String gid;
    public String counts;
    public String order;
    public String scores;
}
