/*
 * Holds one icon String and serves as the element type of the four ban and pick lists in
 * ContestBanPickData.
 */
package com.evmefen.esports.domain.contest;

public class BanPickImgData {

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
