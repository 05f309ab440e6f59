/*
 * Serializable flat record that gathers in one place match data which ContestDetailData spreads
 * over nested beans: odds, blind odds, scores, team names and thumbs, and league and game names.
 * Every field is a public String, so scores and odds need parsing before arithmetic.
 */
package com.evmefen.esports.domain.contest;

import java.io.Serializable;

public class GameInfo implements Serializable{
    public String id;
    public String bet0;
    public String bet1;
    public String bet2;
    public String score_vs1;
    public String score_vs2;
    public String vs1_name;
    public String vs2_name;
    public String vs1_thumb;
    public String vs2_thumb;
    public String lname;
    public String date_end;
    public String gname;
    public String lid;
    public String is_blind; // 是否可盲猜 0 不可盲猜
    public String bet_type; // 盲猜类型
    public String blind_bet0;
    public String blind_bet1;
    public String blind_bet2;
    public String is_bet; // 是否已下注
    public String blind_status; //盲猜状态
    public String status_description; // 描述
    public String status; //比赛状态（3结束 4推迟 5取消）
}
