// Login endpoints of the backend stand-in: third-party login and the user's device code.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class LoginApi {

	static void register(Backend b) {
		b.action("Login", "openLogin", LoginApi::openLogin);
		b.action("Login", "writeDeviceCode", r -> {
			Map<String, String> c = r.code();
			if (c == null || b.user(c.get("uid")) == null) {
				return Backend.status(-1);
			}
			JSONObject d = b.find("devices", "uid", c.get("uid"));
			if (d == null) {
				d = b.add("devices", new JSONObject().put("uid", c.get("uid")));
			}
			d.put("imei", c.get("imei"));
			d.put("ctime", Users.now());
			return Backend.status(1);
		});
	}

	/** Finds the account bound to (type, openid) or creates it, and opens a session. */
	static Object openLogin(Req r) throws Exception {
		Map<String, String> c = r.code();
		if (c == null || c.get("type") == null || c.get("openid") == null) {
			return Backend.status(-1);
		}
		String unionid = c.get("unionid");
		JSONObject user = Users.bound(r.backend, c.get("type"), c.get("openid"), unionid);
		if (user == null) {
			user = Users.create(r.backend, c.get("nickname"));
			JSONObject bind = new JSONObject().put("type", c.get("type")).put("openid", c.get("openid"));
			bind.putOpt("unionid", unionid);
			user.getJSONArray("bind").put(bind);
		}
		return login(r.backend, user, Users.session(r.backend, user));
	}

	/** The login answer that UserEncrypt.jiexiLogin parses. */
	static JSONObject login(Backend b, JSONObject user, String sid) throws Exception {
		JSONObject data = new JSONObject();
		data.put("uid", user.optString("uid"));
		data.put("sid", sid);
		data.put("nick_name", user.optString("nick_name"));
		data.put("avatar", user.optString("avatar"));
		data.put("phone", user.optString("phone"));
		data.put("email", user.optString("email"));
		JSONArray types = new JSONArray();
		JSONArray bind = user.optJSONArray("bind");
		for (int i = 0; bind != null && i < bind.length(); i++) {
			types.put(bind.getJSONObject(i).optString("type"));
		}
		data.put("bind", types);
		return Backend.ok(data);
	}
}
