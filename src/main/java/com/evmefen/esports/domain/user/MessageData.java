/*
 * Holds an int status and a list of Message entries, each with id, content, ctime and is_read as
 * strings and a boolean click. The strings come in through setters, while click is a separate
 * boolean that starts false and changes only through setClick.
 */
package com.evmefen.esports.domain.user;

import java.util.List;

public class MessageData {

    private int status;
    private List<Message> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }

    public static class Message {

        private String id;
        private String content;
        private String ctime;
        /**
         * is_read is text. Compare it with a literal on the left so a missing value does not
         * throw.
         */
        private String is_read;
        /**
         * click is a plain boolean kept apart from is_read. Nothing here keeps the two in step, so
         * setting one does not change the other.
         */
        private boolean click;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
