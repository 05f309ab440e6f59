/*
 * Turns the ';'-separated string into two fields. For each piece, the key is the text before the
 * first "={" and the value is the text between it and the last '}'. Only the resultStatus and
 * result keys are kept. A null or empty input leaves both getters returning null.
 */
package com.evmefen.esports.domain;

import android.text.TextUtils;

/**
 * Not a Gson bean: parses the string Alipay's PayTask.pay returns,
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;

        for (String param : rawResult.split(";")) {
            int start = param.indexOf("={");
            // lastIndexOf keeps inner braces in the value: "result={a{b}}" gives "a{b}".
            int end = param.lastIndexOf("}");
            // Skips pieces with no "={" and pieces whose only '}' comes before it, such as "}x={".
            // A '}' found after start is at least start+2, so the substring never throws.
            if (start < 0 || end < start) {
                continue;
            }
            // trim drops spaces around the key, so " result={ok}" still matches "result".
            String key = param.substring(0, start).trim();
            String value = param.substring(start + 2, end);
            // A key that appears twice keeps its last value; other keys such as memo are ignored.
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
