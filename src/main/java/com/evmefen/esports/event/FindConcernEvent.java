/*
 * Carries a message string, a concern record and an int type. In the shown fragment, REFRESH_ACT
 * is posted with ADD_CONCERN or DEL_CONCERN after a server change, and REFRESH_FRAGMENT is the
 * message that fragment listens for. The two-argument constructor leaves type at 0, which matches
 * neither type constant.
 */
package com.evmefen.esports.event;

import com.evmefen.esports.domain.find.MyConcernData;

public class FindConcernEvent {

    public static final int ADD_CONCERN = 1;
    public static final int DEL_CONCERN = 2;
    public static final String REFRESH_ACT = "refreshAct";
    public static final String REFRESH_FRAGMENT = "refreshFragment";

    String msg;
    int type;
    MyConcernData.MyConcern myConcern;

    public FindConcernEvent(String msg, MyConcernData.MyConcern myConcern) {
        this.msg = msg;
        this.myConcern = myConcern;
    }

    public FindConcernEvent(String msg, MyConcernData.MyConcern myConcern, int type) {
        this.msg = msg;
        this.myConcern = myConcern;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public MyConcernData.MyConcern getMyConcern() {
        return myConcern;
    }
}
