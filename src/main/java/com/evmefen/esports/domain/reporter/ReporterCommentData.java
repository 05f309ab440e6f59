/*
 * Wraps an int status and one DataBean that pairs a count string with a list of ReporterComment
 * entries. Each entry has avatar, nick_name, content and ctime as strings. Nothing links count to
 * the list, so the two are set and read independently.
 */
package com.evmefen.esports.domain.reporter;

import java.util.List;

public class ReporterCommentData {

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
         * count is set separately from the list and may differ from getList().size(). For example,
         * a count of "40" can arrive with only 10 entries loaded. Parse it before using it as a
         * number.
         */
        private String count;
        private List<ReporterComment> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ReporterComment> getList() {
            return list;
        }

        public void setList(List<ReporterComment> list) {
            this.list = list;
        }

        public static class ReporterComment {

            private String avatar;
            private String nick_name;
            private String content;
            private String ctime;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }
    }
}
