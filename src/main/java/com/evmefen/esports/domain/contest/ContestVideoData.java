/*
 * Wraps an int status and one DataBean that keeps two separate lists, game_video and
 * game_live_video, of GameVideoBean entries, each an order string and a url string. Nothing here
 * converts or checks values; each is stored and returned exactly as set.
 */
package com.evmefen.esports.domain.contest;

import java.util.List;

public class ContestVideoData {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both lists use the same GameVideoBean type, so one loop or adapter can handle either.
         * Each list reads null until its setter runs.
         */
        private List<GameVideoBean> game_video;
        private List<GameVideoBean> game_live_video;

        public List<GameVideoBean> getGame_video() {
            return game_video;
        }

        public void setGame_video(List<GameVideoBean> game_video) {
            this.game_video = game_video;
        }

        public List<GameVideoBean> getGame_live_video() {
            return game_live_video;
        }

        public void setGame_live_video(List<GameVideoBean> game_live_video) {
            this.game_live_video = game_live_video;
        }

        public static class GameVideoBean {

            /**
             * order is text, so any sort on it compares characters rather than numbers: "10" would
             * come before "2" unless parsed first.
             */
            private String order;
            private String url;

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
