/*
 * Wraps a status and a list of NavData id/name pairs. toString is overridden to return only the
 * name, so any display that relies on toString shows the name and never the id. A NavData with an
 * unset name yields null from toString.
 */
package com.evmefen.esports.domain.Forum;

import java.util.List;

public class ForumNavData {

    private int status;
    private List<NavData> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<NavData> getData() {
        return data;
    }

    public void setData(List<NavData> data) {
        this.data = data;
    }

    /**
     * One navigation entry. Its id and name are set separately, and neither setter checks the
     * other.
     */
    public static class NavData {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The wheel picker shows each item through toString().
         */
        @Override
        public String toString() {
            // Returns null when name was never set. String.valueOf on this object then gives the
            // text "null".
            return name;
        }
    }
}
