/*
 * Coin and blood counts as strings plus an integer is_read_for_props.
 */
package com.evmefen.esports.domain;

public class UserBloodInfo {

    public String coin;
    public String blood_num;
    public int is_read_for_props;

}
