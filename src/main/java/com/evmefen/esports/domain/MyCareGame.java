/*
 * Wraps a list of focused entries, each with id, name and thumbnail strings.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class MyCareGame {
    public List<Focused> focus_on;

    public class Focused {
        public String tid;
        public String name;
        public String thumb;
    }
}
