// Find endpoints of the backend stand-in: the feed of the followed accounts and columnists, posts
// with their comments, following tags ("accounts") and columnists (kept in the user's "concerns",
// type 1 and 2), the favourite, and the columnists' pages and comments.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FindApi {

	static void register(Backend b) {
		b.action("MyExports", "getList", FindApi::feed);
		b.action("MyExports", "getFocuson", FindApi::focuson);
		b.action("MyExports", "RecommAttentList", r -> {
			JSONArray out = new JSONArray();
			JSONObject u = r.user();
			JSONArray all = r.backend.list("accounts");
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				if (a.optString("category").equals(r.p("category"))) {
					out.put(new JSONObject().put("tid", a.optString("tid")).put("name", a.optString("name"))
							.put("thumb", a.optString("thumb")).put("fans", a.optString("fans"))
							.put("is_focuson", concern(u, 1, a.optString("tid")) == null ? "0" : "1"));
				}
			}
			return paged(r, out);
		});
		b.action("MyExports", "addAccountTag", r -> follow(r, 1, "tid", "accounts", "tid", "name", "thumb"));
		b.action("MyExports", "delAccountTag", r -> unfollow(r, 1, "tid"));
		b.action("MyExports", "getColumnist", r -> {
			JSONArray out = new JSONArray();
			JSONObject u = r.user();
			JSONArray all = r.backend.list("columnists");
			for (int i = 0; i < all.length(); i++) {
				out.put(columnist(u, all.getJSONObject(i)));
			}
			return paged(r, out);
		});
		b.action("MyExports", "subscribeColumnist", r -> follow(r, 2, "aid", "columnists", "aid", "user_name", "portrait"));
		b.action("MyExports", "unsubscribeColumnist", r -> unfollow(r, 2, "aid"));
		b.action("MyFavourite", "setFavourite", r -> {
			JSONObject u = r.user();
			if (u == null || concern(u, 1, r.p("tid")) == null) {
				return Backend.status(0);
			}
			u.put("favourite", r.p("tid"));
			return Backend.status(1);
		});
		b.action("MyExports", "getDetailByWeibo", r -> {
			JSONObject w = r.backend.find("weibo", "id", r.p("id"));
			if (w == null) {
				return Backend.status(0);
			}
			JSONObject d = post(r.backend, w);
			JSONArray comments = new JSONArray();
			for (JSONObject c : NewsApi.comments(r.backend, "wid" + w.optString("id"))) {
				JSONObject u = r.backend.user(c.optString("uid"));
				comments.put(new JSONObject(c.toString()).put("user", new JSONObject()
						.put("nick_name", u.optString("nick_name")).put("avatar", u.optString("avatar"))));
			}
			return Backend.ok(d.put("comment", comments));
		});
		b.action("Article", "getColumnistInfo", r -> {
			JSONObject c = r.backend.find("columnists", "aid", r.p("aid"));
			return c == null ? Backend.status(0)
					: Backend.ok(columnist(r.user(), c).put("description", c.optString("description")));
		});
		b.action("Article", "getColumnistArticle", r -> {
			List<JSONObject> items = b.newest("news", "aid", r.p("aid"), "ctime");
			JSONArray out = new JSONArray();
			for (JSONObject n : items) {
				out.put(new JSONObject().put("id", n.optString("id")).put("tid", n.optString("tid"))
						.put("title", n.optString("title")).put("thumb", n.optString("thumb"))
						.put("ctime", n.optString("ctime")));
			}
			JSONArray page = r.page(out, 10);
			return page.length() > 0 ? Backend.ok(page) : Backend.status(0);
		});
		b.action("Article", "getColumnistComment", r -> {
			List<JSONObject> items = b.newest("columnist_comments", "aid", r.p("aid"), "ctime");
			JSONArray out = new JSONArray();
			for (JSONObject c : items) {
				JSONObject u = r.backend.user(c.optString("uid"));
				out.put(new JSONObject().put("avatar", u.optString("avatar")).put("nick_name", u.optString("nick_name"))
						.put("content", c.optString("content")).put("ctime", c.optString("ctime")));
			}
			return Backend.ok(new JSONObject().put("count", String.valueOf(items.size())).put("list", r.page(out, 10)));
		});
		b.action("Article", "addColumnistComment", r -> {
			JSONObject u = r.user();
			String content = r.p("content", "");
			if (u == null || content.trim().isEmpty() || r.backend.find("columnists", "aid", r.p("aid")) == null) {
				return Backend.status(0);
			}
			r.backend.add("columnist_comments", new JSONObject().put("aid", r.p("aid")).put("uid", u.optString("uid"))
					.put("content", content).put("ctime", Users.now()));
			return Backend.status(1);
		});
	}

	/** The user's concern of this type and tid, or null. */
	static JSONObject concern(JSONObject u, int type, String tid) {
		JSONArray cs = u == null ? null : u.optJSONArray("concerns");
		for (int i = 0; cs != null && i < cs.length(); i++) {
			JSONObject c = cs.optJSONObject(i);
			if (c.optInt("type") == type && c.optString("tid").equals(tid)) {
				return c;
			}
		}
		return null;
	}

	/** Adds the record of list whose key is the parameter as a concern {tid, name, thumb, type}. */
	static Object follow(Req r, int type, String param, String list, String key, String name, String thumb)
			throws Exception {
		JSONObject u = r.user(), o = r.backend.find(list, key, r.p(param));
		if (u == null || o == null) {
			return Backend.status(0);
		}
		if (concern(u, type, r.p(param)) == null) {
			if (!u.has("concerns")) {
				u.put("concerns", new JSONArray());
			}
			u.getJSONArray("concerns").put(new JSONObject().put("tid", o.optString(key)).put("name", o.optString(name))
					.put("thumb", o.optString(thumb)).put("type", type));
		}
		return Backend.status(1);
	}

	/** Removes the concern; an unfollowed favourite is cleared. */
	static Object unfollow(Req r, int type, String param) {
		JSONObject u = r.user(), c = concern(u, type, r.p(param));
		if (c == null) {
			return Backend.status(0);
		}
		JSONArray cs = u.optJSONArray("concerns");
		for (int i = 0; i < cs.length(); i++) {
			if (cs.opt(i) == c) {
				cs.remove(i);
			}
		}
		if (type == 1 && c.optString("tid").equals(u.optString("favourite"))) {
			Backend.put(u, "favourite", "");
		}
		return Backend.status(1);
	}

	/** The user's concerns with the fans of each and the favourite flag. */
	static Object focuson(Req r) throws Exception {
		JSONObject u = r.user();
		if (u == null) {
			return Backend.status(0);
		}
		JSONArray out = new JSONArray(), cs = u.optJSONArray("concerns");
		for (int i = 0; cs != null && i < cs.length(); i++) {
			JSONObject c = new JSONObject(cs.getJSONObject(i).toString());
			JSONObject a = c.optInt("type") == 1 ? r.backend.find("accounts", "tid", c.optString("tid")) : null;
			out.put(c.put("fans", a == null ? "0" : a.optString("fans")).put("favourite",
					c.optInt("type") == 1 && c.optString("tid").equals(u.optString("favourite")) ? "1" : "0"));
		}
		return Backend.ok(out);
	}

	static JSONObject columnist(JSONObject viewer, JSONObject c) throws Exception {
		return new JSONObject().put("aid", c.optString("aid")).put("user_name", c.optString("user_name"))
				.put("portrait", c.optString("portrait")).put("summary", c.optString("summary"))
				.put("tab", c.optString("tab")).put("is_subscribe", concern(viewer, 2, c.optString("aid")) == null ? 0 : 1);
	}

	/** Status 1 with the page; a page past the end of a list has status 0. */
	static Object paged(Req r, JSONArray all) {
		JSONArray page = r.page(all, 50);
		return page.length() > 0 || r.num("page", 1) <= 1 ? Backend.ok(page) : Backend.status(0);
	}

	/**
	 * A post as the app reads it: its author from its account (tid), its comment count, and as
	 * forward the post it reposts (pid), if any.
	 */
	static JSONObject post(Backend b, JSONObject w) throws Exception {
		JSONObject a = b.find("accounts", "tid", w.optString("tid"));
		JSONObject p = new JSONObject(w.toString()).put("user", new JSONObject().put("name", a.optString("name"))
				.put("avatar_large", a.optString("thumb"))).put("comment_num", String.valueOf(NewsApi.comments(b, "wid" + w.optString("id")).size()));
		JSONArray forward = new JSONArray();
		JSONObject o = w.optString("pid").isEmpty() ? null : b.find("weibo", "id", w.optString("pid"));
		if (o != null) {
			forward.put(new JSONObject().put("id", o.optString("id")).put("text", o.optString("text"))
					.put("pics", o.optJSONArray("pics")).put("created_at", o.optString("created_at"))
					.put("name", b.find("accounts", "tid", o.optString("tid")).optString("name")));
		}
		if (!p.has("pics")) {
			p.put("pics", new JSONArray());
		}
		return p.put("forward", forward);
	}

	/**
	 * The feed: posts of the followed tags (temp "2"), articles of the followed columnists
	 * ("1") and matches of the followed teams by name ("3"), newest first and paged; status 0
	 * when the page is empty.
	 */
	static Object feed(Req r) throws Exception {
		JSONObject u = r.user();
		if (u == null) {
			return Backend.status(0);
		}
		Backend b = r.backend;
		List<JSONObject> items = new ArrayList<>();
		JSONArray all = b.list("weibo");
		for (int i = 0; i < all.length(); i++) {
			JSONObject w = all.getJSONObject(i);
			if (concern(u, 1, w.optString("tid")) != null) {
				items.add(item("2", w.optString("created_at"), post(b, w)));
			}
		}
		all = b.list("news");
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			JSONObject c = b.find("columnists", "aid", n.optString("aid"));
			if (c != null && concern(u, 2, c.optString("aid")) != null) {
				items.add(item("1", n.optString("ctime"), new JSONObject().put("id", n.optString("id"))
						.put("title", n.optString("title")).put("comment_num", n.optString("comment_num"))
						.put("otime", n.optString("ctime")).put("tid", n.optString("tid"))
						.put("is_movie", n.optString("is_movie", "0"))
						.put("account", new JSONObject().put("name", c.optString("user_name")).put("thumb", c.optString("portrait")))
						.put("articleD", new JSONObject().put("thumb", n.optString("thumb")))));
			}
		}
		all = b.list("matches");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (team(u, m.optJSONObject("vs1")) || team(u, m.optJSONObject("vs2"))) {
				JSONObject bet = m.optJSONObject("bet"), score = m.optJSONObject("score");
				items.add(item("3", m.optString("date_start"), new JSONObject().put("id", m.optString("id"))
						.put("vs1", m.opt("vs1")).put("vs2", m.opt("vs2")).put("bet1", bet.optString("bet1"))
						.put("bet2", bet.optString("bet2")).put("winVs1", score.optString("vs1"))
						.put("winVs2", score.optString("vs2")).put("status_description", m.optString("status_description"))
						.put("comment_num", m.optString("comment_num"))));
			}
		}
		items.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
		JSONArray page = r.page(new JSONArray(items), 10);
		for (int i = 0; i < page.length(); i++) {
			page.getJSONObject(i).remove("time");
		}
		return page.length() > 0 ? Backend.ok(page) : Backend.status(0);
	}

	static JSONObject item(String temp, String time, JSONObject data) throws Exception {
		return new JSONObject().put("temp", temp).put("time", time).put("data", data);
	}

	/** Whether the team is a followed tag, by name. */
	static boolean team(JSONObject u, JSONObject vs) {
		JSONArray cs = u.optJSONArray("concerns");
		for (int i = 0; vs != null && cs != null && i < cs.length(); i++) {
			JSONObject c = cs.optJSONObject(i);
			if (c.optInt("type") == 1 && c.optString("name").equals(vs.optString("name"))) {
				return true;
			}
		}
		return false;
	}
}
