/*
 * A blood_num string and the mall_bonus list of purchasable tickets.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class ShopTickets {
    public String blood_num;
    public List<ShopTicket> mall_bonus;

    /**
     * Unlike MyTickets.MyTicket, adds id, daliy_limit, pay_type and price but has no end_time.
     */
    public class ShopTicket {
        public String id;
        public String name;
        public String description;
        public String discount;
        public String daliy_limit;
        public String pay_type;
        public String price;
        public String start_time;
        public String value;
    }
}
