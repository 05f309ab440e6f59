/*
 * List of goods offered for score, each with title, price, score, content and times as strings.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class ScoreRecharge {
    public List<Goods> data;

    public class Goods {
        public String id;
        public String title;
        public String price;
        public String score;
        public String content;
        public String ctime;
        public String utime;
    }

}
