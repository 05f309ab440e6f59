// News endpoints of the backend stand-in: a channel's banners and match preview, and its article
// list, newest first and paged.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {

	static void register(Backend b) {
		b.page("/v2/list/1-(\\d+)-0-20-3\\.html", NewsApi::top);
		b.action("List", "getNewByList", NewsApi::list);
	}

	/** {"conf":{"status":1,"conf":{"data":[banners],"game":[matches not ended]}}} for channel cid. */
	static Object top(Req r) throws Exception {
		Backend b = r.backend;
		String cid = r.match.group(1);
		JSONArray banners = new JSONArray();
		JSONArray all = b.list("banners");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString("cid").equals(cid)) {
				banners.put(all.getJSONObject(i));
			}
		}
		JSONArray games = new JSONArray();
		JSONObject channel = b.find("news_channels", "id", cid);
		JSONArray leagues = channel == null ? null : channel.optJSONArray("leagues");
		JSONArray matches = b.list("matches");
		for (int i = 0; i < matches.length(); i++) {
			JSONObject m = matches.getJSONObject(i);
			if (has(leagues, m.optString("lid")) && !m.optString("status").equals("3")) {
				games.put(preview(m));
			}
		}
		JSONObject conf = new JSONObject().put("data", banners).put("game", games);
		return new JSONObject().put("conf", Backend.status(1).put("conf", conf));
	}

	static boolean has(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optString(i).equals(v)) {
				return true;
			}
		}
		return false;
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
}
