/*
 * Wraps a status and a flat list of Strings. The bean neither parses nor orders the entries, and
 * data stays null until set, so callers check it before iterating.
 */
package com.evmefen.esports.domain.contest;

import java.util.List;

public class CaleanDateData {

    private int status;
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
