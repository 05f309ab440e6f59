/*
 * Serializable list of entries that add fans and is_focuson to id, name and thumbnail fields.
 */
package com.evmefen.esports.domain;

import java.io.Serializable;
import java.util.List;

public class MyGame3 implements Serializable {
    public List<Data> data;

    /**
     * Inner class; serializing an entry also writes its enclosing MyGame3.
     */
    public class Data implements Serializable {
        public String id;
        public String name;
        public String player;
        public String tid;
        public String type;
        public String thumb;
        public String fans;
        public String is_del;
        public String is_focuson;
    }

}
