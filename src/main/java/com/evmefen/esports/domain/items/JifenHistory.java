/*
 * Holds one history record as six public String fields, with no logic.
 */
package com.evmefen.esports.domain.items;

public class JifenHistory {
	public String id;
	public String uid;
	public String score;
	public String reson;
	public String total;
	public String ctime;
}
