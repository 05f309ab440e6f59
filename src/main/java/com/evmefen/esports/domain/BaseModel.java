/*
 * Holds one integer status field that subclasses such as MyAddress inherit.
 */
package com.evmefen.esports.domain;

public class BaseModel {
    public int status;
}
