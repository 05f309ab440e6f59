/*
 * Static helpers shared across the app: rebuilding RadioGroup tab bars while reusing their
 * buttons, turning matched text into clickable spans, showing relative publish times, setting up
 * WebViews, keeping match reminders in SharedPreferences, converting dates to second timestamps,
 * handling the soft keyboard, and opening the login screen. The start-up fetchers store their JSON
 * in InitHandler.initInfo or ESportApp.contestObj and in ESportApp.sp, and they call their
 * callback only after those writes. The account actions (score exchange, blood exchange and daily
 * sign) return at once unless ESportApp.login is set and user_id is non-empty. They sign each POST
 * with UserEncrypt.chekeIn(user_id, time) and send the same time as "date".
 */
package com.evmefen.esports.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.domain.user.BloodExchangeData;
import com.evmefen.esports.domain.user.ScoreExchageData;
import com.evmefen.esports.tools.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils
{
	/**
	 * Rebuilds navGroup so it holds exactly one button per code, reusing existing children before
	 * inflating resID, then gives every button an equal slice of the display width. Reused buttons
	 * are popped from the stack, so old children come back in reverse order. For example, children
	 * A, B, C and four codes give C, B, A, then one new button. Old children beyond codes.length
	 * are dropped. An empty code leaves the button's existing text in place.
	 */
	public static void updateNavData(Context context, RadioGroup navGroup, String[] codes, int resID)
	{
		Stack<RadioButton> nav_stack = new Stack<RadioButton>();
		for (int i = 0; i < navGroup.getChildCount(); i++)
		{
			nav_stack.add((RadioButton) navGroup.getChildAt(i));
		}
		// The old children must be detached here, because addView throws if a view still has a
		// parent.
		navGroup.removeAllViews();
		RadioButton[] radioList = new RadioButton[codes.length];
		for (int i = 0; i < codes.length; i++)
		{
			RadioButton rb;
			if (!nav_stack.isEmpty())
			{
				rb = nav_stack.pop();
			}
			else
			{
				rb = (RadioButton) View.inflate(context, resID, null);
			}
			if (!TextUtils.isEmpty(codes[i]))
			{
				rb.setText(codes[i]);
			}
			// The tag holds the new position, so handlers read the index from the tag rather than
			// from which old button was reused.
			rb.setTag(R.id.ic__load_id, i);
			radioList[i] = rb;
		}
		for (RadioButton r : radioList)
		{
			navGroup.addView(r);
		}
		for (int i = 0; i < navGroup.getChildCount(); i++)
		{
			// The width is computed with integer division. With a width of 1080 and four buttons
			// each gets 270, and with seven each gets 154, leaving 2 pixels unused. addView has
			// already given each child layout params, so getLayoutParams is not null here.
			navGroup.getChildAt(i).getLayoutParams().width = Constant.Config.DISPLAY_WIDTH / (navGroup.getChildCount());
			// Only the horizontal padding is cleared; top and bottom padding are kept.
			navGroup.getChildAt(i).setPadding(0, navGroup.getChildAt(i).getPaddingTop(), 0, navGroup.getChildAt(i).getPaddingBottom());
		}
	}

	/**
	 * Uses the same reuse-and-rebuild steps as updateNavData, driven by a list. It does not change
	 * widths or padding.
	 */
	public static void initRadioBtn(Context context, RadioGroup navGroup, List<String> titles, int resID)
	{
		Stack<RadioButton> nav_stack = new Stack<RadioButton>();
		for (int i = 0; i < navGroup.getChildCount(); i++)
		{
			nav_stack.add((RadioButton) navGroup.getChildAt(i));
		}
		navGroup.removeAllViews();
		RadioButton[] radioList = new RadioButton[titles.size()];
		for (int i = 0; i < titles.size(); i++)
		{
			RadioButton rb;
			if (!nav_stack.isEmpty())
			{
				rb = nav_stack.pop();
			}
			else
			{
				rb = (RadioButton) View.inflate(context, resID, null);
			}
			if (!TextUtils.isEmpty(titles.get(i)))
			{
				rb.setText(titles.get(i));
			}
			rb.setTag(R.id.ic__load_id, i);
			radioList[i] = rb;
		}
		for (RadioButton r : radioList)
		{
			navGroup.addView(r);
		}
	}

	/**
	 * Accepts only 0 to 9. Any other value, negative ones included, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String numToText(int i)
	{
		String[] table = new String[] { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		return table[i];
	}

	/**
	 * Rebuilds tv from mText, turning each match of ESportApp.matchRule into a
	 * NoLineClickSpanWeiBo span and keeping the plain text between the matches. The matcher runs
	 * over the original string, while mText shrinks to the part after the last link placed. Links
	 * are therefore found in order, each split at its next occurrence.
	 */
	public static void setHyperlink(TextView tv, String mText)
	{
		Matcher m = Pattern.compile(ESportApp.matchRule).matcher(mText);
		int i = 0;
		while (m.find())
		{
			if (i == 0)
			{
				// The view is cleared only once a match exists, so text with no links leaves tv as
				// it was.
				tv.setText("");
			}
			i++;
			String txt = m.group();
			// Each match is cut at the first of these brackets, checked in this order. For
			// example, "name【tag" becomes "name" before the split.
			if (txt.contains("【"))
			{
				txt = txt.substring(0, txt.indexOf("【"));
			}

			if (txt.contains("["))
			{
				txt = txt.substring(0, txt.indexOf("["));
			}

			if (txt.contains("（"))
			{
				txt = txt.substring(0, txt.indexOf("（"));
			}

			// The link is split off as plain text, once: text[1] keeps the rest with its later links.
			String text[] = mText.split(Pattern.quote(txt), 2);
			if (text.length > 0)
			{
				tv.append(text[0]);
				SpannableString spStr = new SpannableString(txt);
				NoLineClickSpanWeiBo clickSpan = new NoLineClickSpanWeiBo(
						spStr.toString());
				spStr.setSpan(clickSpan, 0, spStr.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				tv.append(spStr);
				// With limit 2 the split gives two entries whenever txt occurs, and the second
				// becomes the new remainder.
				if (text.length > 1)
				{
					mText = text[1];
				}

				// The tail is appended only when it holds no further match, because otherwise the
				// next loop turn appends it piece by piece. For "a L1 b L2 c", the first turn
				// writes "a " and L1. The second writes " b ", L2 and then " c".
				Matcher m2 = Pattern.compile(ESportApp.matchRule).matcher(mText);
				if (!m2.find())
				{
					tv.append(mText);
				}

			}

		}

		// Without LinkMovementMethod the click spans would not respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Splits the age of time into whole days, leftover hours and leftover minutes, then picks one
	 * message. For example, 26 h 10 min gives day 1 and shows "1" plus day_ago, and 7 min shows
	 * "7" plus min_ago. Ages over 365 days show one_year_ago. Ages of 5 minutes or less, including
	 * times in the future, show just_before. Parse failures are caught and tv is left unchanged.
	 */
	public static void setPubTime(Context context, TextView tv, String time)
	{
		if (!TextUtils.isEmpty(time) && tv != null)
		{
			try
			{
				long nowTime = System.currentTimeMillis();
				Date nowData = new Date(nowTime);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The current time is formatted and parsed back to drop milliseconds, so both
				// times share the whole-second precision of the pattern.
				Date nowDate = df.parse(df.format(nowData));
				Date pubData = df.parse(time);

				long dTime = nowDate.getTime() - pubData.getTime();
				long day = dTime / (1000 * 60 * 60 * 24);
				long hour = dTime / (1000 * 60 * 60) - 24 * day;
				long min = dTime / (1000 * 60) - 24 * day * 60 - 60 * hour;
				if (day > 0)
				{
					if (day > 365)
					{
						tv.setText(context.getString(R.string.one_year_ago));
					}
					else
					{
						tv.setText(day + context.getString(R.string.day_ago));
					}

				}
				else if (hour > 0)
				{
					tv.setText(hour + context.getString(R.string.hour_ago));
				}
				else if (min > 0)
				{
					if (min > 5)
					{
						tv.setText(min + context.getString(R.string.min_ago));
					}
					else
					{
						tv.setText(context.getString(R.string.just_before));
					}

				}
				else
				{
					tv.setText(context.getString(R.string.just_before));
				}

			}
			catch (Exception e)
			{

				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Called only after a start-up fetch has stored its data; it is never called when offline or
	 * when parsing fails.
	 */
	public interface InitTopCallBack
	{
		void onsuccess();
	}
	
	/**
	 * Sends nothing while offline. On a non-empty reply it stores the "data" object in
	 * InitHandler.initInfo, calls initNewsRss, saves the object under INIT_DATA and then notifies
	 * the callback. Any exception skips the remaining steps.
	 */
	public static void InitNewsTopInfo(final InitTopCallBack callBack)
	{
		if (CommonUtils.getIntance().isNetworkAvailable())
		{
			AsyncHttpUtils.getIntance().get("https://mobile.esports-app.example/v2/index.php?m=List&a=getNewTop", null, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(String content)
				{
					super.onSuccess(content);
					if (content != null)
					{
						try
						{
							if (!content.isEmpty())
							{
								JSONObject obj = new JSONObject(content);

								// Parsing the object's text again gives initInfo its own
								// JSONObject, separate from obj.
								InitHandler.initInfo = new JSONObject(obj.getJSONObject("data").toString());
								CommonUtils.getIntance().initNewsRss();

								ESportApp.sp.edit().putString("INIT_DATA", obj.getJSONObject("data").toString()).commit();
								if (callBack!=null)
								{
									callBack.onsuccess();
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				}

			});
		}
	}


	/**
	 * Unlike the news fetch, this accepts the reply only when status is 1; optInt gives 0 when
	 * status is missing. It keeps the whole reply, not just "data", both in ESportApp.contestObj
	 * and under INIT_SAISHI_DATA.
	 */
	public static void InitContestTopInfo(final InitTopCallBack callBack)
	{
		if (CommonUtils.getIntance().isNetworkAvailable())
		{
			AsyncHttpUtils.getIntance().get("https://mobile.esports-app.example/v2/index.php?m=Score&a=getLeagueType", null, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(String content)
				{
					super.onSuccess(content);

					try
					{
						if (!TextUtils.isEmpty(content))
						{
							JSONObject obj = new JSONObject(content);
							if (obj.optInt("status") == 1)
							{
								ESportApp.sp.edit().putString("INIT_SAISHI_DATA", content).commit();
								ESportApp.contestObj = obj;
								if (callBack!=null)
								{
									callBack.onsuccess();
								}
							}
						}

					}
					catch (Exception e)
					{

						e.printStackTrace();
					}
				}
			});
		}
	}
	

	/**
	 * Performs the exchange at most once per stored flag. The "is_exchange" flag is set only after
	 * a status-1 reply, so failed or rejected calls are retried on the next call. The dialog
	 * appears only when coin is above zero, but a zero result still sets the flag.
	 */
	public static void exchangeScore(final Context context)
	{
		if (!ESportApp.login||TextUtils.isEmpty(ESportApp.user_id))
		{
			return;
		}
		boolean isExchanged = SpUtils.getCommonBoolean(context, "is_exchange", false);
		if (!isExchanged)
		{
			RequestParams rp = new RequestParams();
			String time = UserEncrypt.getTime();
			rp.put("code", UserEncrypt.chekeIn(ESportApp.user_id, time));
			rp.put("date", time);
			AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/v2/index.php?m=User&a=score_exchange_coin", rp, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content)
				{
					super.onSuccess(content);
					MyLog.e("change score: ",content);
					try
					{
						ScoreExchageData scoreData = GsonUtil.json2Bean(content, ScoreExchageData.class);
						if(scoreData!=null) {
							if(scoreData.getStatus()==1) {
								double coin = scoreData.getData().getCoin();
								if (coin > 0)
								{
									DialogUtils.getInstance().showCommonTextDialog(context, context.getString(R.string.score_exchange_info)+coin+"竞豆");
								}
								SpUtils.putCommonBoolean(context,"is_exchange",true);
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
			});
		}

	}

	/**
	 * Follows the same steps as exchangeScore, using the blood_exchange flag, a separate endpoint
	 * and blood_exchange_info for the message.
	 */
	public static void exchangeBlood(final Context context)
	{
		if (!ESportApp.login||TextUtils.isEmpty(ESportApp.user_id))
		{
			return;
		}
		boolean isExchanged = SpUtils.getCommonBoolean(context, "blood_exchange", false);
		if (!isExchanged)
		{
			RequestParams rp = new RequestParams();
			String time = UserEncrypt.getTime();
			rp.put("code", UserEncrypt.chekeIn(ESportApp.user_id, time));
			rp.put("date", time);
			AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/v2/index.php?m=User&a=blood_exchange_coin", rp, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content)
				{
					super.onSuccess(content);
					MyLog.e("change blood: ",content);
					try
					{
						BloodExchangeData bloodData = GsonUtil.json2Bean(content, BloodExchangeData.class);
						if(bloodData!=null) {
							if(bloodData.getStatus()==1) {
								double coin = bloodData.getData().getCoin();
								if (coin > 0)
								{
									DialogUtils.getInstance().showCommonTextDialog(context, context.getString(R.string.blood_exchange_info)+coin+"竞豆");
								}
								SpUtils.putCommonBoolean(context,"blood_exchange",true);
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
			});
		}

	}
	

	/**
	 * Sends the sign request at most once per calendar day, tracked by a millisecond timestamp
	 * stored under "sign_task". The timestamp is written before the request goes out, so a failed
	 * request is not retried that day.
	 */
	public static void doSignTask(final Context context)
	{
		if (!ESportApp.login||TextUtils.isEmpty(ESportApp.user_id))
		{
			return;
		}

		String signTaskTime = SpUtils.getCommonString(context, "sign_task", "");
		if(!TextUtils.isEmpty(signTaskTime)) {
			Long nowTime = System.currentTimeMillis();
			Date now = new Date(nowTime);
			Date signedAt = new Date(Long.parseLong(signTaskTime));
			// Formatting and parsing back with a date-only pattern drops the time of day. Two
			// stamps from the same local day, such as 08:00 and 23:59, compare equal and end the
			// method.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
			try
			{
				Date nowDate = df.parse(df.format(now));
				Date taskDate = df.parse(df.format(signedAt));
				if(nowDate.equals(taskDate)) {
					return;
				}
				SpUtils.putCommonString(context, "sign_task", "" + System.currentTimeMillis());
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
		}else {
			SpUtils.putCommonString(context, "sign_task", "" + System.currentTimeMillis());
		}

		RequestParams rp = new RequestParams();
		String time = UserEncrypt.getTime();
		rp.put("code", UserEncrypt.chekeIn(ESportApp.user_id, time));
		rp.put("date", time);
		AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/v2/index.php?m=User&a=sign", rp, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				try
				{
					JSONObject jsonObject = new JSONObject(content);
					if(jsonObject.optInt("status")==1) {
						// The toast appears only for status 1; other replies are ignored silently.
						Toast.makeText(context,R.string.done_sign_task,Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}


			}
		});
	}

	/**
	 * Reports the device with type 1 and the app channel. Logged-out users, and users with an
	 * empty id, are sent as uid "0" with is_login "0". The reply is not handled.
	 */
	public static void sendInfo(String code)
	{
		RequestParams params = new RequestParams();
		params.put("type", "1");
		if (ESportApp.login&&!TextUtils.isEmpty(ESportApp.user_id))
		{
			params.put("uid", ESportApp.user_id);
			params.put("is_login","1");
		} else
		{
			params.put("uid", "0");
			params.put("is_login","0");
		}
		params.put("channel", ESportApp.channel);
		params.put("code", code);
		AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/index.php?m=Ad&a=getDevice", params, null);
	}

	/**
	 * A null or empty token sends nothing; the session id is added only while logged in.
	 */
	public static void sendDeviceToken(String token)
	{
		if(!TextUtils.isEmpty(token)) {
			RequestParams params = new RequestParams();
			params.put("device_tokens", token);
			if (ESportApp.login) {
				params.put("sid", ESportApp.sid);
			}
			AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/v2/index.php?m=User&a=addUmengUser", params, null);
		}
	}

	/**
	 * Turns on JavaScript, DOM storage and databases. Built-in zoom is enabled but its on-screen
	 * controls are hidden and zoom support is turned off. Wide viewport and overview mode fit the
	 * page to the screen width.
	 */
	@SuppressWarnings("deprecation")
	public static void initWebView(WebView webView)
	{
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		WebSettings setting = webView.getSettings();

		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);

		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setSupportZoom(false); //是否可以缩放，默认true

		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		setting.setUseWideViewPort(true);
		setting.setUseWideViewPort(true); // true 时适应手机屏幕
		setting.setLoadWithOverviewMode(true);
	}

	/**
	 * Stores one reminder per team pair, keyed as team1, " 和  " and team2, with the value
	 * serviceTime, gameId and a fixed label joined by commas. Saving again for the same pair
	 * replaces the entry, even for a different gameId.
	 */
	public static void saveClock(Context context, String serviceTime, String team1Name, String team2Name, String gameId)
	{

		SharedPreferences sp = context.getSharedPreferences("ActivitySaishiDetail", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		StringBuffer sb = new StringBuffer();
		sb.append("" + serviceTime);
		sb.append(",");
		sb.append("" + gameId);
		sb.append(",");
		sb.append("赛事提醒");
		editor.putString(team1Name + " 和  " + team2Name, sb.toString());
		editor.commit();
	}

	public static void cancelClock(Context context, String team1Name, String team2Name, String gameId)
	{
		SharedPreferences sp = context.getSharedPreferences("ActivitySaishiDetail", Context.MODE_PRIVATE);

		// The key must be built with exactly the same spacing as in saveClock, or no entry is
		// found.
		String s = sp.getString(team1Name + " 和  " + team2Name, "");
		if (!TextUtils.isEmpty(s))
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(team1Name + " 和  " + team2Name);
			editor.commit();
		}

	}

	/**
	 * Calendar.MONTH counts from zero, hence the +1. The day is Calendar.DATE plus one, and no
	 * part is zero-padded.
	 */
	public static String getDate()
	{
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR); // 获取年份
		int month = ca.get(Calendar.MONTH); // 获取月份
		int day = ca.get(Calendar.DATE); // 获取日
		return "" + year + "-" + (month + 1) + "-" + (day + 1);
	}

	/**
	 * Parses a date at local midnight and returns its epoch seconds as text by dropping the last
	 * three millisecond digits. For example, 1500000000000 ms becomes "1500000000". Returns null
	 * if parsing fails.
	 */
	public static String dateToStamp2(String s)
	{
		String res = null;
		try
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = simpleDateFormat.parse(s);
			long ts = date.getTime();
			res = String.valueOf(ts);
			res = res.substring(0, res.length() - 3);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Works like dateToStamp2 but also reads the time of day.
	 */
	public static String dateToStamp(String s)
	{
		String res = null;
		try
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = simpleDateFormat.parse(s);
			long ts = date.getTime();
			res = String.valueOf(ts);
			res = res.substring(0, res.length() - 3);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Does nothing when no view in the activity has focus.
	 */
	public static void hideSoftInput(Activity activity)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus != null)
		{
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void hideSoftInput(Activity activity, View view)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void ShowSoftInput(Activity activity, View view)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public static void toLogin(Activity activity)
	{
		Intent intent = new Intent(activity, LoginActivity.class);
		// CLEAR_TOP finishes any activities above an existing LoginActivity in the task instead of
		// stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void toLogin(Context context)
	{
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	

}
