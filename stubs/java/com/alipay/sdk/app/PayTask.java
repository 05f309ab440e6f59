// Stand-in for Alipay's PayTask: no payment happens here, so pay() answers "not paid" (6001, user
// cancelled) unless a test has called setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={user cancelled};result={}";
    }
}
