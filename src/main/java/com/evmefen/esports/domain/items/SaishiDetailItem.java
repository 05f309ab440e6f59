/*
 * Holds a detail record made of a Basic block of match fields and a list of Relative_news entries,
 * all public and without logic.
 */
package com.evmefen.esports.domain.items;

import java.io.Serializable;
import java.util.ArrayList;

public class SaishiDetailItem {
	public Basic basic;
	public ArrayList<Relative_news> news;

	/**
	 * Only this nested class implements Serializable, so it can go through Java serialization on
	 * its own; every field is a String except index.
	 */
	public static class Basic implements Serializable {
		public String id;
		public String vs2_thumb;
		public String vs2_name;
		public String vs1_thumb;
		public String vs1_name;
		public String top_text;
		public String have_video;
		public String status_description;
		public String date_start;
		public String date_end;
		public String status;
		public String score_vs1;
		public String score_vs2;
		public String percentage1;
		public String percentage2;
		public String blind_status1;
		public String percentage0;
		public String blind_status;
		public String is_bet;
		public String bet_type;
		public String bet1;
		public String bet2;
		public String bet0;
		public String bet_finished;
		public String comment_num;
		public String is_blind;
		public String blind_bet1;
		public String blind_bet0;
		public String blind_bet2;
		public String blind_score_bet1;
		public String blind_score_bet0;
		public String blind_score_bet2;
		/**
		 * An int, so it starts at 0 rather than null when never assigned.
		 */
		public int index;
	}

	public static class Relative_news {
		public String comment_num;
		public String summary;
		public String up;
		public String type;
		public String thumb;
		public String title;
		public String id;

	}
}
