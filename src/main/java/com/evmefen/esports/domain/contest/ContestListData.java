/*
 * Wraps a match-list response: a status plus a list of ContestData groups, each a name with its
 * DataBean matches. A DataBean holds the match's state, start, both sides, score, media flags,
 * coin scores, blind and bet values, and related items. It also holds four client-side fields that
 * callers fill or toggle after loading. Nested types are plain holders: unset references read null
 * and unset ints read 0. A caller walks getListData(), then each group's getData(), null-checking
 * each level. The bean keeps no rule tying any field to another.
 */
package com.evmefen.esports.domain.contest;

import java.util.List;

public class ContestListData {

    private int status;
    /**
     * Named listData, unlike the data field used by the other wrappers, so this accessor is
     * getListData().
     */
    private List<ContestData> listData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ContestData> getListData() {
        return listData;
    }

    public void setListData(List<ContestData> listData) {
        this.listData = listData;
    }

    /**
     * A group: name labels the group and data holds its matches, null until set.
     */
    public static class ContestData {

        private String name;
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One match row. The JSON-backed fields are listed first; contestTitle and the fields
         * after it are set by client code.
         */
        public static class DataBean {

            private String id;
            /**
             * A String here, while ScoreBean holds ints; compare it as text.
             */
            private String status;
            private String status_description;
            /**
             * Kept as given text; this bean does not parse it into a date.
             */
            private String date_start;
            /**
             * Vs1Bean and Vs2Bean have identical fields but are distinct classes, so one cannot be
             * assigned to the other. Code handling both sides must be written for each type.
             */
            private Vs1Bean vs1;
            private Vs2Bean vs2;
            /**
             * Null when absent. When present, an unset side reads 0, so 0:0 can also mean no
             * score.
             */
            private ScoreBean score;
            /**
             * have_video and have_live_video are int flags that read 0 when missing.
             */
            private int have_video;
            private int have_live_video;
            /**
             * Holds the two sides' scores, each in its own Coin1Bean or Coin2Bean.
             */
            private CoinsBean coins;
            /**
             * is_blind and blind_status are Strings, compared as text.
             */
            private String is_blind;
            private String blind_status;
            /**
             * Has bet1 and bet2 of its own, separate from this row's bet1 and bet2; setting one
             * pair leaves the other unchanged.
             */
            private BlindBean blind;
            /**
             * Row-level bet values as Strings; parse them before doing math.
             */
            private String bet1;
            private String bet2;
            /**
             * Related items as id/title pairs; null or empty when there are none.
             */
            private List<GameRelationBean> game_relation;
            // Client-side fields below, not in the JSON.
            private String contestTitle;
            /**
             * Client-side: true keeps the related news collapsed to one item. Rows start collapsed.
             */
            private boolean one = true;
            /**
             * Client-side strings, null until a caller sets them; nothing here derives them from
             * bet1 or bet2.
             */
            private String leftBetOdds;
            private String rightBetOdds;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getDate_start() {
                return date_start;
            }

            public void setDate_start(String date_start) {
                this.date_start = date_start;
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

            public ScoreBean getScore() {
                return score;
            }

            public void setScore(ScoreBean score) {
                this.score = score;
            }

            public int getHave_video() {
                return have_video;
            }

            public void setHave_video(int have_video) {
                this.have_video = have_video;
            }

            public int getHave_live_video() {
                return have_live_video;
            }

            public void setHave_live_video(int have_live_video) {
                this.have_live_video = have_live_video;
            }

            public CoinsBean getCoins() {
                return coins;
            }

            public void setCoins(CoinsBean coins) {
                this.coins = coins;
            }

            public String getIs_blind() {
                return is_blind;
            }

            public void setIs_blind(String is_blind) {
                this.is_blind = is_blind;
            }

            public String getBlind_status() {
                return blind_status;
            }

            public void setBlind_status(String blind_status) {
                this.blind_status = blind_status;
            }

            public BlindBean getBlind() {
                return blind;
            }

            public void setBlind(BlindBean blind) {
                this.blind = blind;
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

            public List<GameRelationBean> getGame_relation() {
                return game_relation;
            }

            public void setGame_relation(List<GameRelationBean> game_relation) {
                this.game_relation = game_relation;
            }

            public String getContestTitle() {
                return contestTitle;
            }

            /**
             * Client-side; null until set, since the JSON does not carry it.
             */
            public void setContestTitle(String contestTitle) {
                this.contestTitle = contestTitle;
            }

            /**
             * Reads true for a new row because the field initializer runs in the constructor;
             * setOne flips it.
             */
            public boolean isOne() {
                return one;
            }

            public void setOne(boolean one) {
                this.one = one;
            }

            public String getLeftBetOdds() {
                return leftBetOdds;
            }

            public void setLeftBetOdds(String leftBetOdds) {
                this.leftBetOdds = leftBetOdds;
            }

            public String getRightBetOdds() {
                return rightBetOdds;
            }

            public void setRightBetOdds(String rightBetOdds) {
                // Plain assignment; nothing here recomputes odds from bet values.
                this.rightBetOdds = rightBetOdds;
            }

            /**
             * The first side's name and thumb, both Strings that are null until set.
             */
            public static class Vs1Bean {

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
             * The second side: same fields as Vs1Bean, but a separate class.
             */
            public static class Vs2Bean {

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
             * Primitive ints: 0 when absent, so a missing score looks the same as a real 0.
             */
            public static class ScoreBean {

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
             * Either coin1 or coin2 may be null independently.
             */
            public static class CoinsBean {

                private Coin1Bean coin1;
                private Coin2Bean coin2;

                public Coin1Bean getCoin1() {
                    return coin1;
                }

                public void setCoin1(Coin1Bean coin1) {
                    this.coin1 = coin1;
                }

                public Coin2Bean getCoin2() {
                    return coin2;
                }

                public void setCoin2(Coin2Bean coin2) {
                    this.coin2 = coin2;
                }
            }

            /**
             * Coin1Bean and Coin2Bean each hold one scores String; they are distinct types with
             * the same shape.
             */
            public static class Coin1Bean {

                /**
                 * Text, so parse before any arithmetic; Integer.parseInt throws on null.
                 */
                private String scores;

                public String getScores() {
                    return scores;
                }

                public void setScores(String scores) {
                    this.scores = scores;
                }
            }

            public static class Coin2Bean {

                private String scores;

                public String getScores() {
                    return scores;
                }

                public void setScores(String scores) {
                    this.scores = scores;
                }
            }

            /**
             * A second pair of bet values, independent of the row's bet1 and bet2.
             */
            public static class BlindBean {

                private String bet1;
                private String bet2;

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
            }

            /**
             * One related item; title and id are set independently.
             */
            public static class GameRelationBean {

                private String id;
                private String title;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
