/*
 * Pairs a function name with its string arguments.
 */
package com.evmefen.esports.domain;

public class CallParam {
    public String funcName = "";
    public String[] funcParam = new String[0];


    /**
     * Overwrites both field defaults, so a null argument leaves that field null; the array is kept
     * by reference, not copied.
     */
    public CallParam(String funcName, String[] funcParam) {
        this.funcName = funcName;
        this.funcParam = funcParam;
    }
}
