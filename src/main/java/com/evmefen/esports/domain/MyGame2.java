/*
 * Two lists, Player and Team, share one inner element type.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class MyGame2{

    /**
     * A field may share its type's name; the type argument here still resolves to the inner class.
     */
    public List<Player> Player;
    public List<Player> Team;

    public class Player {
        public String id;
        public String name;
        public String player;
        public String tid;
        public String type;
        public String thumb;
        public String is_del;
        public String is_focuson;
    }
}
