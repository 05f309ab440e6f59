/*
 * Fetches the logged-in user's bets from the server and caches them through DatabaseUtils. It also
 * converts between dp and px, joins string lists with commas, and posts ad-click reports without
 * reading the reply. In initBet the anonymous handler owns its own list and flag: onSuccess fills
 * them, and onFinish hands the list to DatabaseUtils.setXiazhuInfo only if the flag was set.
 */
package com.evmefen.esports.utils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.domain.items.XiazhuInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils2 {

	public static void initBet() {
		// Does nothing unless ESportApp.login is true and user_id is non-empty; the post is
		// asynchronous, so the method returns before anything is stored.
		if (ESportApp.login && !TextUtils.isEmpty(ESportApp.user_id)) {
			RequestParams params = new RequestParams();
			params.put("uid", ESportApp.user_id);
			AsyncHttpUtils.getIntance().post(
					"https://mobile.esports-host.example/v2/index.php?m=Score&a=getUserBetByUid", params,
					new AsyncHttpResponseHandler() {

						// One list per request, filled in onSuccess and written out in onFinish.
						ArrayList<XiazhuInfoItem> xiazhuinfo = new ArrayList<XiazhuInfoItem>();
						// Set once a whole answer is read; a failed request or a bad answer keeps the stored bets.
						boolean parsed = false;

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							if (content != null && content.length() != 0) {
								try {
									JSONObject answer = new JSONObject(content);
									// Without both keys the flag stays false, so onFinish stores
									// nothing.
									if (answer.has("status") && answer.has("data")) {
										xiazhuinfo.clear();
										JSONObject data = answer.getJSONObject("data");
										if (data.has("game")) {
											JSONArray games = data.getJSONArray("game");
											// Entries from "game" come first, then those from
											// "gameDetail", all with the same five fields in one
											// list; a JSONException on any item skips setting the
											// flag, so a partly read list is never stored.
											for (int i = 0; i < games.length(); i++) {
												XiazhuInfoItem info = new XiazhuInfoItem();
												JSONObject item = games.getJSONObject(i);
												info.gid = item.getString("");
												info.gdid = item.getString("gdid");
												info.score0 = item.getString("score0");
												info.score1 = item.getString("score1");
												info.score2 = item.getString("score2");
												xiazhuinfo.add(info);
											}
										}
										if (data.has("gameDetail")) {
											JSONArray gameDetails = data.getJSONArray("gameDetail");
											for (int i = 0; i < gameDetails.length(); i++) {
												XiazhuInfoItem info = new XiazhuInfoItem();
												JSONObject item = gameDetails.getJSONObject(i);
												info.gid = item.getString("");
												info.gdid = item.getString("gdid");
												info.score0 = item.getString("score0");
												info.score1 = item.getString("score1");
												info.score2 = item.getString("score2");
												xiazhuinfo.add(info);
											}
										}
										parsed = true;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after success or failure alike, so the flag is what
							// limits the write to a fully read answer.
							if (parsed) {
								DatabaseUtils.setXiazhuInfo(xiazhuinfo);
							}
						}
					});
		}
	}
	
	/**根据手机的分辨率从 dp 的单位 转成为 px(像素)*/
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to nearest: 11dp at density 1.5
		// gives 16.5 + 0.5 = 17.0, so 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**根据手机的分辨率从 px(像素) 的单位 转成为 dp*/
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding the other way: 25px at density 1.5 gives 16.67 + 0.5 = 17.17, so 17.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * A null list gives null and an empty list gives an empty string; ["a","b","c"] gives "a,b,c".
	 */
	public static String listToString(List<String> list) {
		if (list == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		// False only before the first element, so commas go between elements and never at the end.
		boolean flag = false;
		for (String string : list) {
			if (flag) {
				result.append(",");
			}else {
				flag = true;
			}
			result.append(string);
		}
		return result.toString();
	}
	
	public static void countAd(String id, String url, String title){
		RequestParams params = new RequestParams();
		params.put("type", id);
		params.put("url", url);
		// An empty or null title is sent as "#".
		params.put("title", TextUtils.isEmpty(title) ? "#" : title);
		// The null handler means the reply is never read.
		AsyncHttpUtils.getIntance().post("https://mobile.esports-host.example/v2/index.php?m=AdClick&a=Ad_Click", params,
				null);
	}

}
