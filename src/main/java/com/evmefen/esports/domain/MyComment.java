/*
 * Models a list of comment items behind an integer status: each Comments entry pairs a type string
 * with a ComItems record, which links the article, user, game, reply target and the comment
 * itself. Every nested type is a non-static inner class, so building one with new needs an
 * enclosing MyComment instance.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class MyComment {
    public int status;

    public List<Comments> data;

    public class Article {
        public String id;
        public String title;
        public String summary;
        public String thumb;
        public String movie_url;
    }

    public class User {
        public String uid;
        public String avatar;
        public String nick_name;
    }

    public class ToUser {
        public String uid;
        public String avatar;
        public String nick_name;
    }

    public class Game {
        public String gid;
        public String lid;
        public String lname;
        /**
         * VS1 and VS2 have the same fields but are separate types, so a value of one cannot be
         * assigned to the other.
         */
        public VS1 vs1;
        public VS2 vs2;
        public String thumb;
    }

    public class VS1 {
        public String name;
        public String thumb;
    }

    public class VS2 {
        public String name;
        public String thumb;
    }

    public class Comment {
        public String id;
        public String content;
        public String ctime;
        public String up;
        public String down;
    }

    /**
     * Holds two user and comment pairs, the to_ pair and the my_to_ pair, typed ToUser and
     * ToComment.
     */
    public class To {
        public ToUser to_user;
        public ToComment to_comment;
        public ToUser my_to_user;
        public ToComment my_to_comment;
    }

    public class ToComment {
        public String id;
        public String content;
        public String ctime;
        public String up;
        public String down;

        /**
         * Lists fields alphabetically rather than in declaration order; a null field prints as
         * null.
         */
        @Override
        public String toString() {
            return "ToComment [content=" + content + ", ctime=" + ctime + ", down=" + down + ", id=" + id + ", up=" + up + "]";
        }

    }

    /**
     * The type string sits beside data, so readers check it before deciding which ComItems parts
     * to use.
     */
    public class Comments {
        public String type;
        public ComItems data;
    }

    public class ComItems {
        public Article article;
        public User user;
        public int status;
        public Game game;
        public To to;
        public Comment comment;
    }
}
