/*
 * Holds an int status and a list of ContestText entries, each with one content string. It has only
 * getters and setters, so the list stays null until setData is called and callers should check it
 * before iterating.
 */
package com.evmefen.esports.domain.contest;

import java.util.List;

public class ContestTextData {

    private int status;
    private List<ContestText> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ContestText> getData() {
        return data;
    }

    public void setData(List<ContestText> data) {
        this.data = data;
    }

    public static class ContestText {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
