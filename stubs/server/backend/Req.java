// One request to the backend stand-in: its query and form parameters merged, and the
// user it names.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;

public class Req {

	public final Backend backend;
	public final Map<String, String> params;
	/** The groups of a fixed-form path route. */
	public Matcher match;

	Req(Backend backend, Map<String, String> params) {
		this.backend = backend;
		this.params = params;
	}

	/** A parameter, or null when absent. */
	public String p(String name) {
		return params.get(name);
	}

	public String p(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	public int num(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** The user named by uid, or else by sid; null when anonymous or unknown. */
	public JSONObject user() {
		String uid = p("uid");
		if (uid != null && !uid.isEmpty() && !uid.equals("0")) {
			return backend.user(uid);
		}
		return backend.userBySid(p("sid"));
	}

	/** The fields of the code parameter, or null when it is absent or does not decode. */
	public Map<String, String> code() {
		return Code.fields(p("code"));
	}

	/** The user of the uid inside the code parameter, or null. */
	public JSONObject codeUser() {
		Map<String, String> c = code();
		return c == null ? null : backend.user(c.get("uid"));
	}

	/** Page size from pagesize, pageSize or page_size. */
	public int pageSize(int def) {
		return num("pagesize", num("pageSize", num("page_size", def)));
	}

	/** One page (1-based page parameter) of a list. */
	public JSONArray page(JSONArray all, int def) {
		int size = Math.max(1, pageSize(def));
		int from = (Math.max(1, num("page", 1)) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < all.length() && i < from + size; i++) {
			out.put(all.opt(i));
		}
		return out;
	}
}
