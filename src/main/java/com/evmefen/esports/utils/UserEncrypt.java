package com.evmefen.esports.utils;

import android.text.TextUtils;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.domain.MyScore;
import com.evmefen.esports.domain.items.JifenHistory;
import com.evmefen.esports.domain.items.JingCaiItemNew;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEncrypt {

	/** Unix time in seconds, as sent in "date" and inside the codes. */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String chekeIn(String uid, String time) {
		return code(new String[] { "uid", "date" }, uid, time);
	}

	public static String authCodeDevice(String uid, String imei, String time) {
		return code(new String[] { "uid", "imei", "date" }, uid, imei, time);
	}

	public static String authCodeThirdParty(int type, String openId, String nickName, String time) {
		return code(new String[] { "type", "openid", "nickname", "date" }, String.valueOf(type), openId, nickName, time);
	}

	public static String authCodeThirdPartyUnion(int type, String openId, String unionId, String nickName, String time) {
		return code(new String[] { "type", "openid", "unionid", "nickname", "date" }, String.valueOf(type), openId,
				unionId, nickName, time);
	}

	public static String authCodeThirdBind(String uid, int openType, String openId, String time) {
		return code(new String[] { "uid", "type", "openid", "date" }, uid, String.valueOf(openType), openId, time);
	}

	public static String authCodeThirdUnBind(int openType, String openId, String time) {
		return code(new String[] { "type", "openid", "date" }, String.valueOf(openType), openId, time);
	}

	public static String authCodeBindPhone(String uid, String phone, String password, String time) {
		return code(new String[] { "uid", "phone", "password", "date" }, uid, phone, password, time);
	}

	public static String authCodeToShopTicket(String uid, String ticketId, String count, String time) {
		return code(new String[] { "uid", "id", "count", "date" }, uid, ticketId, count, time);
	}

	public static String authCodeToToolExchange(String id, String num, String time) {
		return code(new String[] { "uid", "id", "num", "date" }, ESportApp.user_id, id, num, time);
	}

	/**
	 * The one code scheme: Authcode.Encode("k1=v1&k2=v2&...&date=<time>", "") with every value
	 * URL-encoded (UTF-8); a null value is sent as empty.
	 */
	private static String code(String[] keys, String... values) {
		StringBuilder plain = new StringBuilder();
		try {
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					plain.append('&');
				}
				plain.append(keys[i]).append('=').append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Authcode.Encode(plain.toString(), "");
	}

	public static String ReverseString(String s) {
		return new StringBuilder(s).reverse().toString();
	}

	public static String preposition(String s) {
		return s;
	}

	/**
	 * Reads the login reply {"status":1,"data":{"uid","sid","nick_name","avatar","phone","email",
	 * "bind":["1","3"]}} into the session and keeps uid, sid, nickname and avatar in sp for the
	 * next start.
	 */
	public static void jiexiLogin(String json) {
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			ESportApp.user_id = data.optString("uid");
			ESportApp.sid = data.optString("sid");
			ESportApp.NickName = data.optString("nick_name");
			ESportApp.avatar = data.optString("avatar");
			ESportApp.phone = data.optString("phone");
			ESportApp.email = data.optString("email");
			ESportApp.bindIds.clear();
			JSONArray bind = data.optJSONArray("bind");
			if (bind != null) {
				for (int i = 0; i < bind.length(); i++) {
					ESportApp.bindIds.add(bind.optString(i));
				}
			}
			ESportApp.isBind = false;
			ESportApp.sp.edit().putString("UID", ESportApp.user_id).putString("SID", ESportApp.sid)
					.putString("NICKNAME", ESportApp.NickName).commit();
			if (!TextUtils.isEmpty(ESportApp.avatar)) {
				saveNetWokeDate(ESportApp.avatar);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Keeps the third-party avatar as the user's picture. */
	public static void saveNetWokeDate(String iconUrl) {
		ESportApp.sp.edit().putString("openicon", iconUrl).commit();
	}

	/**
	 * Toasts the known error statuses; 1, 0 and the others stay silent.
	 */
	public static void getNetError(int status) {
		switch (status) {
		case -11:
			ToastShow.show(R.string.data_invalid);
			break;
		case -25:
			ToastShow.show(R.string.param_error);
			break;
		case -26:
			ToastShow.show(R.string.no_enough_score);
			break;
		case -27:
			ToastShow.show(R.string.bet_fail);
			break;
		}
	}

	/**
	 * When today's task list shows the sign-in task done, the local sign-in day is set to today,
	 * so the automatic sign-in (AppUtils.doSignTask) is not sent again.
	 */
	public static void getIsQiandao(String uid) {
		if (TextUtils.isEmpty(uid) || ESportApp.taskData == null) {
			return;
		}
		for (MyScore.TaskInfo info : ESportApp.taskData) {
			if ("SIGN".equals(info.target) && info.status == 1) {
				SpUtils.putCommonString(ESportApp.context, "sign_task", "" + System.currentTimeMillis());
			}
		}
	}

	/** Each element has the JingCaiItemNew shape (data, game, game2, score, bet, blind, name). */
	public static List<JingCaiItemNew> jiexiWodeJingCai(JSONArray arr) throws JSONException {
		List<JingCaiItemNew> list = new ArrayList<JingCaiItemNew>();
		if (arr == null) {
			return list;
		}
		for (int i = 0; i < arr.length(); i++) {
			list.add(GsonUtil.json2Bean(arr.getJSONObject(i).toString(), JingCaiItemNew.class));
		}
		return list;
	}

	/** {"status":1,"data":[{id, uid, score, reson, total, ctime}, ...]}, newest first. */
	public static ArrayList<JifenHistory> jiexiJifenHistory(String json) throws JSONException {
		ArrayList<JifenHistory> list = new ArrayList<JifenHistory>();
		JSONArray data = new JSONObject(json).optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				list.add(GsonUtil.json2Bean(data.getJSONObject(i).toString(), JifenHistory.class));
			}
		}
		return list;
	}
}
