package com.evmefen.esports.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.domain.CallParam;
import com.evmefen.esports.domain.MyScore;
import com.evmefen.esports.tools.ShareCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class CommonUtils {

	private static CommonUtils instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CommonUtils getIntance() {
		if (instance == null) {
			instance = new CommonUtils();
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) ESportApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, which counts as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isWifiActive() {
		ConnectivityManager cm = (ConnectivityManager) ESportApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only for a connected Wi-Fi network; a connected mobile network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public void initNewsRss() {
		initRss(1);
	}

	/**
	 * Brings the subscribed / not subscribed id lists in spNav ("RSS_ZIXUN"/"NO_RSS_ZIXUN" for
	 * type 1, the news channels; "RSS_SAISHI"/"NO_RSS_SAISHI" for type 2, the contest tabs) in line
	 * with the current items: unknown ids are dropped and new items go to the not subscribed list.
	 * The first time, every item with an order of 0 or more is subscribed, by order.
	 */
	public void initRss(int type) {
		// Any type other than 1 uses the contest keys and data.
		String rssKey = type == 1 ? "RSS_ZIXUN" : "RSS_SAISHI";
		String noRssKey = type == 1 ? "NO_RSS_ZIXUN" : "NO_RSS_SAISHI";
		try {
			JSONArray ja;
			if (type == 1) {
				// Without the loaded data, the stored lists are left untouched.
				if (InitHandler.initInfo == null || !InitHandler.initInfo.has("1")) {
					return;
				}
				ja = InitHandler.initInfo.getJSONArray("1");
			} else {
				if (ESportApp.contestObj == null || !ESportApp.contestObj.has("data")) {
					return;
				}
				ja = ESportApp.contestObj.getJSONArray("data");
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < ja.length(); i++) {
				items.add(ja.getJSONObject(i));
				// ids holds every current id and is the filter applied to the stored lists below.
				ids.add(ja.getJSONObject(i).getString("id"));
			}
			List<String> rss = new ArrayList<String>();
			List<String> noRss = new ArrayList<String>();
			// No stored subscribed list means this is the first run.
			if (!ESportApp.spNav.contains(rssKey)) {
				Collections.sort(items, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject o1, JSONObject o2) {
						// Sorts in ascending order; a missing order reads as 0 and so ends up
						// subscribed.
						return o1.optInt("order") - o2.optInt("order");
					}
				});
				// With ids 5 (order 2), 7 (order 0) and 9 (order -1), the sort gives 9, 7, 5, so
				// subscribed becomes "7,5" and not subscribed becomes "9".
				for (JSONObject item : items) {
					(item.optInt("order") >= 0 ? rss : noRss).add(item.getString("id"));
				}
			} else {
				// Keeps the stored order but drops ids that are no longer present, and repeats;
				// stored "5,3" with current ids 5, 7 and 9 gives subscribed [5].
				for (String id : ESportApp.spNav.getString(rssKey, "").split(",")) {
					if (ids.contains(id) && !rss.contains(id)) {
						rss.add(id);
					}
				}
				for (String id : ESportApp.spNav.getString(noRssKey, "").split(",")) {
					// An id found in both stored lists stays only in the subscribed list.
					if (ids.contains(id) && !rss.contains(id) && !noRss.contains(id)) {
						noRss.add(id);
					}
				}
				// Ids in neither list, such as 7 above, join the end of the not subscribed list,
				// giving "9,7" when the stored list was "9".
				for (String id : ids) {
					if (!rss.contains(id) && !noRss.contains(id)) {
						noRss.add(id);
					}
				}
			}
			// commit writes both keys together and synchronously, so a reader right after this
			// call sees the new lists.
			ESportApp.spNav.edit().putString(rssKey, TextUtils.join(",", rss))
					.putString(noRssKey, TextUtils.join(",", noRss)).commit();
		} catch (JSONException e) {
			// A malformed item, such as one without "id", aborts the whole update before the
			// commit, so the stored lists stay as they were.
			e.printStackTrace();
		}
	}

	public void openWebCash(WebSettings settings, Context context) {
		// Turns on DOM storage and the WebView database, and keeps the default cache mode.
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * Each object of the array as a map of its values as text; an empty list for null.
	 */
	public List<Map<String, String>> JArray2List(JSONArray jArray) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (jArray == null) {
			return list;
		}
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject o = jArray.optJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = o.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString gives each value as text, so numbers and nested objects become
				// strings.
				map.put(key, o.optString(key));
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * Merges a received page into the cached list without repeating an "id": page 1 goes in
	 * front of the cached items, a later page after them.
	 */
	public JSONArray Combine2JSONArray(JSONArray fresh, JSONArray cached, int page) throws JSONException {
		// Page 1 puts the fresh items first; later pages put them after the cached ones.
		JSONArray first = page == 1 ? fresh : cached;
		JSONArray second = page == 1 ? cached : fresh;
		JSONArray result = new JSONArray();
		List<String> ids = new ArrayList<String>();
		for (JSONArray part : new JSONArray[] { first, second }) {
			for (int i = 0; i < part.length(); i++) {
				JSONObject o = part.getJSONObject(i);
				String id = o.optString("id");
				// The first item with a given id wins: page 1 with fresh [a, b] and cached [b, c]
				// gives [a, b, c], keeping the fresh b. Items without "id" all share "", so only
				// the first of them is kept.
				if (!ids.contains(id)) {
					ids.add(id);
					result.put(o);
				}
			}
		}
		return result;
	}

	/**
	 * The distribution channel, from the manifest meta-data "UMENG_CHANNEL"; "" when absent.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				// Whatever type the meta-data value has, String.valueOf turns it into text.
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Loads today's tasks into ESportApp.taskData and the local task flags.
	 */
	public static void getTaskData(final Context context) {
		RequestParams params = new RequestParams();
		params.put("uid", ESportApp.user_id);
		AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=DayTask&a=newGetDayTask", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							// Only status 1 with a parsed info list changes anything; a failed
							// request or any other status leaves taskData and the flags as they
							// were.
							if (object.optInt("status") == 1) {
								// GsonUtil reports a parse failure as JSONException, which the
								// catch below handles.
								MyScore score = GsonUtil.json2Bean(object.getJSONObject("data").toString(), MyScore.class);
								if (score != null && score.info != null) {
									ESportApp.taskData = score.info;
									initTaskState(context, score.info);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Refreshes the coin balance ESportApp.JifenAll.
	 */
	public static void getUserScore() {
		// Skipped when logged out or without a user id, so JifenAll keeps its old value.
		if (!ESportApp.login || TextUtils.isEmpty(ESportApp.user_id)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", ESportApp.user_id);
		AsyncHttpUtils.getIntance().post("https://mobile.rankapp.example/v2/index.php?m=score&a=getUserScore", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.optInt("status") == 1) {
								// getInt throws when "score" is missing or not numeric, and the
								// catch then leaves JifenAll unchanged.
								ESportApp.JifenAll = object.getInt("score");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Stores whether today's bet task (GAME) and blood purchase task (PROPS) are done, under the
	 * task keys their readers use (ContestUtils.makeBet, FragmentMyTicket.exchange).
	 */
	public static void initTaskState(Context context, List<MyScore.TaskInfo> data) {
		// Only GAME and PROPS targets set a flag, and a status of 1 means done; other targets are
		// ignored.
		for (MyScore.TaskInfo info : data) {
			if ("GAME".equals(info.target)) {
				SpUtils.putTask(context, "", info.status == 1);
			} else if ("PROPS".equals(info.target)) {
				SpUtils.putTask(context, "blood_task", info.status == 1);
			}
		}
	}

	public static boolean isWechatValid() {
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// is the false case.
			ESportApp.context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void share(Context context, String url, String imgUrl, String title, String content) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(content);
		// A null or empty image URL falls back to the app icon.
		oks.setImageUrl(TextUtils.isEmpty(imgUrl) ? ESportApp.AppIconUrl : imgUrl);
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		// The outcome of the share is reported to ShareCallBack.
		oks.setCallback(new ShareCallBack());
		oks.show(context);
	}

	public static void shareApp(Context context, String text) {
		// Shares ESportApp.ShareUrl with the app icon, uses the app name as the title and text as
		// the message.
		share(context, ESportApp.ShareUrl, ESportApp.AppIconUrl, context.getString(R.string.app_name), text);
	}

	/**
	 * Splits "cfunc://<funcName>?<p1>&<p2>..." (values stay encoded). Any other URL gives an
	 * empty name; there is always at least one parameter.
	 */
	public static CallParam SplitUrl(String url) {
		String rest = url.startsWith("cfunc://") ? url.substring(8) : "";
		int q = rest.indexOf('?');
		String funcName = q < 0 ? rest : rest.substring(0, q);
		String[] funcParam = (q < 0 ? "" : rest.substring(q + 1)).split("&");
		return new CallParam(funcName, funcParam);
	}
}
