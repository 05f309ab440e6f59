/*
 * Contact record with id, name and contact fields, all public strings with no logic.
 */
package com.evmefen.esports.domain;

public class BusinessInfo {

    public String id;
    public String name;
    public String qq;
    public String tel;
    public String email;

}
