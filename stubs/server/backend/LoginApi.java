// Login and account endpoints of the backend stand-in: third-party login, binding and unbinding of
// Weibo and QQ, binding of a phone, the QQ unionid look-up, the user's device code, nickname,
// password, avatar upload and shipping address.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class LoginApi {

	static void register(Backend b) {
		b.action("Login", "openLogin", LoginApi::openLogin);
		b.action("Login", "writeDeviceCode", r -> {
			JSONObject u = r.codeUser();
			if (u == null) {
				return Backend.status(-1);
			}
			JSONObject d = b.find("devices", "uid", u.optString("uid"));
			if (d == null) {
				d = b.add("devices", new JSONObject().put("uid", u.optString("uid")));
			}
			d.put("imei", r.code().get("imei"));
			d.put("ctime", Users.now());
			return Backend.status(1);
		});
		// QQ's own look-up of a token's openid and unionid; the sign-in stand-in's tokens are
		// "<openid>:<random>", and its one account id serves as the unionid too.
		b.page("/oauth2.0/me", r -> {
			String openid = r.p("access_token", "").replaceAll(":[^:]*$", "");
			return "callback( " + new JSONObject().put("openid", openid).put("unionid", openid) + " );";
		});
		b.action("Login", "openByBinding", LoginApi::bind);
		b.action("Login", "removeBindingByThird", LoginApi::unbind);
		b.action("Login", "setBindingByphone", r -> {
			Map<String, String> c = r.code();
			JSONObject u = r.codeUser();
			if (u == null || c.get("phone").isEmpty() || c.get("password").isEmpty()) {
				return Backend.status(0);
			}
			JSONObject other = b.find("users", "phone", c.get("phone"));
			if (other != null && other != u) {
				return Backend.status(-29);
			}
			u.put("phone", c.get("phone")).put("password", Code.md5(c.get("password")));
			return Backend.status(1);
		});
		b.action("Login", "resetPassword", r -> {
			JSONObject u = session(r);
			if (u == null || !Code.md5(r.p("old_password", "")).equals(u.optString("password"))) {
				return Backend.status(0);
			}
			u.put("password", Code.md5(r.p("password", "")));
			return Backend.status(1);
		});
		b.action("User", "setNickname", r -> {
			JSONObject u = session(r);
			if (u == null || r.p("nickname", "").isEmpty()) {
				return Backend.status(0);
			}
			u.put("nick_name", r.p("nickname"));
			return Backend.status(1);
		});
		b.action("Upload", "uploadHeadImg", r -> {
			JSONObject u = r.user();
			if (u == null || r.p("img") == null) {
				return Backend.status(0);
			}
			String path = "/img/head" + u.optString("uid") + "-" + System.nanoTime() + ".png";
			b.putFile(path, r.p("img").getBytes(StandardCharsets.ISO_8859_1));
			u.put("avatar", b.url() + path);
			return Backend.ok(new JSONObject().put("url", u.optString("avatar")));
		});
		b.action("User", "getAddress", r -> {
			JSONObject u = r.user();
			return u == null || !u.has("address") ? Backend.status(0) : Backend.ok(u.get("address"));
		});
		b.action("User", "setAddress", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return Backend.status(0);
			}
			JSONObject a = new JSONObject();
			for (String k : new String[] { "name", "cellphone", "qq", "address" }) {
				a.put(k, r.p(k, ""));
			}
			u.put("address", a);
			return Backend.status(1);
		});
	}

	/** The user of uid when sid is that user's session, or null. */
	static JSONObject session(Req r) {
		JSONObject u = r.backend.userBySid(r.p("sid"));
		return u != null && u.optString("uid").equals(r.p("uid")) ? u : null;
	}

	/**
	 * Finds the account bound to (type, openid) or creates it, and opens a session. -11: the code
	 * does not decode or its date is not the request's; -25: no type; -22: no openid or an open
	 * way that is not a third-party login (1 Weibo, 3 QQ, 4 WeChat); -16: a new account whose
	 * nickname another account has.
	 */
	static Object openLogin(Req r) throws Exception {
		Map<String, String> c = r.code();
		if (c == null || !String.valueOf(c.get("date")).equals(r.p("date"))) {
			return Backend.status(-11);
		}
		String type = c.get("type"), openid = c.get("openid"), unionid = c.get("unionid");
		if (type == null || type.isEmpty()) {
			return Backend.status(-25);
		}
		if (openid == null || openid.isEmpty() || !type.matches("[134]")) {
			return Backend.status(-22);
		}
		JSONObject user = Users.bound(r.backend, type, openid, unionid);
		if (user == null) {
			if (r.backend.find("users", "nick_name", c.get("nickname")) != null) {
				return Backend.status(-16);
			}
			user = Users.create(r.backend, c.get("nickname"));
			JSONObject bind = new JSONObject().put("type", type).put("openid", openid);
			bind.putOpt("unionid", unionid);
			user.getJSONArray("bind").put(bind);
		}
		return login(r.backend, user, Users.session(r.backend, user));
	}

	/** Binds (type, openid) to uid: -28 for an unknown user, -29 when another account has it. */
	static Object bind(Req r) throws Exception {
		Map<String, String> c = r.code();
		JSONObject u = r.codeUser();
		if (u == null || c.get("openid").isEmpty()) {
			return Backend.status(-28);
		}
		JSONObject other = Users.bound(r.backend, c.get("type"), c.get("openid"), null);
		if (other != null && other != u) {
			return Backend.status(-29);
		}
		if (other == null) {
			u.getJSONArray("bind").put(new JSONObject().put("type", c.get("type")).put("openid", c.get("openid")));
		}
		return Backend.status(1);
	}

	/** Removes the (type, openid) binding; 0 when none, or when the account would keep no login. */
	static Object unbind(Req r) throws Exception {
		Map<String, String> c = r.code();
		JSONObject u = c == null ? null : Users.bound(r.backend, c.get("type"), c.get("openid"), null);
		if (u == null) {
			return Backend.status(0);
		}
		JSONArray bind = u.getJSONArray("bind");
		if (bind.length() < 2 && u.optString("phone").isEmpty()) {
			return Backend.status(0);
		}
		for (int i = 0; i < bind.length(); i++) {
			if (bind.getJSONObject(i).optString("type").equals(c.get("type"))
					&& bind.getJSONObject(i).optString("openid").equals(c.get("openid"))) {
				bind.remove(i);
			}
		}
		return Backend.status(1);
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
