/*
 * Models a contest detail response as a tree of plain beans. The top level holds an int status and
 * a data object. That data object carries contest and league ids, images, a share link, a GameBean
 * for the match, a GuessBean with per-team betting figures and a list of DetailBean entries. No
 * type here validates, converts or derives anything: setters store what they receive and getters
 * return it, so fields never set stay null, or 0 for ints. Most numeric-looking values in the
 * sample comments, such as odds and percentages, are held as Strings and must be parsed by
 * callers. Field names keep the underscore spelling of the keys shown in the samples.
 */
package com.evmefen.esports.domain.contest;

import java.util.List;

public class ContestDetailData {

    private ContestDetailDataBean data;
    /**
     * Kept separately from data, and read as 0 when it was never set because it is an int.
     */
    private int status;

    public ContestDetailDataBean getData() {
        return data;
    }

    public void setData(ContestDetailDataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Payload of the response, holding the contest-level ids, names, images and links together
     * with the nested game, guess and detail objects.
     */
    public static class ContestDetailDataBean {

        private String cid;
        private String detail_img;
        private GameBean game;
        private String game_img;
        private String gname;
        private GuessBean guess;
        private String id;
        private String lid;
        private String lname;
        private String share_url;

        /**
         * The getter returns this same list object rather than a copy, so it may be null, and
         * changes made through the returned list show up here.
         */
        private List<DetailBean> detail;

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getDetail_img() {
            return detail_img;
        }

        public void setDetail_img(String detail_img) {
            this.detail_img = detail_img;
        }

        public GameBean getGame() {
            return game;
        }

        public void setGame(GameBean game) {
            this.game = game;
        }

        public String getGame_img() {
            return game_img;
        }

        public void setGame_img(String game_img) {
            this.game_img = game_img;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public GuessBean getGuess() {
            return guess;
        }

        public void setGuess(GuessBean guess) {
            this.guess = guess;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getLname() {
            return lname;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * Match-level state: dates, video flags, status text, score, both teams and the two odds
         * objects. have_video and have_live_video are ints while status and is_blind are Strings,
         * so checks against them must use int comparison and String equals respectively.
         */
        public static class GameBean {

            private String comment_num;
            private String date_end;
            private String date_start;
            private int have_live_video;
            private int have_video;
            private String is_blind;
            /**
             * The score is a nested object, so getScore() can be null and must be checked before
             * vs1 or vs2 is read from it.
             */
            private ScoreBean score;
            private String status;
            private String status_description;
            /**
             * vs1 and vs2 use two distinct classes of identical shape, so a Vs1Bean cannot be
             * passed where a Vs2Bean is expected, or the reverse.
             */
            private Vs1Bean vs1;
            private Vs2Bean vs2;
            /**
             * Unlike the other String fields, leftBet and rightBet start as "0" rather than null,
             * so parsing them before any set yields 0 instead of failing on null.
             */
            private String leftBet = "0";
            private String rightBet = "0";

            /**
             * blind_status1 is an int kept apart from the String blind_status further down;
             * nothing keeps the two in step, so setting one leaves the other unchanged.
             */
            private int blind_status1; //盲猜状态
            private BlindBean blind;   // 盲猜赔率
            private BetBean bet;      // 胜负赔率

            public String getLeftBet() {
                return leftBet;
            }

            public void setLeftBet(String leftBet) {
                this.leftBet = leftBet;
            }

            public String getRightBet() {
                return rightBet;
            }

            public void setRightBet(String rightBet) {
                this.rightBet = rightBet;
            }

            /**
             * Declared among the accessors but an ordinary field; its String getter and setter
             * follow, while the int version is reached through getBlind_status1.
             */
            private String blind_status;  //盲猜状态

            public int getHave_live_video() {
                return have_live_video;
            }

            public void setHave_live_video(int have_live_video) {
                this.have_live_video = have_live_video;
            }

            public String getDate_start() {
                return date_start;
            }

            public void setDate_start(String date_start) {
                this.date_start = date_start;
            }

            public BetBean getBet() {
                return bet;
            }

            public void setBet(BetBean bet) {
                this.bet = bet;
            }

            public BlindBean getBlind() {
                return blind;
            }

            public void setBlind(BlindBean blind) {
                this.blind = blind;
            }

            public String getBlind_status() {
                return blind_status;
            }

            public void setBlind_status(String blind_status) {
                this.blind_status = blind_status;
            }

            public int getBlind_status1() {
                return blind_status1;
            }

            public void setBlind_status1(int blind_status1) {
                this.blind_status1 = blind_status1;
            }

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public String getDate_end() {
                return date_end;
            }

            public void setDate_end(String date_end) {
                this.date_end = date_end;
            }

            public int getHave_video() {
                return have_video;
            }

            public void setHave_video(int have_video) {
                this.have_video = have_video;
            }

            public String getIs_blind() {
                return is_blind;
            }

            public void setIs_blind(String is_blind) {
                this.is_blind = is_blind;
            }

            public ScoreBean getScore() {
                return score;
            }

            public void setScore(ScoreBean score) {
                this.score = score;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatus_description() {
                return status_description;
            }

            public void setStatus_description(String status_description) {
                this.status_description = status_description;
            }

            public Vs1Bean getVs1() {
                return vs1;
            }

            public void setVs1(Vs1Bean vs1) {
                this.vs1 = vs1;
            }

            public Vs2Bean getVs2() {
                return vs2;
            }

            public void setVs2(Vs2Bean vs2) {
                this.vs2 = vs2;
            }

            /**
             * Win/loss odds object. The sample shows bet0 to bet2 as numbers such as 1.5, but here
             * they are Strings, so a value like "1.5" must go through Double.parseDouble or
             * similar before it is used in arithmetic.
             */
            public static class BetBean {
                /**
                 *
                 * "bet0": 1.5,
                 * "bet1": 0.5,
                 * "bet2": 2,
                 * "is_bet": ""
                 * "bet_type": 1,
                 */
                private String bet0;  //下注
                private String bet1;   //队1的赔率
                private String bet2;    //队2的赔率
                private String bet_type;  //盲猜玩法的ID【英雄联盟】1单杀 2头血,【王者荣耀】3暴君,5先拔
                private String is_bet;
                public String getBet0() {
                    return bet0;
                }

                public void setBet0(String bet0) {
                    this.bet0 = bet0;
                }

                public String getBet1() {
                    return bet1;
                }

                public void setBet1(String bet1) {
                    this.bet1 = bet1;
                }

                public String getBet2() {
                    return bet2;
                }

                public void setBet2(String bet2) {
                    this.bet2 = bet2;
                }


                public String getBet_type() {
                    return bet_type;
                }

                public void setBet_type(String bet_type) {
                    this.bet_type = bet_type;
                }

                public String getIs_bet() {
                    return is_bet;
                }

                public void setIs_bet(String is_bet) {
                    this.is_bet = is_bet;
                }
            }

            /**
             * Blind-guess odds object with three parallel groups indexed 0, 1 and 2: bet,
             * percentage and score_bet. The sample carries only the 1 and 2 entries, so for such a
             * payload the 0 fields stay null and any reader of index 0 needs a null check.
             */
            public static class BlindBean {
                /**
                 * "bet1": 0.10000000149011612,
                 * "bet2": 0.18999999761581421,
                 * "percentage1": "75%",
                 * "percentage2": "25%",
                 * "score_bet1": 2.5,
                 * "score_bet2": 2.40
                 */
                private String bet0;    //盲猜赔率 队1吃
                private String bet1;    //盲猜赔率 对2吃
                private String bet2;    //吃掉双方 默认2
                /**
                 * The sample percentages carry a trailing percent sign, as in "75%", so numeric
                 * use must strip it first: "75%" becomes "75" and then 75.0.
                 * Double.parseDouble("75%") would throw NumberFormatException.
                 */
                private String percentage0;  //盲猜赔率 百分比0不分胜负
                private String percentage1;  //用户投票价值 1
                private String percentage2;  //投票价值2
                /**
                 * Held as Strings like the other odds, so compare them only after parsing; as
                 * text, "10" sorts before "2.5".
                 */
                private String score_bet0;  //下注赔率0
                private String score_bet1;  //下注赔率1
                private String score_bet2;  //下注赔率2
                private String bet_type;  //盲猜ID

                public String getBet0() {
                    return bet0;
                }

                public void setBet0(String bet0) {
                    this.bet0 = bet0;
                }

                public String getBet1() {
                    return bet1;
                }

                public void setBet1(String bet1) {
                    this.bet1 = bet1;
                }

                public String getBet2() {
                    return bet2;
                }

                public void setBet2(String bet2) {
                    this.bet2 = bet2;
                }

                public String getPercentage0() {
                    return percentage0;
                }

                public void setPercentage0(String percentage0) {
                    this.percentage0 = percentage0;
                }

                public String getPercentage1() {
                    return percentage1;
                }

                public void setPercentage1(String percentage1) {
                    this.percentage1 = percentage1;
                }

                public String getPercentage2() {
                    return percentage2;
                }

                public void setPercentage2(String percentage2) {
                    this.percentage2 = percentage2;
                }

                public String getScore_bet0() {
                    return score_bet0;
                }

                public void setScore_bet0(String score_bet0) {
                    this.score_bet0 = score_bet0;
                }

                public String getScore_bet1() {
                    return score_bet1;
                }

                public void setScore_bet1(String score_bet1) {
                    this.score_bet1 = score_bet1;
                }

                public String getScore_bet2() {
                    return score_bet2;
                }

                public void setScore_bet2(String score_bet2) {
                    this.score_bet2 = score_bet2;
                }

                public String getBet_type() {
                    return bet_type;
                }

                public void setBet_type(String bet_type) {
                    this.bet_type = bet_type;
                }

            }

                /**
                 * Scores are ints, so a missing value reads as 0 and cannot be told apart from a
                 * real score of 0. With the sample values 21 and 12, getVs1() - getVs2() gives a
                 * lead of 9.
                 */
                public static class ScoreBean {
                /**
                 * vs1 : 21
                 * vs2 : 12
                 */

                private int vs1;
                private int vs2;

                public int getVs1() {
                    return vs1;
                }

                public void setVs1(int vs1) {
                    this.vs1 = vs1;
                }

                public int getVs2() {
                    return vs2;
                }

                public void setVs2(int vs2) {
                    this.vs2 = vs2;
                }
            }

            /**
             * Team display data; thumb is absent from the sample and stays null when it is not
             * set.
             */
            public static class Vs1Bean {
                /**
                 * name : SKT
                 */

                private String name;
                private String thumb;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }

            /**
             * Same fields as Vs1Bean, kept in its own class for the second side.
             */
            public static class Vs2Bean {
                /**
                 * name : Longzhu
                 */

                private String name;
                private String thumb;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }
        }

        /**
         * The fields are named coin1 and coin2, matching the sample keys, while the accessors are
         * named G1 and G2. Anything that maps by field name sees coin1/coin2, and anything that
         * maps by getter/setter name sees g1/g2.
         */
        public static class GuessBean {
            /**
             * coin1 : {"bet":"4.50","gdid":"5","gid":"471475","number":457964,"number1":230139,"scores":"4.5","scores1":"35.67"}
             * coin2 : {"bet":"1.19","gdid":"5","gid":"471475","number":230139,"number1":457964,"scores":"22.72","scores1":"5.57"}
             * first_blood : []
             */

            private G1Bean coin1;  // 队伍1
            private G2Bean coin2;  // 队伍2
            /**
             * The element type is left open as List<?>, so items come back as Object and need a
             * cast. The sample shows an empty array, so an empty list is a normal value here.
             */
            private List<?> first_blood;

            public G1Bean getG1() {
                return coin1;
            }

            public void setG1(G1Bean g1) {
                this.coin1 = g1;
            }

            public G2Bean getG2() {
                return coin2;
            }

            public void setG2(G2Bean g2) {
                this.coin2 = g2;
            }

            public List<?> getFirst_blood() {
                return first_blood;
            }

            public void setFirst_blood(List<?> first_blood) {
                this.first_blood = first_blood;
            }

            /**
             * Per-team guess figures, with number and number1 as ints and everything else as
             * Strings. In the sample, G1's number 457964 equals G2's number1, and G1's number1
             * 230139 equals G2's number, so the two beans hold the same pair of counts in swapped
             * order.
             */
            public static class G1Bean {
                /**
                 * bet : 4.50         队1赔率
                 * gdid : 5
                 * gid : 471475
                 * number : 457964    第一队投注人数
                 * number1 : 230139
                 * scores : 4.5     第一队百分比
                 * scores1 : 35.67  第一队用户投票价值
                 */

                private String bet;     //队1赔率
                /**
                 * Ids are kept as text, as in the sample values "5" and "471475"; compare them
                 * with equals rather than ==, since two equal Strings may be different objects.
                 */
                private String gdid;
                private String gid;
                /**
                 * Both counts are ints, which hold values up to 2147483647. The sample counts sum
                 * to 457964 + 230139 = 688103, so team 1's share is 457964 / 688103 ≈ 0.6655 when
                 * computed in double, while int division gives 0.
                 */
                private int number;     //第一队下注人数
                private int number1;
                private String scores;   //第一队下注百分比
                private String scores1;   //第一队用户投票价值

                public String getBet() {
                    return bet;
                }

                public void setBet(String bet) {
                    this.bet = bet;
                }

                public String getGdid() {
                    return gdid;
                }

                public void setGdid(String gdid) {
                    this.gdid = gdid;
                }

                public String getGid() {
                    return gid;
                }

                public void setGid(String gid) {
                    this.gid = gid;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public int getNumber1() {
                    return number1;
                }

                public void setNumber1(int number1) {
                    this.number1 = number1;
                }

                public String getScores() {
                    return scores;
                }

                public void setScores(String scores) {
                    this.scores = scores;
                }

                public String getScores1() {
                    return scores1;
                }

                public void setScores1(String scores1) {
                    this.scores1 = scores1;
                }
            }

            /**
             * Same layout as G1Bean for the second team. The two classes share no supertype, so
             * code that handles both must either treat each class separately or copy the fields
             * out.
             */
            public static class G2Bean {
                /**
                 * bet : 1.19          队2赔率
                 * gdid : 5
                 * gid : 471475
                 * number : 230139
                 * number1 : 457964
                 * scores : 22.72
                 * scores1 : 5.57
                 */

                private String bet;       // 队2赔率
                private String gdid;
                private String gid;
                private int number;
                private int number1;
                private String scores;
                private String scores1;

                public String getBet() {
                    return bet;
                }

                public void setBet(String bet) {
                    this.bet = bet;
                }

                public String getGdid() {
                    return gdid;
                }

                public void setGdid(String gdid) {
                    this.gdid = gdid;
                }

                public String getGid() {
                    return gid;
                }

                public void setGid(String gid) {
                    this.gid = gid;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public int getNumber1() {
                    return number1;
                }

                public void setNumber1(int number1) {
                    this.number1 = number1;
                }

                public String getScores() {
                    return scores;
                }

                public void setScores(String scores) {
                    this.scores = scores;
                }

                public String getScores1() {
                    return scores1;
                }

                public void setScores1(String scores1) {
                    this.scores1 = scores1;
                }
            }
        }

        /**
         * One entry of the detail list. Every field is a String, including status, order and win,
         * which the sample shows as numbers, so a status check must compare text, e.g.
         * "3".equals(getStatus()), not an int.
         */
        public static class DetailBean {
            /**
             * bet1: 0.13
             *  bet2: 4.37
             *  blind_bet1: "",
             *   blind_bet2: "",
             *   blind_status: 0,
             *     first_blood: 0,
             *       gdid: 1,
             *       gid: 884306,
             *       is_blind: 0,
             *         order: 1,
             *         status: 2,
             *            win: 1,
             */

            private String bet1;     //队1赔率
            private String bet2;     //队2赔率

            /**
             * The blind1_* fields mirror the blind_* fields below in shape. They are separate
             * values, and setting one group never copies into the other.
             */
            private String blind1_bet1;
            private String blind1_bet2;
            private String blind1_status;

            private String blind_bet1;     //盲猜赔率1
            private String blind_bet2;
            private String blind_status; // 盲猜状态

            /**
             * Here first_blood is a single String, whereas GuessBean holds first_blood as a list,
             * so the same key has different types in the two beans.
             */
            private String first_blood;
            private String gdid;
            private String gid;
            private String is_blind;
            /**
             * order is text, so sorting entries by it as Strings puts "10" before "2"; parse it to
             * an int first when ordering.
             */
            private String order;
            private String status; // 比赛状态  1 signed 2 已开始 3 已结束 4 推迟 5取消
            private String win;

            public String getBet1() {
                return bet1;
            }

            public void setBet1(String bet1) {
                this.bet1 = bet1;
            }

            public String getBet2() {
                return bet2;
            }

            public void setBet2(String bet2) {
                this.bet2 = bet2;
            }

            public String getBlind1_bet1() {
                return blind1_bet1;
            }

            public void setBlind1_bet1(String blind1_bet1) {
                this.blind1_bet1 = blind1_bet1;
            }

            public String getBlind1_bet2() {
                return blind1_bet2;
            }

            public void setBlind1_bet2(String blind1_bet2) {
                this.blind1_bet2 = blind1_bet2;
            }

            public String getBlind1_status() {
                return blind1_status;
            }

            public void setBlind1_status(String blind1_status) {
                this.blind1_status = blind1_status;
            }

            public String getBlind_bet1() {
                return blind_bet1;
            }

            public void setBlind_bet1(String blind_bet1) {
                this.blind_bet1 = blind_bet1;
            }

            public String getBlind_bet2() {
                return blind_bet2;
            }

            public void setBlind_bet2(String blind_bet2) {
                this.blind_bet2 = blind_bet2;
            }

            public String getBlind_status() {
                return blind_status;
            }

            public void setBlind_status(String blind_status) {
                this.blind_status = blind_status;
            }

            public String getFirst_blood() {
                return first_blood;
            }

            public void setFirst_blood(String first_blood) {
                this.first_blood = first_blood;
            }

            public String getGdid() {
                return gdid;
            }

            public void setGdid(String gdid) {
                this.gdid = gdid;
            }

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getIs_blind() {
                return is_blind;
            }

            public void setIs_blind(String is_blind) {
                this.is_blind = is_blind;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getWin() {
                return win;
            }

            public void setWin(String win) {
                this.win = win;
            }
        }
    }
}
