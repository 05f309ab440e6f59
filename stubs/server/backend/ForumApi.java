// Forum endpoints of the backend stand-in: categories, posts and their replies (forum_posts,
// forum_comments, each reply with the uids that like it), follows between users (user_follows),
// the post page with its cfunc:// links, user pages, and the picture upload that posts use.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

class ForumApi {

	static void register(Backend b) {
		b.action("Forum", "getClass", r -> Backend.ok(b.list("forum_classes")));
		b.action("Forum", "getList", r -> {
			List<String> ids = Arrays.asList(r.p("category_id", "").split(","));
			JSONArray page = r.page(posts(b, p -> ids.contains(p.optString("class_id"))), 10);
			return Backend.status(page.length() > 0 ? 1 : 0).put("data", page);
		});
		b.action("Forum", "getDetail", r -> {
			JSONObject p = b.find("forum_posts", "id", r.p("circle_id"));
			if (p == null) {
				return Backend.status(0);
			}
			JSONObject u = r.user();
			JSONObject info = post(b, p).put("is_concern", follows(b, u, p.optString("uid")) ? 1 : 0)
					.put("share_url", shareUrl(b, p));
			List<JSONObject> hot = new ArrayList<>();
			for (JSONObject c : comments(b, u, c -> c.optString("circle_id").equals(p.optString("id")))) {
				if (c.optInt("like_count") > 0) {
					hot.add(c);
				}
			}
			hot.sort((x, y) -> y.optInt("like_count") - x.optInt("like_count"));
			hot = hot.subList(0, Math.min(3, hot.size()));
			info.put("hot_comment_count", String.valueOf(hot.size()));
			return Backend.ok(new JSONObject().put("info", info).put("hot_comment", new JSONArray(hot)));
		});
		b.action("Forum", "getCommentList", r -> Backend.ok(new JSONObject().put("comment",
				r.page(new JSONArray(comments(b, r.user(), c -> c.optString("circle_id").equals(r.p("circle_id")))), 10))));
		b.action("Forum", "like", r -> like(r, true));
		b.action("Forum", "removeLike", r -> like(r, false));
		b.action("user", "toConcernUser", r -> concern(r, true));
		b.action("user", "cancelConcernUser", r -> concern(r, false));
		b.action("forum", "mobiledetails", ForumApi::page);
		b.action("forum", "share_info", r -> {
			JSONObject p = b.find("forum_posts", "id", r.p("id"));
			return p == null ? Backend.status(0) : Backend.ok(new JSONObject().put("share_url", shareUrl(b, p))
					.put("user_avatar", author(b, p).optString("avatar")).put("title", p.optString("title")));
		});
		b.action("User", "getUserbyUid", r -> {
			JSONObject u = b.user(r.p("uid"));
			if (u == null) {
				return Backend.status(0);
			}
			return Backend.ok(new JSONObject().put("user_name", u.optString("nick_name")).put("avatar", u.optString("avatar"))
					.put("level", String.valueOf(Users.level(b, u)))
					.put("topic_count", String.valueOf(posts(b, p -> p.optString("uid").equals(r.p("uid"))).length()))
					.put("is_concern", follows(b, b.user(r.p("self_uid")), r.p("uid")) ? "1" : "0"));
		});
		b.action("forum", "getMyCircleList", r -> Backend.ok(new JSONObject().put("circle_list",
				r.page(posts(b, p -> p.optString("uid").equals(r.p("uid"))), 10))));
		b.action("forum", "getMyCommentList", r -> {
			String uid = r.p("uid", "");
			boolean other = "1".equals(r.p("include_other"));
			List<JSONObject> list = comments(b, null, c -> uid.equals(c.optString("uid"))
					|| other && uid.equals(c.optString("to_uid")));
			list.sort((x, y) -> y.optString("datetime").compareTo(x.optString("datetime")));
			for (JSONObject c : list) {
				JSONObject p = b.find("forum_posts", "id", c.optString("circle_id"));
				c.put("title", p.optString("title")).put("video_img", "");
			}
			return Backend.ok(new JSONObject().put("comment", r.page(new JSONArray(list), 10)));
		});
		b.action("Forum", "publish", ForumApi::publish);
		b.action("Upload", "uploadImg", ForumApi::upload);
	}

	/** Posts that pass the filter, pinned (weight) first and then newest, with their authors. */
	static JSONArray posts(Backend b, Predicate<JSONObject> filter) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = b.list("forum_posts");
		for (int i = 0; i < all.length(); i++) {
			if (filter.test(all.getJSONObject(i))) {
				out.add(post(b, all.getJSONObject(i)));
			}
		}
		out.sort((x, y) -> x.optInt("weight") != y.optInt("weight") ? y.optInt("weight") - x.optInt("weight")
				: y.optString("ctime").compareTo(x.optString("ctime")));
		return new JSONArray(out);
	}

	static JSONObject post(Backend b, JSONObject p) throws Exception {
		JSONObject u = author(b, p);
		return new JSONObject(p.toString()).put("nick_name", u.optString("nick_name")).put("avatar", u.optString("avatar"));
	}

	static JSONObject author(Backend b, JSONObject o) {
		JSONObject u = b.user(o.optString("uid"));
		return u == null ? new JSONObject() : u;
	}

	/** Replies that pass the filter, oldest first, with authors, like_count and the viewer's is_like. */
	static List<JSONObject> comments(Backend b, JSONObject viewer, Predicate<JSONObject> filter) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = b.list("forum_comments");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (filter.test(c)) {
				JSONArray likes = likes(c);
				JSONObject o = new JSONObject(c.toString()).put("like_count", String.valueOf(likes.length()))
						.put("is_like", viewer != null && Backend.has(likes, viewer.optString("uid")) ? "1" : "0");
				o.remove("likes");
				JSONObject u = author(b, c);
				out.add(o.put("nick_name", u.optString("nick_name")).put("avatar", u.optString("avatar")));
			}
		}
		return out;
	}

	/** The uids that like a reply. */
	static JSONArray likes(JSONObject c) {
		if (!c.has("likes")) {
			Backend.put(c, "likes", new JSONArray());
		}
		return c.optJSONArray("likes");
	}

	static String shareUrl(Backend b, JSONObject p) {
		return b.url() + "/index.php?m=forum&a=mobileDetails&share=1&id=" + p.optString("id");
	}

	static boolean follows(Backend b, JSONObject user, String uid) {
		return user != null && !b.select("user_follows", f -> f.optString("uid").equals(user.optString("uid"))
				&& f.optString("to_uid").equals(uid)).isEmpty();
	}

	/** self_uid follows (or stops following) uid. */
	static Object concern(Req r, boolean on) throws Exception {
		JSONObject self = r.backend.user(r.p("self_uid")), to = r.backend.user(r.p("uid"));
		if (self == null || to == null || self == to || follows(r.backend, self, r.p("uid")) == on) {
			return Backend.status(0);
		}
		JSONArray all = r.backend.list("user_follows");
		if (on) {
			all.put(new JSONObject().put("uid", self.optString("uid")).put("to_uid", r.p("uid")).put("ctime", Users.now()));
		}
		for (int i = all.length() - 1; !on && i >= 0; i--) {
			JSONObject f = all.getJSONObject(i);
			if (f.optString("uid").equals(self.optString("uid")) && f.optString("to_uid").equals(r.p("uid"))) {
				all.remove(i);
			}
		}
		return Backend.status(1);
	}

	/** The user of sid likes (or stops liking) comment_id. */
	static Object like(Req r, boolean on) {
		JSONObject u = r.backend.userBySid(r.p("sid"));
		JSONObject c = r.backend.find("forum_comments", "comment_id", r.p("comment_id"));
		if (u == null || c == null || Backend.has(likes(c), u.optString("uid")) == on) {
			return Backend.status(0);
		}
		JSONArray likes = likes(c);
		if (on) {
			likes.put(u.optString("uid"));
		}
		for (int i = likes.length() - 1; !on && i >= 0; i--) {
			if (likes.optString(i).equals(u.optString("uid"))) {
				likes.remove(i);
			}
		}
		return Backend.status(1);
	}

	/**
	 * A new post in category cid, or with circle_id a reply to that post (to comment_id when
	 * given). Errors carry their text in data.
	 */
	static Object publish(Req r) throws Exception {
		Backend b = r.backend;
		JSONObject u = b.userBySid(r.p("sid"));
		String reply = r.p("circle_id");
		JSONObject cls = b.find("forum_classes", "id", r.p("cid"));
		JSONObject p = reply == null ? null : b.find("forum_posts", "id", reply);
		if (u == null) {
			return Backend.put(Backend.status(0), "data", "请先登录");
		} else if (reply == null && cls == null) {
			return Backend.put(Backend.status(0), "data", "请选择要发布的栏目");
		} else if (reply == null && r.p("title", "").trim().isEmpty()) {
			return Backend.put(Backend.status(0), "data", "请输入标题");
		} else if (reply != null && (p == null || r.p("content", "").trim().isEmpty())) {
			return Backend.put(Backend.status(0), "data", p == null ? "帖子不存在" : "请输入内容");
		}
		JSONArray imgs = new JSONArray();
		for (String s : r.p("img_list", "").split(",")) {
			if (!s.isEmpty()) {
				imgs.put(s);
			}
		}
		JSONObject o = new JSONObject().put("uid", u.optString("uid")).put("content", r.p("content", ""))
				.put("content_type", r.p("content_type", "0")).put("img_list", imgs).put("small_img_list", imgs)
				.put("video", r.p("video", ""));
		if (reply == null) {
			int id = 700;
			JSONArray all = b.list("forum_posts");
			for (int i = 0; i < all.length(); i++) {
				id = Math.max(id, all.getJSONObject(i).optInt("id"));
			}
			b.add("forum_posts", o.put("id", String.valueOf(id + 1)).put("class_id", r.p("cid"))
					.put("cname", cls.optString("name")).put("title", r.p("title")).put("ctime", Users.now())
					.put("weight", "0").put("comment_count", "0").put("from", "Android").put("video_img", ""));
			Users.taskDone(b, u, "TOPIC");
			return Backend.ok(o.optString("id"));
		}
		JSONObject to = b.find("forum_comments", "comment_id", r.p("comment_id"));
		JSONObject toUser = author(b, to != null ? to : p);
		o.put("comment_id", String.valueOf(b.list("forum_comments").length() + 1)).put("circle_id", reply)
				.put("datetime", Users.now()).put("type", to != null ? 1 : 0)
				.put("to_uid", toUser.optString("uid")).put("to_nick_name", toUser.optString("nick_name"))
				.put("to_comment", to != null ? to.optString("content") : "");
		b.add("forum_comments", o);
		p.put("comment_count", String.valueOf(p.optInt("comment_count") + 1));
		Users.taskDone(b, u, "REPLY");
		return Backend.ok(o.optString("comment_id"));
	}

	/** The post page (forum&mobiledetails) for the viewer of sid, with the cfunc:// links the app handles. */
	static Object page(Req r) throws Exception {
		Backend b = r.backend;
		JSONObject p = b.find("forum_posts", "id", r.p("id"));
		if (p == null) {
			return "<html><body>帖子不存在</body></html>";
		}
		JSONObject u = author(b, p);
		boolean on = follows(b, b.userBySid(r.p("sid")), u.optString("uid"));
		StringBuilder s = new StringBuilder("<html><head><script>function setSid(s){if(s&&s!='null'&&s!='0'"
				+ "&&location.search.indexOf('sid=')<0)location.replace(location.href+'&sid='+s);}"
				+ "function concernUser(){c.style.display='none';n.style.display='';}"
				+ "function unconcernUser(){n.style.display='none';c.style.display='';}</script></head><body>");
		s.append("<a href='cfunc://to_forum_center?").append(u.optString("uid")).append("'>")
				.append(u.optString("nick_name")).append("</a> <a id='c' href='cfunc://concern?").append(u.optString("uid"))
				.append(on ? "' style='display:none'" : "'").append(">关注</a><a id='n' href='cfunc://unconcern?")
				.append(u.optString("uid")).append('&').append(java.net.URLEncoder.encode(u.optString("nick_name"), "UTF-8"))
				.append(on ? "'" : "' style='display:none'").append(">已关注</a><h1>").append(p.optString("title"))
				.append("</h1><p>").append(p.optString("content")).append("</p>");
		JSONArray imgs = p.optJSONArray("img_list");
		String all = imgs == null ? "" : String.join(",", strings(imgs));
		for (int i = 0; imgs != null && i < imgs.length(); i++) {
			s.append("<a href='cfunc://FuncImg?img=").append(all).append("&num=").append(i)
					.append("'><img src='").append(imgs.optString(i)).append("' width='100'></a>");
		}
		s.append("<p><a href='cfunc://to_comment?0'>回复</a></p>");
		for (JSONObject c : comments(b, null, c -> c.optString("circle_id").equals(p.optString("id")))) {
			s.append("<p><a href='cfunc://to_forum_center?").append(c.optString("uid")).append("'>")
					.append(c.optString("nick_name")).append("</a>: ").append(c.optString("content"))
					.append(" <a href='cfunc://to_comment?").append(c.optString("comment_id")).append("'>回复</a></p>");
		}
		return s.append("</body></html>");
	}

	static List<String> strings(JSONArray a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.optString(i));
		}
		return out;
	}

	/** Keeps the multipart file field img under its postfix and answers its URL on this server. */
	static Object upload(Req r) throws Exception {
		if (r.p("img") == null) {
			return Backend.status(0);
		}
		String path = "/img/upload/" + (r.backend.list("uploads").length() + 1) + "." + r.p("postfix", "");
		r.backend.putFile(path, r.p("img").getBytes(StandardCharsets.ISO_8859_1));
		r.backend.list("uploads").put(path);
		return Backend.ok(new JSONObject().put("url", r.backend.url() + path));
	}
}
