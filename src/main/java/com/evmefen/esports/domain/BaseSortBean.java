/*
 * Wraps one string read and written through a getter and setter, null accepted.
 */
package com.evmefen.esports.domain;

public class BaseSortBean {
    private String SortLetters;

    public String getSortLetters() {
        return SortLetters;
    }

    public void setSortLetters(String sortLetters) {
        SortLetters = sortLetters;
    }
}
