/*
 * Checks that AliPayUtils.pay reports PayTask's answer as a toast: the default unpaid answer gives
 * the cancel message, and once setPaidForTest(true) is on, the paid answer gives the success
 * message.
 */
package com.evmefen.esports.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.evmefen.esports.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AliPayUtilsTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** An unpaid order shows the cancelled message; a paid one shows success. */
	@Test
	public void payShowsTheResult() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AliPayUtils(activity, 0).pay("out_trade_no=\"1\"&total_fee=\"5\"");
		TestBackend.waitFor("unpaid", () -> "取消付款".equals(ShadowToast.getTextOfLatestToast()));
		// PayTask keeps this flag in a static field that outlives the test, so the finally block
		// clears it even if the wait fails, leaving later tests with the unpaid answer.
		PayTask.setPaidForTest(true);
		try {
			new AliPayUtils(activity, 0).pay("out_trade_no=\"2\"&total_fee=\"5\"");
			TestBackend.waitFor("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			PayTask.setPaidForTest(false);
		}
	}
}
