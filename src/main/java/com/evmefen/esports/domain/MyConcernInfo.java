/*
 * Holds a list of users with id, nick name, avatar, level and an integer liveness.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class MyConcernInfo {
    public List<UserList> user_list;

    public class UserList {
        public String id;
        public String nick_name;
        public String avatar;
        public String level;
        public int liveness;
    }
}
