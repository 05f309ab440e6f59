/*
 * Name with a selected flag, both set by the constructor and changeable afterwards.
 */
package com.evmefen.esports.domain;

public class CommonNavData {


    public String name;
    public boolean isSelected;


    public CommonNavData(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

}
