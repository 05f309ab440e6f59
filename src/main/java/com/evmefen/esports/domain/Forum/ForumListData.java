/*
 * Wraps a post-list response whose data is a bare list of ForumList entries. Each entry summarises
 * one post: author, title, text, counts, media and a weight. There is no logic. getData() can be
 * null as well as empty, so callers check both before iterating. Numeric-looking fields are
 * Strings and need parsing before math or numeric ordering.
 */
package com.evmefen.esports.domain.Forum;

import java.util.List;

public class ForumListData {

    private int status;
    /**
     * A list sits directly under data here. ForumCommentData and UserCommentData instead put their
     * list inside an object.
     */
    private List<ForumList> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ForumList> getData() {
        return data;
    }

    public void setData(List<ForumList> data) {
        this.data = data;
    }

    public static class ForumList {

        private String id;
        private String avatar;
        private String nick_name;
        private String ctime;
        private String cname;
        private String title;
        private String content;
        /**
         * weight is a String, so ordering by it needs parsing. A plain String compareTo puts "10"
         * before "9" because '1' < '9'.
         */
        private String weight;
        /**
         * Text, not int; parse before arithmetic.
         */
        private String comment_count;
        /**
         * Independent of small_img_list below; the two may differ in length or be null separately.
         */
        private List<String> img_list;
        private List<String> small_img_list;
        /**
         * A valid Java identifier despite its name; it is an ordinary String field.
         */
        private String from;
        private String content_type;
        private String video;
        private String video_img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public List<String> getImg_list() {
            return img_list;
        }

        public void setImg_list(List<String> img_list) {
            this.img_list = img_list;
        }

        public List<String> getSmall_img_list() {
            return small_img_list;
        }

        public void setSmall_img_list(List<String> small_img_list) {
            this.small_img_list = small_img_list;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideo_img() {
            return video_img;
        }

        public void setVideo_img(String video_img) {
            this.video_img = video_img;
        }
    }
}
