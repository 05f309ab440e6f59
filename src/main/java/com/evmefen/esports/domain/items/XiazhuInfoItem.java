/*
 * Carries gid, gdid and three score strings as public fields, without logic.
 */
package com.evmefen.esports.domain.items;

public class XiazhuInfoItem {
	public String gid;
	public String gdid;
	public String score0;
	public String score1;
	public String score2;
}
