package com.evmefen.esports.database;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.domain.items.XiazhuInfoItem;
import com.evmefen.esports.utils.CommonUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BetTableTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** initBet replaces the local bet table with the user's summed stakes per match from the server. */
	@Test
	public void betTableFollowsServer() throws Exception {
		ESportApp.login = true;
		ESportApp.user_id = "1001";
		server.backend().add("bets", new JSONObject().put("uid", "1001").put("gid", "501").put("side", 1).put("score", 30));
		server.backend().add("bets", new JSONObject().put("uid", "1001").put("gid", "501").put("side", 1).put("score", 20));
		server.backend().add("bets", new JSONObject().put("uid", "1001").put("gid", "501").put("side", 2).put("score", 5));
		server.backend().add("bets", new JSONObject().put("uid", "1002").put("gid", "504").put("side", 1).put("score", 9));
		CommonUtils2.initBet();
		TestBackend.waitFor("bets", () -> DatabaseUtils.getJifenById("501", "0") != null);
		XiazhuInfoItem item = DatabaseUtils.getJifenById("501", "0");
		assertEquals("50", item.score1);
		assertEquals("5", item.score2);
		assertNull(DatabaseUtils.getJifenById("504", "0"));

		server.backend().store().put("bets", new JSONArray());
		CommonUtils2.initBet();
		TestBackend.waitFor("emptied", () -> DatabaseUtils.getJifenById("501", "0") == null);
	}
}
