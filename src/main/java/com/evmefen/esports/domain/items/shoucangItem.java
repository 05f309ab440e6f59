/*
 * Holds one list entry's text and URL fields; checked starts false.
 */
package com.evmefen.esports.domain.items;

public class shoucangItem {
	public boolean checked;
	public String title;
	public String info;
	public String code;
	public String url1;
	public String url2;
	public String up;
	public String count;
	public String ImageUrl;

}
