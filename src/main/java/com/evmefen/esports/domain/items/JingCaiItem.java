/*
 * Plain record of public String fields with no logic; any numeric or date value arrives as text
 * and must be parsed by whoever reads it.
 */
package com.evmefen.esports.domain.items;

public class JingCaiItem {
	public String id;
	public String vs1;
	public String vs1icon;
	public String vs2;
	public String groupname;
	public String vs2icon;
	public String score;
	public String act;
	public String stime;
	public String game_end_date;
	public String yz_vs_name;
	
	
	public String vs1_detain;
	public String vs2_detain;
	
	public String integral;
	public String yz_vs_detain;
	public String yz_integral;
	public String vs1name;
	public String sum_integral;
	public String vs2name;
}
