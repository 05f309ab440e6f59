/*
 * Coin and blood counts as strings with a list of props.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class ToolData {

    public String coin;
    public String blood_num;
    public List<Props> props;

    /**
     * num and price are ints, unlike the string counts in the outer class.
     */
    public class Props {
        public String id;
        public String name;
        public int num;
        public int price;
        public String activity;
    }

}
