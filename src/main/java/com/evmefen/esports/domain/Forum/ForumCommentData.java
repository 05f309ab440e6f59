/*
 * Wraps a comment-list response: an int status and a ForumComment payload, which holds a list of
 * CommentBean entries, one per comment. The types only store and return values, with no checks,
 * copies or defaults. An unset String or List reads back as null and an unset int as 0. A caller
 * walks getStatus(), then getData(), then getComment(), and must null-check each step. CommentBean
 * is also the element type of ForumDetailData's hot comments, so a change to its fields reaches
 * both responses.
 */
package com.evmefen.esports.domain.Forum;

import java.util.List;

public class ForumCommentData {

    private int status;
    /**
     * Null until set, so getData().getComment() throws NullPointerException on a response that
     * carried no payload.
     */
    private ForumComment data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ForumComment getData() {
        return data;
    }

    public void setData(ForumComment data) {
        this.data = data;
    }

    public static class ForumComment {

        /**
         * The getter hands back this same list object, so adding or removing through it changes
         * the bean itself.
         */
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        /**
         * One comment entry. ForumDetailData.ForumDetail.hot_comment holds this exact class, so
         * adding, renaming or retyping a field here changes both responses at once.
         */
        public static class CommentBean {

            private String comment_id;
            private String circle_id;
            private String uid;
            private String avatar;
            private String nick_name;
            private String datetime;
            /**
             * Kept as text, not a number. Adding one for a local like needs Integer.parseInt,
             * which throws NumberFormatException on null or non-digit text.
             */
            private String like_count;
            /**
             * A String flag, so it must be compared as text; it is not a boolean.
             */
            private String is_like;
            private String content;
            /**
             * Primitive int: an absent value reads as 0 and cannot be told apart from an explicit
             * 0.
             */
            private int type;
            /**
             * Like to_comment below, this stays null when the entry has no value for it.
             */
            private String to_nick_name;
            private String to_comment;
            private String content_type;
            /**
             * img_list and small_img_list are independent lists. Nothing here keeps them the same
             * length, so pairing them by index needs a bounds check on both.
             */
            private List<String> img_list;
            private List<String> small_img_list;
            private String video;

            public String getComment_id() {
                return comment_id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }

            public String getCircle_id() {
                return circle_id;
            }

            public void setCircle_id(String circle_id) {
                this.circle_id = circle_id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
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

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getLike_count() {
                return like_count;
            }

            public void setLike_count(String like_count) {
                this.like_count = like_count;
            }

            public String getIs_like() {
                return is_like;
            }

            public void setIs_like(String is_like) {
                this.is_like = is_like;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTo_nick_name() {
                return to_nick_name;
            }

            public void setTo_nick_name(String to_nick_name) {
                this.to_nick_name = to_nick_name;
            }

            public String getTo_comment() {
                return to_comment;
            }

            public void setTo_comment(String to_comment) {
                this.to_comment = to_comment;
            }

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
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

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
    }
}
