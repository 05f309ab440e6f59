/*
 * Holds an int status plus a nested object with two int counts, one for comments and one for
 * messages. Every field is only stored and returned through getters and setters; nothing is
 * validated or derived here.
 */
package com.evmefen.esports.domain.user;

public class UnReadMessageData {

    private int status;

    private UnReadMessage data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UnReadMessage getData() {
        return data;
    }

    public void setData(UnReadMessage data) {
        this.data = data;
    }

    /**
     * Both counts stay at zero until their setters run.
     */
    public static class UnReadMessage {
        private int comment_count;
        private int message_count;

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getMessage_count() {
            return message_count;
        }

        public void setMessage_count(int message_count) {
            this.message_count = message_count;
        }
    }
}
