/*
 * Adds one nested address record to the integer status inherited from BaseModel.
 */
package com.evmefen.esports.domain;

public class MyAddress extends BaseModel {
    public Data data;


    public class Data {
        public String name;
        public String address;
        public String cellphone;
        public String qq;
    }
}
