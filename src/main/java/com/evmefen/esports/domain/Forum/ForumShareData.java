/*
 * Wraps a status and one ForumShare holding share_url, user_avatar and title as plain Strings.
 * Nothing is derived or checked, and each value stays null until its setter runs. A caller reads
 * getData() and must guard for null before reaching the share fields.
 */
package com.evmefen.esports.domain.Forum;

public class ForumShareData {

    private int status;
    /**
     * Null until set; every share field is reached through it.
     */
    private ForumShare data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ForumShare getData() {
        return data;
    }

    public void setData(ForumShare data) {
        this.data = data;
    }

    public static class ForumShare {

        private String share_url;
        private String user_avatar;
        private String title;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
