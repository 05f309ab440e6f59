/*
 * Serializable content entry with tag, counters and times, plus nested account and article detail
 * records.
 */
package com.evmefen.esports.domain;

import java.io.Serializable;

public class MyContentZx implements Serializable {

    public String id;
    public String tid;
    public String title;
    public String tag;
    public String comment_num;
    public String count;
    public String is_movie;
    public String otime;
    public String ctime;
    public String relation;

    /**
     * The inner classes are also Serializable, so the whole graph, enclosing instance included,
     * can be written by Java serialization.
     */
    public Account account;

    public class Account implements Serializable {
        public String id;
        public String name;
        public String player;
        public String tid;
        public String type;
        public String thumb;
        public String is_del;
    }


    /**
     * Holds update time, thumbnail, summary and movie URL apart from the top-level fields.
     */
    public ArticleD articleD;

    public class ArticleD implements Serializable {
        public String utime;
        public String thumb;
        public String summary;
        public String movie_url;
    }
}
