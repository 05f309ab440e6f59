/*
 * Holds a nested configuration result: NewsTopData wraps a ConfEntity, which carries a status code
 * and a ConfEntity2, which in turn holds a list of DataEntity items and a list of GameEntity
 * items. Each GameEntity points to one GameEntity2, which groups two side entities, a ScoreEntity
 * and a BetEntity. Reading a deep value means walking getConf().getConf() and then the lists, and
 * any link may be null because nothing here creates the child objects. All classes are plain
 * getters and setters with no checks.
 */
package com.evmefen.esports.domain.news;

import java.util.List;

public class NewsTopData {
	/**
	 * Starts null; getConf returns null until setConf is called.
	 */
	private ConfEntity conf;

	public void setConf(ConfEntity conf) {
		this.conf = conf;
	}

	public ConfEntity getConf() {
		return conf;
	}

	/**
	 * A static nested class, so it can be created without a NewsTopData instance. The field named
	 * conf here holds a ConfEntity2, one level below the outer conf.
	 */
	public static class ConfEntity {
		private ConfEntity2 conf;
		/**
		 * An int, so it reads as 0 until set.
		 */
		private int status;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setConf(ConfEntity2 conf) {
			this.conf = conf;
		}

		public ConfEntity2 getConf() {
			return conf;
		}

		public static class ConfEntity2 {
			/**
			 * Both lists are stored and returned by reference, without copying, and are null until
			 * set.
			 */
			private List<DataEntity> data;
			private List<GameEntity> game;

			public void setData(List<DataEntity> data) {
				this.data = data;
			}

			public void setGame(List<GameEntity> game) {
				this.game = game;
			}

			public List<DataEntity> getData() {
				return data;
			}

			public List<GameEntity> getGame() {
				return game;
			}

			/**
			 * Mixes types: is_ad, comment_num and up are ints that default to 0, while the rest
			 * are Strings that default to null.
			 */
			public static class DataEntity {
				private String tu;
				private String title;
				private String summary;
				private String type;
				private String id;
				private String movie_url;
				private String device_type;
				/**
				 * ios_ad_url and android_ad_url are separate fields with separate setters; nothing
				 * here selects between them.
				 */
				private String ios_ad_url;
				private String android_ad_url;
				private int is_ad;
				private int comment_num;
				private String thumb;
				private int up;

				public void setTu(String tu) {
					this.tu = tu;
				}

				public void setTitle(String title) {
					this.title = title;
				}

				public void setSummary(String summary) {
					this.summary = summary;
				}

				public void setType(String type) {
					this.type = type;
				}

				public void setId(String id) {
					this.id = id;
				}

				public void setMovie_url(String movie_url) {
					this.movie_url = movie_url;
				}

				public void setDevice_type(String device_type) {
					this.device_type = device_type;
				}

				public void setIos_ad_url(String ios_ad_url) {
					this.ios_ad_url = ios_ad_url;
				}

				public void setAndroid_ad_url(String android_ad_url) {
					this.android_ad_url = android_ad_url;
				}

				public void setIs_ad(int is_ad) {
					this.is_ad = is_ad;
				}

				public void setComment_num(int comment_num) {
					this.comment_num = comment_num;
				}

				public void setThumb(String thumb) {
					this.thumb = thumb;
				}

				public void setUp(int up) {
					this.up = up;
				}
				public String getTu() {
					return tu;
				}

				public String getTitle() {
					return title;
				}

				public String getSummary() {
					return summary;
				}

				public String getType() {
					return type;
				}

				public String getId() {
					return id;
				}

				public String getMovie_url() {
					return movie_url;
				}

				public String getDevice_type() {
					return device_type;
				}

				public String getIos_ad_url() {
					return ios_ad_url;
				}

				public String getAndroid_ad_url() {
					return android_ad_url;
				}

				public int getIs_ad() {
					return is_ad;
				}

				public int getComment_num() {
					return comment_num;
				}
				public String getThumb() {
					return thumb;
				}

				public int getUp() {
					return up;
				}
			}

			/**
			 * Its getStatus and setStatus are declared above the fields, and the int status here
			 * is distinct from the String status in GameEntity2.
			 */
			public static class GameEntity {


				public int getStatus() {
					return status;
				}

				public void setStatus(int status) {
					this.status = status;
				}

				private String id;
				private String gname;
				private String lid;
				private String lname;
				private int status;
				private GameEntity2 game;
				/**
				 * Package-private with no getter or setter, and set to 0 when the object is
				 * constructed; code in the same package can read or write it directly.
				 */
				int request_id = 0;



				public void setId(String id) {
					this.id = id;
				}

				public void setGname(String gname) {
					this.gname = gname;
				}

				public void setLid(String lid) {
					this.lid = lid;
				}

				public void setLname(String lname) {
					this.lname = lname;
				}

				public void setGame(GameEntity2 game) {
					this.game = game;
				}

				public String getId() {
					return id;
				}

				public String getGname() {
					return gname;
				}

				public String getLid() {
					return lid;
				}

				public String getLname() {
					return lname;
				}

				public GameEntity2 getGame() {
					return game;
				}

				/**
				 * Groups one game's state: vs1 and vs2 entities, a status string, a ScoreEntity
				 * and a BetEntity. Here have_video is an int and comment_num is a String, unlike
				 * DataEntity, where comment_num is an int.
				 */
				public static class GameEntity2 {
					private Vs1Entity vs1;
					private Vs2Entity vs2;
					private String status;
					private String status_description;
					private String date_end;
					private ScoreEntity score;
					private BetEntity bet;
					/**
					 * Defaults to 0 until setHave_video runs.
					 */
					private int have_video;
					private String comment_num;

					public void setVs1(Vs1Entity vs1) {
						this.vs1 = vs1;
					}

					public void setVs2(Vs2Entity vs2) {
						this.vs2 = vs2;
					}

					public void setStatus(String status) {
						this.status = status;
					}

					public String getStatus() {
						return status;
					}



					public void setStatus_description(String status_description) {
						this.status_description = status_description;
					}

					public void setDate_end(String date_end) {
						this.date_end = date_end;
					}

					public void setScore(ScoreEntity score) {
						this.score = score;
					}

					public void setBet(BetEntity bet) {
						this.bet = bet;
					}

					public void setHave_video(int have_video) {
						this.have_video = have_video;
					}

					public void setComment_num(String comment_num) {
						this.comment_num = comment_num;
					}

					public Vs1Entity getVs1() {
						return vs1;
					}

					public Vs2Entity getVs2() {
						return vs2;
					}

					public String getStatus_description() {
						return status_description;
					}

					public String getDate_end() {
						return date_end;
					}

					public ScoreEntity getScore() {
						return score;
					}

					public BetEntity getBet() {
						return bet;
					}

					public int getHave_video() {
						return have_video;
					}

					public String getComment_num() {
						return comment_num;
					}

					/**
					 * Vs1Entity and Vs2Entity have the same name and thumb fields but are distinct
					 * types, so one cannot be assigned where the other is expected.
					 */
					public static class Vs1Entity {
						private String name;
						private String thumb;

						public void setName(String name) {
							this.name = name;
						}

						public void setThumb(String thumb) {
							this.thumb = thumb;
						}

						public String getName() {
							return name;
						}

						public String getThumb() {
							return thumb;
						}
					}

					public static class Vs2Entity {
						private String name;
						private String thumb;

						public void setName(String name) {
							this.name = name;
						}

						public void setThumb(String thumb) {
							this.thumb = thumb;
						}

						public String getName() {
							return name;
						}

						public String getThumb() {
							return thumb;
						}
					}

					/**
					 * Scores are ints, so an unset score reads as 0 rather than null, and these
					 * getters alone cannot tell it apart from a real 0.
					 */
					public static class ScoreEntity {
						private int vs1;
						private int vs2;

						public void setVs1(int vs1) {
							this.vs1 = vs1;
						}

						public void setVs2(int vs2) {
							this.vs2 = vs2;
						}

						public int getVs1() {
							return vs1;
						}

						public int getVs2() {
							return vs2;
						}
					}

					/**
					 * is_bet is an int that defaults to 0, while bet_type and bet0 to bet2 are
					 * Strings that stay null until set.
					 */
					public static class BetEntity {
						private String bet_type ;
						private int is_bet ;
						private String bet0;
						private String bet1;
						private String bet2;
						public void setIs_bet(int is_bet) {
							this.is_bet = is_bet;
						}

						public void setBet_type(String bet_type) {
							this.bet_type = bet_type;
						}

						public void setBet0(String bet0) {
							this.bet0 = bet0;
						}

						public void setBet1(String bet1) {
							this.bet1 = bet1;
						}

						public void setBet2(String bet2) {
							this.bet2 = bet2;
						}

						public int getIs_bet() {
							return is_bet;
						}

						public String getBet_type() {
							return bet_type;
						}

						public String getBet0() {
							return bet0;
						}

						public String getBet1() {
							return bet1;
						}

						public String getBet2() {
							return bet2;
						}
					}
				}
			}
		}
	}

}
