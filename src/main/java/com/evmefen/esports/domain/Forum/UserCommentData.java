/*
 * Wraps a response about a user's comments: a status plus a DataBean holding a list of UserComment
 * entries. Each entry records the commenter, an optional addressee, the comment text, and the post
 * it belongs to with that post's title and media. The classes only store and return values; unset
 * references read null and unset ints read 0. A caller walks getData(), then getComment(), and
 * null-checks both. UserComment is its own type: it does not share CommentBean, so fields changed
 * in one are not reflected in the other.
 */
package com.evmefen.esports.domain.Forum;

import java.util.List;

public class UserCommentData {

    private int status;
    /**
     * Null until set; getData().getComment() throws NullPointerException without it.
     */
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
         * Returned as the stored list object itself; changes through the getter alter this bean.
         */
        private List<UserComment> comment;

        public List<UserComment> getComment() {
            return comment;
        }

        public void setComment(List<UserComment> comment) {
            this.comment = comment;
        }

        /**
         * Unlike CommentBean it carries to_uid, title and video_img, and it lacks comment_id,
         * like_count and is_like.
         */
        public static class UserComment {

            private String uid;
            private String nick_name;
            /**
             * to_uid and to_nick_name stay null when the entry has no addressee value.
             */
            private String to_uid;
            private String to_nick_name;
            /**
             * Primitive int, so a missing value is indistinguishable from 0.
             */
            private int type;
            /**
             * Kept as the given text; no parsing happens here.
             */
            private String datetime;
            private String content;
            private String avatar;
            /**
             * circle_id and title belong to the post the comment sits on, not to the comment.
             */
            private String circle_id;
            private String title;
            private String content_type;
            /**
             * The two image lists are separate fields; index pairing between them needs bounds
             * checks.
             */
            private List<String> img_list;
            private List<String> small_img_list;
            private String video;
            /**
             * video_img is independent of video; either may be null without the other.
             */
            private String video_img;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getTo_uid() {
                return to_uid;
            }

            public void setTo_uid(String to_uid) {
                this.to_uid = to_uid;
            }

            public String getTo_nick_name() {
                return to_nick_name;
            }

            public void setTo_nick_name(String to_nick_name) {
                this.to_nick_name = to_nick_name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCircle_id() {
                return circle_id;
            }

            public void setCircle_id(String circle_id) {
                this.circle_id = circle_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getVideo_img() {
                return video_img;
            }

            public void setVideo_img(String video_img) {
                this.video_img = video_img;
            }
        }
    }
}
