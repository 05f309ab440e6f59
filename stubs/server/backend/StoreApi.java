// Store endpoints of the backend stand-in: the auction products, their bids and product page, the
// props bought with coins, the lottery page that draws with the lottery tickets, and the mall
// tickets bought with blood (the coin balance that the bid dialogs check is ContestApi's
// score&getUserScore). Only the top bid of a product holds its coins; an outbid or raised bid is
// refunded.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

class StoreApi {

	static void register(Backend b) {
		b.action("Store", "getProductList", r -> {
			JSONObject viewer = b.userBySid(r.p("sid"));
			JSONArray page = r.page(b.list("products"), 10), out = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				out.put(product(b, page.getJSONObject(i), viewer));
			}
			JSONObject data = new JSONObject().put("products", out).putOpt("news", b.store().optJSONObject("store_news"));
			return out.length() == 0 ? Backend.status(0) : Backend.ok(data);
		});
		b.action("Store", "auction", StoreApi::auction);
		b.action("mall", "auctionShow", r -> {
			JSONObject p = b.find("products", "id", r.p("id"));
			if (p == null) {
				return "<html><body>商品不存在</body></html>";
			}
			JSONObject v = product(b, p, null);
			return "<html><head><script>function updatePrice(p){document.getElementById('price').innerHTML=p;"
					+ "var a=document.getElementById('bid');a.href=a.href.replace(/\\?\\d+/,'?'+p);}</script></head><body>"
					+ "<h3>" + v.optString("title") + "</h3><img src=\"" + v.optString("img") + "\"><p>" + v.optString("description")
					+ "</p><p>当前最高价: <span id=\"price\">" + v.optInt("price") + "</span></p>"
					+ "<a id=\"bid\" href=\"cfunc://auction?" + v.optInt("price") + "&" + v.optInt("second_end") + "\">竞拍</a></body></html>";
		});
		b.action("Props", "getMyProps", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.status(0);
			}
			JSONArray props = new JSONArray();
			for (int i = 0; i < b.list("props").length(); i++) {
				JSONObject p = new JSONObject(b.list("props").getJSONObject(i).toString());
				props.put(p.put("num", u.optInt(p.optString("field"))));
			}
			return Backend.ok(new JSONObject().put("coin", String.valueOf(u.optInt("coin")))
					.put("blood_num", String.valueOf(u.optInt("blood_num"))).put("props", props));
		});
		b.action("Props", "changePropsByCoin", r -> {
			Map<String, String> c = r.code();
			JSONObject u = r.codeUser(), p = c == null ? null : b.find("props", "id", c.get("id"));
			int num = c == null ? 0 : Integer.parseInt(c.get("num"));
			if (u == null || p == null || num < 1) {
				return Backend.status(0);
			}
			if (u.optInt("coin") < p.optInt("price") * num) {
				return Backend.status(2);
			}
			Users.addCoins(b, u, -p.optInt("price") * num, "兑换" + p.optString("name"));
			String field = p.optString("field");
			u.put(field, u.optInt(field) + num);
			if (field.equals("blood_num")) {
				Users.taskDone(b, u, "PROPS");
			}
			return Backend.status(1);
		});
		b.action("Lottery", "showLottery", StoreApi::lottery);
		b.action("Props", "getMyMallBonus", r -> {
			JSONObject u = r.user();
			JSONArray mine = u == null ? null : u.optJSONArray("mall_bonus"), newest = new JSONArray();
			for (int i = mine == null ? -1 : mine.length() - 1; i >= 0; i--) {
				newest.put(mine.get(i));
			}
			return u == null ? Backend.status(0) : Backend.ok(new JSONObject().put("mall_bonus", r.page(newest, 10)));
		});
		b.action("Props", "getMallBonus", r -> {
			JSONObject u = r.user();
			JSONArray out = new JSONArray();
			for (int i = 0; i < b.list("mall_bonus").length(); i++) {
				JSONObject t = b.list("mall_bonus").getJSONObject(i);
				out.put(new JSONObject(t.toString()).put("daliy_limit", String.valueOf(left(t))));
			}
			return Backend.ok(new JSONObject().put("blood_num", String.valueOf(u == null ? 0 : u.optInt("blood_num")))
					.put("mall_bonus", out));
		});
		b.action("Props", "buyMallBonus", r -> {
			Map<String, String> c = r.code();
			JSONObject u = r.codeUser(), t = c == null ? null : b.find("mall_bonus", "id", c.get("id"));
			if (u == null || t == null) {
				return Backend.status(0);
			}
			if (Users.now().substring(11).compareTo(t.optString("start_time")) < 0) {
				return Backend.status(3);
			}
			if (left(t) < 1) {
				return Backend.status(4);
			}
			if (u.optInt("blood_num") < t.optInt("price")) {
				return Backend.status(2);
			}
			u.put("blood_num", u.optInt("blood_num") - t.optInt("price"));
			t.put("sold", t.optInt("daliy_limit") - left(t) + 1).put("sold_date", Users.today());
			JSONObject own = new JSONObject().put("start_time", Users.today()).put("end_time", t.optString("end_time"));
			for (String k : new String[] { "name", "value", "discount", "description" }) {
				own.put(k, t.optString(k));
			}
			if (!u.has("mall_bonus")) {
				u.put("mall_bonus", new JSONArray());
			}
			u.getJSONArray("mall_bonus").put(own);
			return Backend.status(1);
		});
	}

	/**
	 * A bid: the product must be running, the bid above the current price and covered by the
	 * user's coins (with the user's own top bid, which is refunded on a raise).
	 */
	static Object auction(Req r) throws Exception {
		Backend b = r.backend;
		JSONObject u = b.userBySid(r.p("sid")), p = b.find("products", "id", r.p("product_id"));
		if (u == null) {
			return Backend.status(-1).put("message", "请先登录");
		}
		if (p == null || product(b, p, u).optInt("status") != 1) {
			return Backend.status(0).put("message", "竞拍未在进行");
		}
		JSONArray bids = p.optJSONArray("bids");
		JSONObject top = bids.length() == 0 ? null : bids.getJSONObject(bids.length() - 1);
		int price = r.num("price", 0), current = top == null ? p.optInt("init_price") : top.optInt("price");
		boolean own = top != null && top.optString("uid").equals(u.optString("uid"));
		if (price <= current) {
			return Backend.status(0).put("message", "竞豆数需大于" + current);
		}
		if (u.optInt("coin") + (own ? current : 0) < price) {
			return Backend.status(0).put("message", "竞豆不足");
		}
		if (top != null) {
			Users.addCoins(b, b.user(top.optString("uid")), current, "竞拍退还");
		}
		Users.addCoins(b, u, -price, "竞拍");
		bids.put(new JSONObject().put("uid", u.optString("uid")).put("price", price).put("ctime", Users.now()));
		return Backend.status(1).put("max_price", price);
	}

	/**
	 * The lottery page of the sid's user (reloaded with the sid through setSid): the user's tickets
	 * (the prop field lottery_num) and the store's "lottery_prizes" {name, field, num}. Its draw link
	 * (draw=1) takes a ticket, grants a prize picked at random (coins through the ledger) and counts
	 * the LOTTERY task; with no ticket it draws nothing.
	 */
	static Object lottery(Req r) throws Exception {
		Backend b = r.backend;
		JSONObject u = b.userBySid(r.p("sid"));
		JSONArray prizes = b.list("lottery_prizes");
		StringBuilder s = new StringBuilder(UserAreaApi.SID_HEAD);
		if (u != null && r.p("draw") != null && u.optInt("lottery_num") < 1) {
			s.append("<p>没有抽奖券</p>");
		} else if (u != null && r.p("draw") != null) {
			JSONObject p = prizes.getJSONObject(new Random().nextInt(prizes.length()));
			String field = p.optString("field");
			u.put("lottery_num", u.optInt("lottery_num") - 1);
			if (field.equals("coin")) {
				Users.addCoins(b, u, p.optInt("num"), "抽奖");
			} else {
				u.put(field, u.optInt(field) + p.optInt("num"));
			}
			Users.taskDone(b, u, "LOTTERY");
			s.append("<p>抽中: ").append(p.optString("name")).append("</p>");
		}
		s.append("<p>抽奖券: ").append(u == null ? 0 : u.optInt("lottery_num")).append("</p><ul>");
		for (int i = 0; i < prizes.length(); i++) {
			s.append("<li>").append(prizes.getJSONObject(i).optString("name")).append("</li>");
		}
		return s.append("</ul><a href='?m=Lottery&a=showLottery&sid=").append(r.p("sid")).append("&draw=1'>抽奖</a></body></html>");
	}

	/** A product as the list shows it to this viewer (null: anonymous), its times relative to now. */
	static JSONObject product(Backend b, JSONObject p, JSONObject viewer) throws Exception {
		long now = System.currentTimeMillis(), start = Users.time(p.optString("start_time")), end = Users.time(p.optString("end_time"));
		JSONArray bids = p.optJSONArray("bids");
		if (bids == null) {
			p.put("bids", bids = new JSONArray());
		}
		JSONObject top = bids.length() == 0 ? null : bids.getJSONObject(bids.length() - 1);
		String uid = viewer == null ? "" : viewer.optString("uid");
		int mine = 0, status = now < start ? 0 : now < end ? 1 : 2;
		for (int i = 0; i < bids.length(); i++) {
			if (bids.getJSONObject(i).optString("uid").equals(uid)) {
				mine = bids.getJSONObject(i).optInt("price");
			}
		}
		JSONObject o = new JSONObject();
		for (String k : new String[] { "id", "title", "description", "img" }) {
			o.put(k, p.optString(k));
		}
		o.put("status", status).put("second_start", (int) Math.max(0, (start - now) / 1000))
				.put("second_end", (int) Math.max(0, (end - now) / 1000)).put("init_price", p.optInt("init_price"))
				.put("price", top == null ? p.optInt("init_price") : top.optInt("price")).put("my_price", mine)
				.put("is_highest", top != null && top.optString("uid").equals(uid) ? 1 : 0);
		if (status == 2 && top != null) {
			JSONObject w = b.user(top.optString("uid"));
			o.put("max_name", w.optString("nick_name")).put("max_avatar", w.optString("avatar"));
		}
		return o;
	}

	/** The copies of a mall ticket left today. */
	static int left(JSONObject t) {
		return t.optInt("daliy_limit") - (Users.today().equals(t.optString("sold_date")) ? t.optInt("sold") : 0);
	}
}
