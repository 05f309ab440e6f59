/*
 * Groups one record's parts (data, game, game2, score, bet and blind) as public nested objects
 * beside a name string, and JingCaiItemNewData wraps an instance with a further name. None of the
 * classes has logic beyond toString, and every field is a String or a reference that stays null
 * until assigned.
 */
package com.evmefen.esports.domain.items;

import java.util.List;

public class JingCaiItemNew {
	public Data data;
	public Game game;
	public Game2 game2;
	public Score score;
	public Bet bet;
	public Blind blind;

	public String name;

	@Override
	public String toString() {
		return "JingCaiItemNew [data=" + data + ", game=" + game + ", game2="
				+ game2 + ", score=" + score + ", bet=" + bet + ", name="
				+ name + "]";
	}

	public static class Game3 {
		public String name;
		public String thumb;

	}

	public static class JingCaiItemNewData {
		public String name;

		public JingCaiItemNew jingCaiItemNew;

		@Override
		public String toString() {
			return "JingCaiItemNewData [name=" + name + ", jingCaiItemNew="
					+ jingCaiItemNew + "]";
		}

	}

	public static class Game2 {
		public String date_end;
		public String status;
		public String have_video;
		public String status_description;
		public String blind_status;
		public String comment_num;
		public String blind_status1;
		public String is_blind;
		/**
		 * The only field in this file that holds Game3 entries; it is null until a list is
		 * assigned.
		 */
		public List<Game3> listGame3;

	}

	public static class Blind {
		public String bet0;
		public String bet1;
		public String bet2;
		public String bet_type;
		public String score_bet0;
		public String score_bet1;
		public String score_bet2;
	}

	public static class Data {
		public String id;
		public String gid;
		public String gdid;
		public String result;
		public String count;
		public String coin;
		public String ctime;
		public String is_finished;
		public String score;
		public String profit;
		public String bet;
		public String uid;
		public String type;
	}

	public static class Game {
		public String id;
		public String lid;
		public String lname;
		public String gname;
		public String game_img;
		public String detail_img;
		public String gametype;
	}

	public static class Score {
		public String vs1;
		public String vs2;
	}

	public static class Bet {
		public String bet_type;
		public String is_bet;
		public String bet0;
		public String bet1;
		public String bet2;
		public String order;
	}
}
