/*
 * Holds a response made of an integer status and a data object whose only content is a list of
 * circles, each one a ForumListData.ForumList item.
 */
package com.evmefen.esports.domain.Forum;

import java.util.List;

public class UserCircleData {
    private int status;
    private UserCircle data;
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    public UserCircle getData() {
        return data;
    }
    public void setData(UserCircle data) {
        this.data = data;
    }

    public static class UserCircle {
        /**
         * Stays null until setCircle_list is called, and the getter returns the same list object,
         * so callers must check for null before iterating it.
         */
        private List<ForumListData.ForumList> circle_list;
        public List<ForumListData.ForumList> getCircle_list() {
            return circle_list;
        }
        public void setCircle_list(List<ForumListData.ForumList> circle_list) {
            this.circle_list = circle_list;
        }
    }
}
