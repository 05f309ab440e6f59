// News endpoints of the backend stand-in: a channel's banners and match preview, its article
// list (newest first, paged), the article page, special topics, and the comments (the list
// "comments": comment_id, bind_id, uid, nick_name, content, to_id, ctime; a reply also the
// to_uid it answers and is_read, "0" until MyComment&MyComment2 shows it to that user) with their page.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {

	static void register(Backend b) {
		b.page("/v2/list/1-(\\d+)-0-20-3\\.html", NewsApi::top);
		b.action("List", "getNewByList", NewsApi::list);
		b.action("Article", "show", r -> {
			JSONObject n = b.find("news", "id", r.p("id"));
			return n == null ? "<html><body>文章不存在</body></html>" : "<html><head><title>" + n.optString("title")
					+ "</title></head><body><h1>" + n.optString("title") + "</h1>" + (n.optInt("is_movie") == 1
					? "<video src='" + n.optString("movie_url") + "' controls></video>" : "") + "<p>" + n.optString("summary")
					+ "</p><p>" + comments(b, "aid" + n.optString("id")).size() + " 条评论</p></body></html>";
		});
		b.action("special", "getSpecialById", r -> {
			JSONObject s = b.find("specials", "id", r.p("id"));
			if (s == null) {
				return Backend.status(0);
			}
			JSONObject data = new JSONObject();
			for (String k : new String[]{"id", "title", "summary", "diagram"}) {
				data.put(k, s.optString(k));
			}
			return Backend.ok(data.put("comment_num", "" + comments(b, "zhuanti" + s.optString("id")).size()));
		});
		b.action("special", "getArticleBySpecial", r -> {
			JSONArray all = new JSONArray(b.select("news", n -> n.optString("special_id").equals(r.p("id"))));
			JSONArray list = r.page(all, 10);
			JSONObject s = b.find("specials", "id", r.p("id"));
			JSONObject data = new JSONObject().put("share_url", s == null ? "" : s.optString("share_url"))
					.put("article_list", list);
			return Backend.status(list.length() > 0 ? 1 : 0).put("data", data);
		});
		b.action("Comment", "show", r -> {
			StringBuilder html = new StringBuilder("<html><head><script>var sid='0';function setSid(s){sid=s}"
					+ "function updateComment(id){location.reload()}</script></head><body>");
			List<JSONObject> list = comments(b, r.p("bind_id", ""));
			for (JSONObject c : list) {
				html.append("<p id='c").append(c.optString("comment_id")).append("'>").append(c.optString("nick_name"))
						.append(": ").append(c.optString("content")).append(" <a href='cfunc://keyboard?")
						.append(c.optString("comment_id")).append("'>回复</a></p>");
			}
			return html.append(list.isEmpty() ? "<p>暂无评论</p>" : "").append("</body></html>");
		});
		b.action("Comment", "submitComment", NewsApi::submit);
	}

	/** {"conf":{"status":1,"conf":{"data":[banners],"game":[matches not ended]}}} for channel cid. */
	static Object top(Req r) throws Exception {
		Backend b = r.backend;
		String cid = r.match.group(1);
		JSONArray banners = new JSONArray(b.select("banners", o -> o.optString("cid").equals(cid)));
		JSONArray games = new JSONArray();
		JSONObject channel = b.find("news_channels", "id", cid);
		JSONArray leagues = channel == null ? null : channel.optJSONArray("leagues");
		JSONArray matches = b.list("matches");
		for (int i = 0; i < matches.length(); i++) {
			JSONObject m = matches.getJSONObject(i);
			if (Backend.has(leagues, m.optString("lid")) && !m.optString("status").equals("3")) {
				games.put(preview(m));
			}
		}
		JSONObject conf = new JSONObject().put("data", banners).put("game", games);
		return new JSONObject().put("conf", Backend.status(1).put("conf", conf));
	}

	static JSONObject preview(JSONObject m) throws Exception {
		JSONObject game = new JSONObject();
		for (String k : new String[]{"status", "status_description", "date_end", "vs1", "vs2", "score", "bet",
				"have_video", "comment_num"}) {
			game.putOpt(k, m.opt(k));
		}
		return new JSONObject().put("id", m.optString("id")).put("gname", m.optString("gname"))
				.put("lid", m.optString("lid")).put("lname", m.optString("lname"))
				.put("status", m.optInt("status")).put("game", game);
	}

	/**
	 * The articles of channel cid, newest first: {"status":1,"page":{"Page","Count","PageCount"},
	 * "list":[...]}; a page past the end has status 0 and an empty list.
	 */
	static Object list(Req r) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		JSONArray all = r.backend.list("news");
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (n.optString("cid").equals(r.p("cid"))) {
				if (!n.has("extra_thumb")) {
					n.put("extra_thumb", new JSONArray());
				}
				items.add(n);
			}
		}
		items.sort((x, y) -> y.optString("ctime").compareTo(x.optString("ctime")));
		JSONArray list = r.page(new JSONArray(items), 20);
		int size = Math.max(1, r.pageSize(20));
		JSONObject page = new JSONObject().put("Page", Math.max(1, r.num("page", 1))).put("Count", items.size())
				.put("PageCount", (items.size() + size - 1) / size);
		return Backend.status(list.length() > 0 ? 1 : 0).put("page", page).put("list", list);
	}

	/** The comments with this bind_id (an article, a special or a post), newest first. */
	static List<JSONObject> comments(Backend b, String bindId) {
		return b.newest("comments", "bind_id", bindId, "ctime");
	}

	/**
	 * Stores a comment of the sid's user: 0 for no user, 5002 for a muted one ("muted":1), 5003
	 * when the same user commented less than 5 seconds ago.
	 */
	static Object submit(Req r) throws Exception {
		JSONObject user = r.backend.userBySid(r.p("sid"));
		if (user == null) {
			return Backend.status(0);
		}
		if (user.optInt("muted") == 1) {
			return Backend.status(5002);
		}
		long now = System.currentTimeMillis();
		if (now - user.optLong("last_comment") < 5000) {
			return Backend.status(5003);
		}
		user.put("last_comment", now);
		JSONArray all = r.backend.list("comments");
		JSONObject c = new JSONObject().put("comment_id", "" + (all.length() + 1)).put("bind_id", r.p("bind_id", ""))
				.put("uid", user.optString("uid")).put("nick_name", user.optString("nick_name"))
				.put("avatar", user.optString("avatar")).put("content", r.p("content", ""))
				.put("to_id", r.p("to_id", "")).put("ctime", Users.now()).put("up", 0).put("down", 0);
		JSONObject to = r.backend.find("comments", "comment_id", r.p("to_id"));
		if (to != null) {
			c.put("to_uid", to.optString("uid")).put("is_read", "0");
		}
		all.put(c);
		return Backend.ok(new JSONObject().put("comment_id", c.getString("comment_id")));
	}
}
