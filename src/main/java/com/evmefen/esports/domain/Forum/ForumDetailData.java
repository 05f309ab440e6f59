/*
 * Wraps a post-detail response: a status plus one ForumDetail, which pairs a DetailInfo describing
 * the post with a list of hot comments. The hot comments reuse ForumCommentData's CommentBean
 * type. The classes only hold values, so unset references read null and unset ints read 0. A
 * caller reads getData(), then getInfo() for the post and getHot_comment() for the comments,
 * guarding each for null. Detail counts arrive as Strings and must be parsed before any
 * arithmetic.
 */
package com.evmefen.esports.domain.Forum;

import java.util.List;

public class ForumDetailData {

    private int status;
    /**
     * Null until set; both getInfo() and getHot_comment() are reached through it.
     */
    private ForumDetail data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ForumDetail getData() {
        return data;
    }

    public void setData(ForumDetail data) {
        this.data = data;
    }

    public static class ForumDetail {

        /**
         * The post itself, separate from its comments; null when the response had no info object.
         */
        private DetailInfo info;
        /**
         * Same element type as the full comment list, so code written for CommentBean can take
         * these entries unchanged.
         */
        private List<ForumCommentData.ForumComment.CommentBean> hot_comment;

        public DetailInfo getInfo() {
            return info;
        }

        public void setInfo(DetailInfo info) {
            this.info = info;
        }

        public List<ForumCommentData.ForumComment.CommentBean> getHot_comment() {
            return hot_comment;
        }

        public void setHot_comment(List<ForumCommentData.ForumComment.CommentBean> hot_comment) {
            this.hot_comment = hot_comment;
        }

        public static class DetailInfo {

            /**
             * DetailInfo keeps the author, the text and media, the counts and a share link for one
             * post.
             */
            private String uid;
            private String avatar;
            private String nick_name;
            /**
             * Held as the given text; this bean neither parses it nor checks its format.
             */
            private String ctime;
            private String title;
            private String content;
            /**
             * Only full images here. Unlike the list and comment beans, DetailInfo has no
             * small_img_list.
             */
            private List<String> img_list;
            private String content_type;
            private String video;
            private String video_img;
            /**
             * Both counts are Strings. To add one, as in "3" + 1 wanted as 4, parse first, because
             * string concatenation gives "31". Integer.parseInt throws on null.
             */
            private String hot_comment_count;
            private String comment_count;
            /**
             * int, so a missing value reads as 0.
             */
            private int is_concern;
            /**
             * Null until set, even though ForumShareData carries a share_url of its own.
             */
            private String share_url;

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

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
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

            public List<String> getImg_list() {
                return img_list;
            }

            public void setImg_list(List<String> img_list) {
                this.img_list = img_list;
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

            public String getHot_comment_count() {
                return hot_comment_count;
            }

            public void setHot_comment_count(String hot_comment_count) {
                this.hot_comment_count = hot_comment_count;
            }

            public String getComment_count() {
                return comment_count;
            }

            public void setComment_count(String comment_count) {
                this.comment_count = comment_count;
            }

            public int getIs_concern() {
                return is_concern;
            }

            public void setIs_concern(int is_concern) {
                this.is_concern = is_concern;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
