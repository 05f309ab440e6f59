// Contest endpoints of the backend stand-in: league cards per category, a league's matches (by
// day, by date window, by calendar month), match detail (support counts, ban/pick, text live,
// videos), bets with their pools and the user's stakes, the user's coin balance (score
// getUserScore), the live rooms with their barrage, and the read event of a league page or an
// article.
// Store: "leagues", "matches" (optional "bet", "detail":[{gdid,order,status,bp,texts}], "videos",
// "live_videos", "vs1_suppor", "vs2_suppor"), "bets", "live_rooms" {gid,name,avatar,like},
// "live_texts" {gid,uid,nick_name,avatar,content,time}.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class ContestApi {

	static void register(Backend b) {
		b.page("/v2/list/new/4-(\\d+)-(\\d+)-20-1\\.html", ContestApi::leagueCards);
		b.page("/v2/league/new/(\\d+)\\.html", r -> Backend.status(1).put("listData",
				byDay(b, matches(b, r.match.group(1)))));
		b.action("Score", "getLeagueGames", ContestApi::leagueGames);
		b.action("Score", "getGameDate", ContestApi::gameDates);
		b.action("Score", "bet", ContestApi::bet);
		b.action("Score", "getUserBetByUid", ContestApi::userBets);
		b.action("Score", "getUserBetsFormat2", ContestApi::myGuesses);
		b.action("ArticleClick", "getReadEvent", r -> {
			JSONObject u = r.user();
			if (u != null) {
				Users.taskDone(b, u, "ARTICLE");
			}
			return Backend.status(u == null ? 0 : 1);
		});
		b.action("score", "getUserScore", r -> {
			JSONObject u = r.user();
			return u == null ? Backend.status(0) : Backend.status(1).put("score", u.optInt("coin"));
		});
		b.page("/v2/live/suppor/(\\d+)\\.html", r -> {
			JSONObject m = b.find("matches", "id", r.match.group(1));
			return m == null ? Backend.status(0) : Backend.ok(new JSONObject()
					.put("vs1_suppor", m.optInt("vs1_suppor")).put("vs2_suppor", m.optInt("vs2_suppor")));
		});
		b.action("Live", "setSupporRedis", r -> {
			JSONObject m = b.find("matches", "id", r.p("game_id"));
			if (m == null) {
				return Backend.status(0);
			}
			m.put("vs1_suppor", m.optInt("vs1_suppor") + r.num("vs1_suppor", 0));
			m.put("vs2_suppor", m.optInt("vs2_suppor") + r.num("vs2_suppor", 0));
			return Backend.status(1);
		});
		b.page("/v2/live/teams/new/(\\d+)\\.html", ContestApi::detail);
		b.page("/v2/ban/pick/(\\d+)\\.html", ContestApi::banPick);
		b.page("/v2/live/text/(\\d+)\\.html", r -> {
			JSONObject[] md = mapOf(b, r.match.group(1));
			return md == null ? Backend.status(0) : Backend.ok(md[1].optJSONArray("texts") == null
					? new JSONArray() : md[1].optJSONArray("texts"));
		});
		b.page("/v2/live/video/(\\d+)\\.html", r -> {
			JSONObject m = b.find("matches", "id", r.match.group(1));
			return m == null ? Backend.status(0) : Backend.ok(new JSONObject()
					.put("game_video", m.optJSONArray("videos") == null ? new JSONArray() : m.optJSONArray("videos"))
					.put("game_live_video", m.optJSONArray("live_videos") == null ? new JSONArray()
							: m.optJSONArray("live_videos")));
		});
		b.action("LiveRoom", "info", ContestApi::roomInfo);
		b.action("LiveRoom", "getText", ContestApi::roomTexts);
		b.action("LiveRoom", "action", r -> {
			JSONObject room = b.find("live_rooms", "gid", r.p("gid"));
			if (room == null) {
				return Backend.status(0);
			}
			if ("like".equals(r.p("action"))) {
				room.put("like", room.optInt("like") + 1);
			}
			return Backend.status(1);
		});
		b.action("LiveRoom", "addText", r -> {
			JSONObject u = r.user();
			if (u == null || b.find("live_rooms", "gid", r.p("gid")) == null) {
				return Backend.status(0);
			}
			if (u.optInt("muted") == 1) {
				return Backend.status(-2);
			}
			b.list("live_texts").put(new JSONObject().put("gid", r.p("gid")).put("uid", u.optString("uid"))
					.put("nick_name", u.optString("nick_name")).put("avatar", u.optString("avatar"))
					.put("content", r.p("content", "")).put("time", System.currentTimeMillis() / 1000));
			Users.taskDone(b, u, "LIVE");
			return Backend.status(1);
		});
	}

	/** The matches of a league (lid) or category (cid), in start order. */
	static List<JSONObject> matches(Backend b, String id) {
		List<JSONObject> out = b.select("matches", m -> m.optString("lid").equals(id) || m.optString("cid").equals(id));
		out.sort((x, y) -> x.optString("date_start").compareTo(y.optString("date_start")));
		return out;
	}

	/** Stakes on a match: [0] total of side 1, [1] of side 2, [2] and [3] their bettor counts. */
	static int[] pools(Backend b, String gid) {
		int[] p = new int[4];
		JSONArray bets = b.list("bets");
		for (int i = 0; i < bets.length(); i++) {
			JSONObject o = bets.optJSONObject(i);
			if (o.optString("gid").equals(gid)) {
				int side = o.optInt("side") - 1;
				p[side] += o.optInt("score");
				p[side + 2]++;
			}
		}
		return p;
	}

	/** A match as the lists show it: odds bet1/bet2 from its "bet", pools from the bets. */
	static JSONObject row(Backend b, JSONObject m) throws Exception {
		JSONObject o = new JSONObject(m.toString());
		JSONObject bet = m.optJSONObject("bet");
		int[] p = pools(b, m.optString("id"));
		o.put("bet1", bet == null ? "0" : bet.optString("bet1", "0"));
		o.put("bet2", bet == null ? "0" : bet.optString("bet2", "0"));
		o.put("is_blind", m.optString("is_blind", "0"));
		o.put("coins", new JSONObject().put("coin1", new JSONObject().put("scores", String.valueOf(p[0])))
				.put("coin2", new JSONObject().put("scores", String.valueOf(p[1]))));
		if (!o.has("game_relation")) {
			o.put("game_relation", new JSONArray());
		}
		return o;
	}

	/** [{"name":"yyyy-MM-dd","data":[rows]}] in the given (start) order. */
	static JSONArray byDay(Backend b, List<JSONObject> ms) throws Exception {
		Map<String, JSONArray> days = new LinkedHashMap<>();
		for (JSONObject m : ms) {
			days.computeIfAbsent(m.optString("date_start").substring(0, 10), k -> new JSONArray()).put(row(b, m));
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONArray> e : days.entrySet()) {
			out.put(new JSONObject().put("name", e.getKey()).put("data", e.getValue()));
		}
		return out;
	}

	/** The leagues having matches of category cid, newest first, 20 a page (TabContestData). */
	static Object leagueCards(Req r) throws Exception {
		Backend b = r.backend;
		Map<String, List<JSONObject>> byLeague = new LinkedHashMap<>();
		for (JSONObject m : matches(b, r.match.group(1))) {
			byLeague.computeIfAbsent(m.optString("lid"), k -> new ArrayList<>()).add(m);
		}
		List<JSONObject> cards = new ArrayList<>();
		for (Map.Entry<String, List<JSONObject>> e : byLeague.entrySet()) {
			JSONObject league = b.find("leagues", "id", e.getKey());
			List<JSONObject> ms = e.getValue();
			String status = "3";
			for (JSONObject m : ms) {
				status = m.optString("status").equals("2") || status.equals("2") ? "2"
						: m.optString("status").equals("1") ? "1" : status;
			}
			cards.add(new JSONObject().put("id", e.getKey()).put("title", league == null ? ms.get(0).optString("lname")
					: league.optString("name")).put("status", status).put("is_live", status.equals("2") ? "1" : "0")
					.put("date_start", ms.get(0).optString("date_start"))
					.put("list_img", league == null ? "" : league.optString("list_img"))
					.put("thumb", league == null ? "" : league.optString("list_img"))
					.put("game_img", league == null ? "" : league.optString("game_img"))
					.put("detail_img", league == null ? "" : league.optString("detail_img")));
		}
		cards.sort((x, y) -> y.optString("date_start").compareTo(x.optString("date_start")));
		int page = Integer.parseInt(r.match.group(2));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * 20; i < cards.size() && i < page * 20; i++) {
			list.put(cards.get(i));
		}
		return Backend.status(1).put("page", new JSONObject().put("page", String.valueOf(page))).put("list", list);
	}

	/** Up to size matches before (desc) or after (asc) the start second, grouped by day ascending. */
	static Object leagueGames(Req r) throws Exception {
		long start = Long.parseLong(r.p("start", "0"));
		boolean asc = "asc".equals(r.p("order"));
		List<JSONObject> ms = new ArrayList<>();
		for (JSONObject m : matches(r.backend, r.p("league_type", ""))) {
			long t = Users.time(m.optString("date_start")) / 1000;
			if (asc ? t > start : t < start) {
				ms.add(m);
			}
		}
		int size = r.num("size", 20);
		ms = asc ? ms.subList(0, Math.min(size, ms.size())) : ms.subList(Math.max(0, ms.size() - size), ms.size());
		return Backend.status(ms.isEmpty() ? 0 : 1).put("listData", byDay(r.backend, ms));
	}

	/** The days of a month with matches of league_type; month 1-12 of this year, 13 on of the next. */
	static Object gameDates(Req r) throws Exception {
		int month = r.num("month", 1);
		String prefix = String.format("%d-%02d-", Calendar.getInstance().get(Calendar.YEAR) + (month - 1) / 12,
				(month - 1) % 12 + 1);
		TreeSet<Integer> days = new TreeSet<>();
		for (JSONObject m : matches(r.backend, r.p("league_type", ""))) {
			if (m.optString("date_start").startsWith(prefix)) {
				days.add(Integer.parseInt(m.optString("date_start").substring(8, 10)));
			}
		}
		JSONArray out = new JSONArray();
		for (int d : days) {
			out.put(String.valueOf(d));
		}
		return Backend.ok(out);
	}

	/**
	 * code = Authcode of "<uid><gid><side>&score=N&date=T", reversed; uid and gid are told apart by
	 * matching known user and match ids. Takes the coins and records the stake.
	 */
	static Object bet(Req r) throws Exception {
		Backend b = r.backend;
		String plain = Code.betPlain(r.p("code"));
		if (plain == null || plain.indexOf('&') < 2) {
			return Backend.status(-11);
		}
		String head = plain.substring(0, plain.indexOf('&'));
		JSONObject u = null, m = null;
		JSONArray users = b.list("users");
		for (int i = 0; i < users.length() && m == null; i++) {
			u = users.optJSONObject(i);
			String uid = u.optString("uid");
			if (head.startsWith(uid) && head.length() > uid.length() + 1) {
				m = b.find("matches", "id", head.substring(uid.length(), head.length() - 1));
			}
		}
		int side = head.charAt(head.length() - 1) - '0';
		int score;
		try {
			score = Integer.parseInt(Code.pairs(plain).get("score"));
		} catch (Exception e) {
			score = 0;
		}
		if (m == null || side < 1 || side > 2 || score <= 0) {
			return Backend.status(-25);
		}
		if (u.optInt("coin") < score) {
			return Backend.status(-26);
		}
		if (!"1".equals(m.optString("status"))) {
			return Backend.status(-27);
		}
		Users.addCoins(b, u, -score, "押注");
		Users.taskDone(b, u, "GAME");
		b.list("bets").put(new JSONObject().put("id", String.valueOf(b.list("bets").length() + 1))
				.put("uid", u.optString("uid")).put("gid", m.optString("id")).put("side", side)
				.put("score", score).put("ctime", Users.now()));
		return Backend.status(1);
	}

	/** The user's summed stakes per match: data.game[{"":gid, gid, gdid:"0", score0..2}]. */
	static Object userBets(Req r) throws Exception {
		JSONObject u = r.user();
		Map<String, int[]> sums = new LinkedHashMap<>();
		JSONArray bets = r.backend.list("bets");
		for (int i = 0; u != null && i < bets.length(); i++) {
			JSONObject o = bets.optJSONObject(i);
			if (o.optString("uid").equals(u.optString("uid"))) {
				sums.computeIfAbsent(o.optString("gid"), k -> new int[3])[o.optInt("side")] += o.optInt("score");
			}
		}
		JSONArray game = new JSONArray();
		for (Map.Entry<String, int[]> e : sums.entrySet()) {
			game.put(new JSONObject().put("", e.getKey()).put("gid", e.getKey()).put("gdid", "0")
					.put("score0", "0").put("score1", String.valueOf(e.getValue()[1]))
					.put("score2", String.valueOf(e.getValue()[2])));
		}
		return Backend.ok(new JSONObject().put("game", game).put("gameDetail", new JSONArray()));
	}

	/** The user's bets as [[not finished], [finished]], finished ones settled by the score. */
	static Object myGuesses(Req r) throws Exception {
		Backend b = r.backend;
		JSONObject u = r.user();
		if (u == null) {
			return Backend.status(0);
		}
		JSONArray ongoing = new JSONArray(), ended = new JSONArray(), bets = b.list("bets");
		for (int i = bets.length() - 1; i >= 0; i--) {
			JSONObject o = bets.getJSONObject(i);
			JSONObject m = b.find("matches", "id", o.optString("gid"));
			if (m == null || !o.optString("uid").equals(u.optString("uid"))) {
				continue;
			}
			JSONObject bet = m.optJSONObject("bet") == null ? new JSONObject() : m.optJSONObject("bet");
			JSONObject score = m.optJSONObject("score") == null ? new JSONObject() : m.optJSONObject("score");
			boolean finished = "3".equals(m.optString("status"));
			int side = o.optInt("side"), stake = o.optInt("score"), a = score.optInt("vs1"), c = score.optInt("vs2");
			int result = !finished || a == c ? 0 : (a > c) == (side == 1) ? 1 : -1;
			long count = result == 1 ? Math.round(stake * bet.optDouble("bet" + side, 0)) : result == 0 ? stake : 0;
			JSONObject data = new JSONObject().put("id", o.optString("id")).put("gid", m.optString("id"))
					.put("gdid", "0").put("uid", u.optString("uid")).put("bet", String.valueOf(side)).put("score", "0")
					.put("coin", String.valueOf(stake)).put("ctime", o.optString("ctime")).put("type", "1")
					.put("is_finished", finished ? "1" : "0").put("result", String.valueOf(result))
					.put("count", String.valueOf(finished ? count : 0))
					.put("profit", String.valueOf(finished ? count - stake : 0));
			JSONArray teams = new JSONArray().put(m.optJSONObject("vs1")).put(m.optJSONObject("vs2"));
			JSONObject game2 = new JSONObject().put("date_end", m.optString("date_end")).put("status", m.optString("status"))
					.put("status_description", m.optString("status_description"))
					.put("is_blind", m.optString("is_blind", "0")).put("blind_status", "0").put("listGame3", teams);
			(finished ? ended : ongoing).put(new JSONObject().put("data", data).put("name", m.optString("gname"))
					.put("game", new JSONObject().put("id", m.optString("id")).put("lid", m.optString("lid"))
							.put("lname", m.optString("lname")).put("gname", m.optString("gname")))
					.put("game2", game2).put("score", new JSONObject().put("vs1", String.valueOf(a)).put("vs2", String.valueOf(c)))
					.put("bet", new JSONObject(bet.toString()).put("order", "1"))
					.put("blind", new JSONObject()));
		}
		return Backend.ok(new JSONArray().put(ongoing).put(ended));
	}

	/** ContestDetailData: the match with its odds and is_bet, the pools and bettor counts, the games. */
	static Object detail(Req r) throws Exception {
		Backend b = r.backend;
		JSONObject m = b.find("matches", "id", r.match.group(1));
		if (m == null) {
			return Backend.status(0);
		}
		JSONObject game = row(b, m);
		game.put("bet", new JSONObject(game.optJSONObject("bet") == null ? "{\"bet1\":\"0\",\"bet2\":\"0\"}"
				: game.optJSONObject("bet").toString()).put("is_bet", "1".equals(m.optString("status")) ? "1" : "0"));
		int[] p = pools(b, m.optString("id"));
		JSONObject guess = new JSONObject().put("coin1", new JSONObject().put("scores", String.valueOf(p[0])).put("number", p[2]))
				.put("coin2", new JSONObject().put("scores", String.valueOf(p[1])).put("number", p[3]));
		JSONObject league = b.find("leagues", "id", m.optString("lid"));
		return Backend.ok(new JSONObject().put("id", m.optString("id")).put("cid", m.optString("cid"))
				.put("lid", m.optString("lid")).put("lname", m.optString("lname")).put("gname", m.optString("gname"))
				.put("detail_img", league == null ? "" : league.optString("detail_img")).put("game", game)
				.put("guess", guess).put("detail", m.optJSONArray("detail") == null ? new JSONArray() : m.optJSONArray("detail")));
	}

	/** The match and its detail entry (one game of the series) with this gdid, or null. */
	static JSONObject[] mapOf(Backend b, String gdid) {
		JSONArray all = b.list("matches");
		for (int i = 0; i < all.length(); i++) {
			JSONArray detail = all.optJSONObject(i).optJSONArray("detail");
			for (int j = 0; detail != null && j < detail.length(); j++) {
				if (detail.optJSONObject(j).optString("gdid").equals(gdid)) {
					return new JSONObject[]{all.optJSONObject(i), detail.optJSONObject(j)};
				}
			}
		}
		return null;
	}

	/** The game's ban/pick ("bp"), with is_live and the host when the match has a live room. */
	static Object banPick(Req r) throws Exception {
		JSONObject[] md = mapOf(r.backend, r.match.group(1));
		if (md == null) {
			return Backend.status(0);
		}
		JSONObject bp = md[1].optJSONObject("bp");
		if (bp == null) {
			return Backend.ok(new JSONObject().put("condition", "0"));
		}
		JSONObject room = r.backend.find("live_rooms", "gid", md[0].optString("id"));
		JSONObject data = new JSONObject(bp.toString()).put("is_live", room == null ? "0" : "1")
				.put("name", room == null ? "" : room.optString("name")).put("thumb", room == null ? "" : room.optString("avatar"));
		return Backend.ok(new JSONObject().put("condition", "1").put("data", data));
	}

	/** {"status":1,"info":{...}} for the live room of match gid; status 0 when it has none. */
	static Object roomInfo(Req r) throws Exception {
		JSONObject room = r.backend.find("live_rooms", "gid", r.p("gid"));
		JSONObject m = r.backend.find("matches", "id", r.p("gid"));
		if (room == null || m == null) {
			return Backend.status(0);
		}
		JSONObject score = m.optJSONObject("score") == null ? new JSONObject() : m.optJSONObject("score");
		return Backend.status(1).put("info", new JSONObject().put("id", r.p("gid")).put("gid", r.p("gid"))
				.put("name", room.optString("name")).put("avatar", room.optString("avatar"))
				.put("like", String.valueOf(room.optInt("like"))).put("font_size", 14).put("r", 0).put("g", 0).put("b", 0)
				.put("vs1", m.getJSONObject("vs1").optString("thumb")).put("vs2", m.getJSONObject("vs2").optString("thumb"))
				.put("vs1_score", String.valueOf(score.optInt("vs1"))).put("vs2_score", String.valueOf(score.optInt("vs2"))));
	}

	/**
	 * The room's messages newest first: paged (page, page_size), or with type=1 those from others
	 * since 15 s before time; mode "0" keeps the host rows (negative uid) only.
	 */
	static Object roomTexts(Req r) throws Exception {
		boolean timed = "1".equals(r.p("type"));
		long time = Long.parseLong(r.p("time", "0"));
		JSONArray all = r.backend.list("live_texts"), rows = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject t = all.getJSONObject(i);
			if (t.optString("gid").equals(r.p("gid")) && !("0".equals(r.p("mode")) && t.optInt("uid") >= 0)
					&& (!timed || t.optLong("time") > time - 15 && !t.optString("uid").equals(r.p("uid")))) {
				rows.put(t);
			}
		}
		return Backend.status(1).put("page", r.num("page", 1)).put("text_list", r.page(rows, 20));
	}
}
