// Accounts of the backend stand-in: creation, sessions, coins with their ledger, experience and
// level, and per-day task progress. Shared by the areas' endpoint classes.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Users {

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The milliseconds of a "yyyy-MM-dd HH:mm:ss" time, or 0 when it does not parse. */
	public static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static String today() {
		return now().substring(0, 10);
	}

	/** The account bound to (type, openid), or to unionid when one is given; null if none. */
	public static JSONObject bound(Backend b, String type, String openid, String unionid) {
		JSONArray users = b.list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.optJSONObject(i);
			JSONArray bind = u.optJSONArray("bind");
			for (int j = 0; bind != null && j < bind.length(); j++) {
				JSONObject o = bind.optJSONObject(j);
				if (o.optString("type").equals(type) && (o.optString("openid").equals(openid)
						|| unionid != null && !unionid.isEmpty() && unionid.equals(o.optString("unionid")))) {
					return u;
				}
			}
		}
		return null;
	}

	/** A new account from the store's new_user template. */
	public static JSONObject create(Backend b, String nickName) throws Exception {
		JSONArray users = b.list("users");
		int max = 1000;
		for (int i = 0; i < users.length(); i++) {
			max = Math.max(max, users.optJSONObject(i).optInt("uid"));
		}
		JSONObject u = new JSONObject(b.store().optJSONObject("new_user").toString());
		u.put("uid", String.valueOf(max + 1));
		u.put("nick_name", nickName);
		u.put("ctime", now());
		if (!u.has("bind")) {
			u.put("bind", new JSONArray());
		}
		return b.add("users", u);
	}

	/** Opens a session for the user and returns its sid. */
	public static String session(Backend b, JSONObject user) {
		JSONObject sessions = b.store().optJSONObject("sessions");
		if (sessions == null) {
			sessions = new JSONObject();
			Backend.put(b.store(), "sessions", sessions);
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		Backend.put(sessions, sid, user.optString("uid"));
		return sid;
	}

	/** Adds (or with a negative n takes) coins and writes the ledger entry; returns the balance. */
	public static int addCoins(Backend b, JSONObject user, int n, String reason) {
		int total = user.optInt("coin") + n;
		Backend.put(user, "coin", total);
		JSONObject e = new JSONObject();
		Backend.put(e, "id", String.valueOf(b.list("ledger").length() + 1));
		Backend.put(e, "uid", user.optString("uid"));
		Backend.put(e, "score", String.valueOf(n));
		Backend.put(e, "reson", reason);
		Backend.put(e, "total", String.valueOf(total));
		Backend.put(e, "ctime", now());
		b.list("ledger").put(e);
		return total;
	}

	public static void addExperience(JSONObject user, int n) {
		Backend.put(user, "experience", user.optInt("experience") + n);
	}

	/** Level 1 + the number of store "levels" thresholds above 0 that the experience reaches. */
	public static int level(Backend b, JSONObject user) {
		JSONArray levels = b.store().optJSONArray("levels");
		int exp = user.optInt("experience"), level = 0;
		for (int i = 0; i < levels.length(); i++) {
			if (exp >= levels.optInt(i)) {
				level = i + 1;
			}
		}
		return level;
	}

	/** The experience the next level needs, or -1 at the top level. */
	public static int nextLevel(Backend b, JSONObject user) {
		JSONArray levels = b.store().optJSONArray("levels");
		int level = level(b, user);
		return level < levels.length() ? levels.optInt(level) : -1;
	}

	/** Today's progress of the user on each task target (e.g. "SIGN"), reset on a new day. */
	public static JSONObject tasks(JSONObject user) {
		JSONObject t = user.optJSONObject("task_progress");
		if (t == null || !today().equals(t.optString("date"))) {
			t = Backend.put(new JSONObject(), "date", today());
			Backend.put(user, "task_progress", t);
		}
		return t;
	}

	/**
	 * Counts one action towards today's task with this target; when the day's count first reaches
	 * the task's all_num, the task pays its coin (with a ledger row) and experience.
	 */
	public static void taskDone(Backend b, JSONObject user, String target) {
		JSONObject t = tasks(user), task = task(b, target);
		int n = t.optInt(target) + 1;
		Backend.put(t, target, n);
		if (n == Math.max(1, task.optInt("all_num", 1))) {
			if (task.optInt("coin") != 0) {
				addCoins(b, user, task.optInt("coin"), task.optString("title"));
			}
			addExperience(user, task.optInt("experience"));
		}
	}

	/** The task of the store's "tasks" list with this target, or null. */
	public static JSONObject task(Backend b, String target) {
		return b.find("tasks", "target", target);
	}
}
