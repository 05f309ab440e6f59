package com.evmefen.esports.activity.store;

import android.content.Intent;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.user.account.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The stand-in's answer to the page the WebView loaded. */
	String page(String loaded) throws Exception {
		// Keeps the URL from "/index.php" on, dropping scheme and host, so TestBackend.get can
		// answer it; a URL without that path makes indexOf return -1 and substring throw.
		return TestBackend.get(loaded.substring(loaded.indexOf("/index.php")));
	}

	/**
	 * A row opens the product page; its bid link opens the bid dialog, the bid is stored and the
	 * page gets the new price; share; logged out, the link opens the login screen.
	 */
	@Test
	public void productPageBidsThroughItsLink() throws Exception {
		TestBackend.logIn();
		TabStore store = TabStoreTest.open();
		store.mRecycleView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root).performClick();
		Intent intent = shadowOf(store).getNextStartedActivity();
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf(detail.webView);
		assertTrue(web.getLastLoadedUrl().endsWith("m=mall&a=auctionShow&id=801"));
		// The link carries two numeric arguments; the next check expects the first to be 100.
		Matcher link = Pattern.compile("cfunc://auction\\?\\d+&\\d+").matcher(page(web.getLastLoadedUrl()));
		assertTrue(link.find());
		assertTrue(link.group().startsWith("cfunc://auction?100&"));

		// A true result means the client handled the link itself instead of letting the WebView
		// load it.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(detail.webView, link.group()));
		TabStoreTest.bid(ShadowDialog.getLatestDialog(), "120");
		// The bid's answer arrives asynchronously, so this polls until the screen has pushed the
		// new price into the page.
		TestBackend.waitFor("updatePrice", () -> "javascript:updatePrice('120')".equals(web.getLastLoadedUrl()));
		// 500 seeded coins minus the 120 bid leaves 380.
		assertEquals(380, server.backend().user("1001").getInt("coin"));
		assertTrue(page("/index.php?m=mall&a=auctionShow&id=801").contains("<span id=\"price\">120</span>"));

		detail.findViewById(R.id.iv_share).performClick();
		// With the flag false, the same link must go to the login screen rather than the bid
		// dialog.
		ESportApp.login = false;
		web.getWebViewClient().shouldOverrideUrlLoading(detail.webView, link.group());
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
