// Start-up endpoints of the backend stand-in: update check, splash ad, news channels, contest
// categories, and the device, push-token and ad-click logs.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class StartApi {

	static void register(Backend b) {
		b.action("Version", "getVersion", StartApi::version);
		b.action("Setting", "getSettingIndex", StartApi::splash);
		b.action("List", "getNewTop", r -> {
			JSONObject data = new JSONObject();
			data.put("1", sorted(b.list("news_channels")));
			return Backend.ok(data);
		});
		b.action("Score", "getLeagueType", r -> Backend.ok(sorted(b.list("leagues"))));
		b.action("Ad", "getDevice", r -> {
			JSONObject e = new JSONObject();
			for (String k : new String[]{"type", "uid", "is_login", "channel", "code"}) {
				e.putOpt(k, r.p(k));
			}
			e.put("ctime", Users.now());
			b.list("device_log").put(e);
			return Backend.status(1);
		});
		b.action("User", "addUmengUser", r -> {
			JSONObject user = b.userBySid(r.p("sid"));
			JSONObject e = b.find("push_tokens", "device_tokens", r.p("device_tokens", ""));
			if (e == null) {
				e = b.add("push_tokens", new JSONObject().put("device_tokens", r.p("device_tokens", "")));
			}
			if (user != null) {
				e.put("uid", user.optString("uid"));
			}
			return Backend.status(1);
		});
		b.action("AdClick", "Ad_Click", r -> {
			JSONArray clicks = b.list("ad_clicks");
			JSONObject e = null;
			for (int i = 0; i < clicks.length(); i++) {
				JSONObject o = clicks.optJSONObject(i);
				if (o.optString("type").equals(r.p("type", "")) && o.optString("url").equals(r.p("url", ""))) {
					e = o;
				}
			}
			if (e == null) {
				e = new JSONObject().put("type", r.p("type", "")).put("url", r.p("url", ""));
				clicks.put(e);
			}
			e.put("title", r.p("title", ""));
			e.put("count", e.optInt("count") + 1);
			return Backend.status(1);
		});
	}

	/** The store's version entry, with the md5 of the APK bytes this server serves. */
	static Object version(Req r) throws Exception {
		JSONObject v = r.backend.store().optJSONObject("version");
		if (v == null) {
			return Backend.status(0);
		}
		String addr = v.getString("download_addr");
		byte[] apk = r.backend.file(URI.create(addr).getPath());
		JSONObject data = new JSONObject();
		data.put("version_name", v.getString("version_name"));
		data.put("version_code", v.getString("version_code"));
		data.put("md5", apk == null ? "" : Code.hex(apk));
		data.put("download_addr", addr);
		data.put("is_force", v.optString("is_force", "0"));
		return Backend.ok(data);
	}

	/** The splash ads for the device_type asked for, under data.data; md5 is the video's. */
	static Object splash(Req r) throws Exception {
		JSONArray ads = r.backend.list("splash_ads");
		JSONArray out = new JSONArray();
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			if (ad.optString("device_typ").equals(r.p("device_type", ""))) {
				if (!ad.optString("movie_url").isEmpty()) {
					ad = new JSONObject(ad.toString());
					ad.put("md5", Code.hex(r.backend.file(URI.create(ad.getString("movie_url")).getPath())));
				}
				out.put(ad);
			}
		}
		return Backend.ok(new JSONObject().put("data", out));
	}

	/** The list ordered by its numeric "order" field. */
	static JSONArray sorted(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		l.sort((x, y) -> Integer.compare(x.optInt("order"), y.optInt("order")));
		return new JSONArray(l);
	}
}
