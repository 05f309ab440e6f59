// User-area endpoints of the backend stand-in: task rewards and the coin ledger, personal
// messages, my comments with their replies, follows, rankings, feedback, the business contact and
// the collected posts and products pages.
// Store: "ledger" (Users.addCoins), "messages" {id,uid,content,ctime,is_read}, "comments" (news
// and game comments, bind_id "gid<id>" for a game, else an article id after its prefix),
// "user_follows" {uid,to_uid}, "feedback", "business" {id,name,qq,tel,email},
// "collects" {uid,type:"post"|"product",id}; users may carry "present" (rewards) and "activeness".
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class UserAreaApi {

	/** The head of a page whose screen calls setSid(sid) when it has loaded: it reloads the page with the sid. */
	static final String SID_HEAD = "<html><head><script>function setSid(s){if(s&&s!='0'"
			+ "&&location.search.indexOf('sid=')<0)location.replace(location.href+(location.search?'&':'?')+'sid='+s);}"
			+ "function setWebViewVersion(v){}</script></head><body>";

	static void register(Backend b) {
		b.action("DayTask", "changeCoinForTask", r -> {
			JSONObject u = r.codeUser();
			if (u == null) {
				return Backend.status(0);
			}
			int coin = u.optInt("change_score") / 500;
			u.put("change_score", u.optInt("change_score") - coin * 500);
			if (coin > 0) {
				Users.addCoins(b, u, coin, "积分兑换");
				Users.taskDone(b, u, "CHANGE");
			}
			return Backend.ok(new JSONObject().put("coin", coin));
		});
		b.action("DayTask", "getFirstBlood", r -> {
			JSONObject u = r.user();
			if (u == null || Users.tasks(u).optInt("FIRSTBLOOD") > 0) {
				return Backend.status(0);
			}
			u.put("blood_num", u.optInt("blood_num") + 1);
			Users.taskDone(b, u, "FIRSTBLOOD");
			return Backend.status(1);
		});
		b.action("Score", "getUserScoreDetails", r -> {
			JSONObject u = r.user();
			return u == null ? Backend.status(0) : Backend.ok(new JSONArray(b.newest("ledger", "uid", u.optString("uid"), "ctime")));
		});
		b.action("MobileMessage", "getlist", r -> {
			JSONObject u = b.userBySid(r.p("sid"));
			JSONArray page = u == null ? new JSONArray() : r.page(new JSONArray(b.newest("messages", "uid", u.optString("uid"), "ctime")), 10);
			return Backend.status(page.length() > 0 ? 1 : 0).put("data", page);
		});
		b.action("MobileMessage", "readMessage", r -> {
			JSONObject u = b.userBySid(r.p("sid")), m = b.find("messages", "id", r.p("message_id"));
			if (u == null || m == null || !m.optString("uid").equals(u.optString("uid"))) {
				return Backend.status(0);
			}
			m.put("is_read", "1");
			return Backend.status(1);
		});
		b.action("MyComment", "MyComment2", UserAreaApi::myComments);
		b.action("User", "getUserInfoByConcern", r -> {
			JSONObject u = r.user();
			return u == null ? Backend.status(0) : Backend.ok(new JSONObject().put("avatar", u.optString("avatar"))
					.put("user_name", u.optString("nick_name")).put("level", String.valueOf(Users.level(b, u)))
					.put("concern_user_num", String.valueOf(follows(b, u).size())));
		});
		b.action("User", "getConcernUserList", r -> {
			JSONObject u = r.user();
			JSONArray list = new JSONArray();
			for (JSONObject f : u == null ? new ArrayList<JSONObject>() : follows(b, u)) {
				JSONObject o = b.user(f.optString("to_uid"));
				list.put(new JSONObject().put("id", o.optString("uid")).put("nick_name", o.optString("nick_name"))
						.put("avatar", o.optString("avatar")).put("level", String.valueOf(Users.level(b, o))));
			}
			return Backend.ok(new JSONObject().put("user_list", r.page(list, 10)));
		});
		b.action("User", "getUserForTopList", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.status(0);
			}
			return Backend.ok(new JSONObject().put("blood_num", String.valueOf(u.optInt("blood_num")))
					.put("activeness", String.valueOf(u.optInt("activeness")))
					.put("in_present_list", top(b, "present").contains(u) ? "1" : "0")
					.put("in_rich_list", top(b, "coin").contains(u) ? "1" : "0")
					.put("in_blood_list", top(b, "blood_num").contains(u) ? "1" : "0")
					.put("avatar", u.optString("avatar")).put("level", String.valueOf(Users.level(b, u)))
					.put("nick_name", u.optString("nick_name")));
		});
		b.action("rank", "rank", r -> {
			JSONObject data = new JSONObject();
			String[][] lists = {{"score", "coin"}, {"blood", "blood_num"}, {"present", "present"}};
			for (String[] l : lists) {
				JSONArray a = new JSONArray();
				for (JSONObject u : top(b, l[1])) {
					a.put(new JSONObject().put("total", String.valueOf(u.optInt(l[1])))
							.put("user_info", new JSONObject().put("avatar", u.optString("avatar"))
									.put("level", String.valueOf(Users.level(b, u))).put("nick_name", u.optString("nick_name"))));
				}
				data.put(l[0], a);
			}
			return Backend.ok(data);
		});
		b.action("Feedback", "getFeedback", r -> {
			b.list("feedback").put(new JSONObject().put("uid", r.p("uid", "0")).put("type", r.p("type", ""))
					.put("content", r.p("content", "")).put("ctime", Users.now()));
			return Backend.status(1);
		});
		b.action("Setting", "getBusiness", r -> Backend.ok(b.store().optJSONObject("business")));
		b.action("circle", "MyCollect", r -> collects(r, "post", "forum_posts", "?m=circle&a=MyCollect&"));
		b.page("/mall/collect/", r -> collects(r, "product", "products", "?"));
	}

	static List<JSONObject> follows(Backend b, JSONObject u) {
		return b.select("user_follows", f -> f.optString("uid").equals(u.optString("uid"))
				&& b.user(f.optString("to_uid")) != null);
	}

	/** The (at most) 9 users with the most of a field, most first; none with 0. */
	static List<JSONObject> top(Backend b, String field) {
		List<JSONObject> users = b.select("users", u -> u.optInt(field) > 0);
		users.sort((x, y) -> y.optInt(field) - x.optInt(field));
		return users.subList(0, Math.min(9, users.size()));
	}

	/**
	 * The user's news and game comments, 5 a page, newest first: their own (status 0), the
	 * replies others made to them (status 1, the reply in to.to_user and to.to_comment) and their
	 * own replies (status 2, in to.my_to_user and to.my_to_comment); comment and user are the
	 * comment replied to. The replies to the user that the page holds are marked read.
	 */
	static Object myComments(Req r) throws Exception {
		Backend b = r.backend;
		JSONObject u = r.user();
		String uid = u == null ? "" : u.optString("uid");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : b.select("comments", c -> true)) {
			JSONObject to = b.find("comments", "comment_id", c.optString("to_id"));
			boolean mine = c.optString("uid").equals(uid), toMe = to != null && to.optString("uid").equals(uid);
			if (!mine && !toMe) {
				continue;
			}
			JSONObject own = to == null ? c : to, data = new JSONObject().put("comment", comment(own))
					.put("user", person(b.user(own.optString("uid")))).put("status", to == null ? 0 : mine ? 2 : 1);
			String pre = mine ? "my_to_" : "to_";
			if (to != null) {
				data.put("to", new JSONObject().put(pre + "user", person(b.user(c.optString("uid")))).put(pre + "comment", comment(c)));
			}
			String bind = own.optString("bind_id"), id = bind.replaceAll("^\\D*", "");
			JSONObject game = bind.startsWith("gid") ? b.find("matches", "id", id) : null, news = b.find("news", "id", id);
			if (game != null) {
				data.put("game", new JSONObject().put("gid", id).put("lname", game.optString("lname"))
						.put("vs1", game.opt("vs1")).put("vs2", game.opt("vs2")));
			} else if (news != null) {
				data.put("article", new JSONObject().put("id", id).put("title", news.optString("title"))
						.put("summary", news.optString("summary")).put("thumb", news.optString("thumb")));
			} else {
				continue;
			}
			rows.add(new JSONObject().put("type", game != null ? "game" : "article").put("data", data)
					.put("ctime", c.optString("ctime")).put("reply", toMe ? c : null));
		}
		rows.sort((x, y) -> y.optString("ctime").compareTo(x.optString("ctime")));
		JSONArray page = r.page(new JSONArray(rows), 5);
		for (int i = 0; i < page.length(); i++) {
			JSONObject reply = (JSONObject) page.getJSONObject(i).remove("reply");
			if (reply != null) {
				reply.put("is_read", "1");
			}
		}
		return Backend.status(page.length() > 0 ? 1 : 0).put("data", page);
	}

	static JSONObject comment(JSONObject c) throws Exception {
		return new JSONObject().put("id", c.optString("comment_id")).put("content", c.optString("content"))
				.put("ctime", c.optString("ctime")).put("up", c.optString("up", "0")).put("down", c.optString("down", "0"));
	}

	static JSONObject person(JSONObject u) throws Exception {
		return u == null ? new JSONObject() : new JSONObject().put("uid", u.optString("uid"))
				.put("avatar", u.optString("avatar")).put("nick_name", u.optString("nick_name"));
	}

	/**
	 * The page of the sid's collected posts or products (the app calls setSid(sid) when it has
	 * loaded, which reloads it with the sid), each with a link that removes it (remove=<id>).
	 */
	static Object collects(Req r, String type, String list, String query) {
		JSONObject u = r.backend.userBySid(r.p("sid"));
		JSONArray all = r.backend.list("collects");
		StringBuilder s = new StringBuilder(SID_HEAD + "<ul>");
		for (int i = all.length() - 1; u != null && i >= 0; i--) {
			JSONObject c = all.optJSONObject(i), item = r.backend.find(list, "id", c.optString("id"));
			if (!c.optString("uid").equals(u.optString("uid")) || !c.optString("type").equals(type) || item == null) {
				continue;
			}
			if (c.optString("id").equals(r.p("remove"))) {
				all.remove(i);
				continue;
			}
			s.append("<li>").append(item.optString("title")).append(" <a href='").append(query).append("sid=")
					.append(r.p("sid")).append("&remove=").append(c.optString("id"))
					.append("'>删除</a></li>");
		}
		return s.append("</ul></body></html>");
	}
}
