// User endpoints of the backend stand-in used by the main screen and its slide menu: coins, level,
// unread counts, favourite concern, daily sign-in, today's tasks and the one-off score and blood
// exchanges.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;


class UserApi {

	static void register(Backend b) {
		b.action("User", "getUserInfo", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.status(0);
			}
			return Backend.ok(new JSONObject().put("coin", String.valueOf(u.optInt("coin")))
					.put("blood_num", String.valueOf(u.optInt("blood_num")))
					.put("is_read_for_props", u.optInt("is_read_for_props")));
		});
		b.action("Experience", "getExperienceAndLevel", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.status(0);
			}
			int level = Users.level(b, u), next = Users.nextLevel(b, u);
			return Backend.ok(new JSONObject().put("level", String.valueOf(level))
					.put("type", level == 1 ? "1" : "2")
					.put("experience", String.valueOf(u.optInt("experience")))
					.put("next_experience", next < 0 ? "" : String.valueOf(next))
					.put("total_bonus", u.optInt("total_bonus")));
		});
		b.action("MobileMessage", "unreadMessage", r -> {
			JSONObject u = b.userBySid(r.p("sid"));
			if (u == null) {
				return Backend.status(0);
			}
			return Backend.ok(new JSONObject()
					.put("comment_count", unread(b, "comments", "to_uid", u))
					.put("message_count", unread(b, "messages", "uid", u)));
		});
		b.action("MyFavourite", "getFavourite", r -> {
			JSONObject u = r.user();
			JSONArray concerns = u == null ? null : u.optJSONArray("concerns");
			for (int i = 0; concerns != null && i < concerns.length(); i++) {
				JSONObject c = concerns.getJSONObject(i);
				if (c.optString("tid").equals(u.optString("favourite"))) {
					return Backend.ok(new JSONObject().put("tid", c.optString("tid"))
							.put("name", c.optString("name")).put("thumb", c.optString("thumb")));
				}
			}
			return Backend.status(0);
		});
		b.action("User", "sign", r -> {
			JSONObject u = r.codeUser();
			if (u == null) {
				return Backend.status(-1);
			}
			if (Users.today().equals(u.optString("sign_date"))) {
				return Backend.status(-23);
			}
			JSONObject task = Users.task(b, "SIGN");
			u.put("sign_date", Users.today());
			Users.taskDone(b, u, "SIGN");
			return Backend.ok(new JSONObject().put("coin", task.optInt("coin"))
					.put("experience", task.optInt("experience")));
		});
		b.action("DayTask", "newGetDayTask", UserApi::dayTasks);
		b.action("User", "score_exchange_coin", r -> exchange(r, "old_score", "积分兑换"));
		b.action("User", "blood_exchange_coin", r -> exchange(r, "old_blood", "血量兑换"));
	}

	/**
	 * Today's tasks with the user's progress (MyScore): a task is done (status 1) once now_num
	 * reaches all_num. can_change_score is the user's change_score, user_change_score the coins it
	 * makes at 500 score to 1 coin.
	 */
	static Object dayTasks(Req r) throws Exception {
		JSONObject u = r.user();
		if (u == null) {
			return Backend.status(0);
		}
		JSONObject progress = Users.tasks(u);
		JSONArray tasks = r.backend.list("tasks"), info = new JSONArray();
		int done = 0;
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject t = new JSONObject(tasks.getJSONObject(i).toString());
			int all = Math.max(1, t.optInt("all_num", 1)), now = Math.min(all, progress.optInt(t.optString("target")));
			t.put("now_num", String.valueOf(now));
			t.put("status", now >= all ? 1 : 0);
			done += now >= all ? 1 : 0;
			info.put(t);
		}
		return Backend.ok(new JSONObject().put("level", String.valueOf(Users.level(r.backend, u)))
				.put("finish_num", done).put("total_num", tasks.length())
				.put("user_change_score", u.optInt("change_score") / 500)
				.put("can_change_score", u.optInt("change_score")).put("info", info));
	}

	/**
	 * One-off conversion of a legacy balance into coins at the store's "exchange" rate for that
	 * field ({"coin":c,"per":p}: c coins per p units); the balance is emptied, so later calls add 0.
	 */
	static Object exchange(Req r, String field, String reason) throws Exception {
		JSONObject u = r.codeUser();
		if (u == null) {
			return Backend.status(-1);
		}
		JSONObject rate = r.backend.store().getJSONObject("exchange").getJSONObject(field);
		int coin = u.optInt(field) * rate.optInt("coin") / rate.optInt("per");
		u.put(field, 0);
		if (coin > 0) {
			Users.addCoins(r.backend, u, coin, reason);
		}
		return Backend.ok(new JSONObject().put("coin", coin));
	}

	static int unread(Backend b, String list, String key, JSONObject user) {
		return b.select(list, o -> o.optString(key).equals(user.optString("uid")) && o.optString("is_read").equals("0")).size();
	}
}
