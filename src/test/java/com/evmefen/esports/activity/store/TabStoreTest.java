package com.evmefen.esports.activity.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.news.ActivityCommonWeb;
import com.evmefen.esports.event.RefreshTabStoreEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabStoreTest {

	@Rule
	public TestBackend server = new TestBackend();

	@Before
	public void logIn() {
		TestBackend.logIn();
	}

	/**
	 * The store tab of the main screen, once its first page and the user's coins are in. The main
	 * screen starts logged out, so its start-up sign-in and exchanges leave the seeded 500 coins.
	 */
	static TabStore open() {
		boolean login = ESportApp.login;
		ESportApp.login = false;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ESportApp.login = login;
		TabStore store = TestBackend.startTab(main, main.mHost, "4", TabStore.class);
		TestBackend.waitFor("products", () -> store.productAdapter != null && ESportApp.JifenAll == 500);
		return store;
	}

	static List<String> shows(Activity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return TestBackend.texts(a.getWindow().getDecorView());
	}

	static void bid(Dialog dialog, String price) {
		((EditText) dialog.findViewById(R.id.et_num)).setText(price);
		dialog.findViewById(R.id.btn_auction).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pages of products, a refresh on RefreshTabStoreEvent, and the info bar opening its page. */
	@Test
	public void listsPagesRefreshesAndOpensInfo() throws Exception {
		for (int i = 0; i < 9; i++) {
			server.backend().add("products", new JSONObject().put("id", "9" + i).put("title", "Prize " + i)
					.put("description", "").put("img", "/img/p.png").put("init_price", 10)
					.put("start_time", "2024-01-01 00:00:00").put("end_time", "2030-01-01 00:00:00"));
		}
		TabStore store = open();
		assertEquals(10, store.productAdapter.getItemCount());
		assertTrue(shows(store).contains("Team jersey"));
		assertTrue(shows(store).contains("Bid on this week's prizes"));
		// a load-more that fails is asked for again by the next one
		Map<String, Backend.Api> actions = ReflectionHelpers.getField(server.backend(), "actions");
		Backend.Api list = actions.get("store/getproductlist");
		server.backend().action("Store", "getProductList", r -> {
			throw new IOException("down");
		});
		store.swipeLayout.setLoadingMore(true);
		TestBackend.waitFor("failure", () -> store.getString(R.string.toast_network_error).equals(ShadowToast.getTextOfLatestToast()));
		server.backend().action("Store", "getProductList", list);
		store.swipeLayout.setLoadingMore(true);
		TestBackend.waitFor("page 2", () -> !store.getString(R.string.toast_network_error).equals(ShadowToast.getTextOfLatestToast())
				|| store.productAdapter.getItemCount() == 11);
		assertEquals(11, store.productAdapter.getItemCount());

		server.backend().find("products", "id", "801").put("title", "Signed jersey");
		EventBus.getDefault().post(new RefreshTabStoreEvent());
		TestBackend.waitFor("refresh", () -> store.productAdapter.getItemCount() == 10);
		assertTrue(shows(store).contains("Signed jersey"));

		store.findViewById(R.id.ll_info).performClick();
		Intent web = shadowOf(store).getNextStartedActivity();
		assertEquals(ActivityCommonWeb.class.getName(), web.getComponent().getClassName());
		assertEquals(server.backend().url() + "/files/store-news.html", web.getStringExtra("url"));
	}

	/**
	 * A bid from a row: not above the price and beyond the coins are refused in the dialog; a bid
	 * below one placed meanwhile is refused by the stand-in; a good one is stored, takes the coins,
	 * refunds the outbid user and shows in the row.
	 */
	@Test
	public void bidFromListIsCheckedStoredAndShown() throws Exception {
		TabStore store = open();
		store.mRecycleView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_auction).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("余额: 500竞豆", ((TextView) dialog.findViewById(R.id.tv_can_use)).getText().toString());
		bid(dialog, "100");
		assertEquals("竞豆数需大于100", ShadowToast.getTextOfLatestToast());
		bid(dialog, "600");
		assertEquals("竞豆不足", ShadowToast.getTextOfLatestToast());

		JSONObject other = Users.create(server.backend(), "Sam");
		JSONArray bids = server.backend().find("products", "id", "801").getJSONArray("bids");
		bids.put(new JSONObject().put("uid", other.getString("uid")).put("price", 200));
		bid(dialog, "150");
		TestBackend.waitFor("refusal", () -> "竞豆数需大于200".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(500, server.backend().user("1001").getInt("coin"));

		// the dialog closed before the answer comes (the stand-in held): the bid still shows as made
		((EditText) dialog.findViewById(R.id.et_num)).setText("250");
		synchronized (server.backend().store()) {
			dialog.findViewById(R.id.btn_auction).performClick();
			dialog.findViewById(R.id.btn_cancel).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		TestBackend.waitFor("bid", () -> ShadowToast.getTextOfLatestToast().startsWith("竞拍"));
		assertEquals("竞拍成功", ShadowToast.getTextOfLatestToast());
		assertEquals(250, bids.getJSONObject(bids.length() - 1).getInt("price"));
		assertEquals(250, server.backend().user("1001").getInt("coin"));
		assertEquals(300, other.getInt("coin"));
		assertEquals(250, ESportApp.JifenAll);
		assertTrue(shows(store).contains("250竞豆"));
		assertTrue(shows(store).contains("您当前是最高价"));
	}
}
