/*
 * Wraps the mall_bonus list of tickets, each with name, description, discount, value and start and
 * end times.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class MyTickets {
    public List<MyTicket> mall_bonus;

    public class MyTicket {
        public String name;
        public String end_time;
        public String description;
        public String discount;
        public String start_time;
        public String value;
    }

}
