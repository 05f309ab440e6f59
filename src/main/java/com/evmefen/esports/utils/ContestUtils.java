/*
 * Helpers for contest screens: time checks for whether betting is still open, a bottom sheet for
 * placing a bet with a live profit preview, local bookkeeping of placed bets, and a video list
 * dialog. A bet flows from showABetDialog, which checks input and builds a code string, to
 * makeBet, which encodes and posts it. On status 1 makeBet lowers the cached ESportApp.JifenAll,
 * merges the bet into the stored list through savBetInfo, then calls the caller's handler. The
 * dialogs are held in instance fields of the single object from getInstance and are cleared when
 * dismissed.
 */
package com.evmefen.esports.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.contest.ContestVideoAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.domain.MyScore;
import com.evmefen.esports.domain.contest.ContestVideoData;
import com.evmefen.esports.domain.items.XiazhuInfoItem;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事相关工具类
 */
public class ContestUtils {
	/**
	 * Built on the first startMySercice call and reused by later calls.
	 */
	static Intent serviceIntent;
	Dialog videoDialog;

	/**
	 * savBetInfo treats side 1 as score1 and any other value as score2.
	 */
	public static final int LEFT_BET = 1;
	public static final int RIGHT_BET = 2;
	
	private static ContestUtils instance;

	public interface ContestBetHanler {
		void onBetSuccess(String score);
	}

	// 判断时间是否可以下注
	public static boolean canSub(String time) {
		// True only when the parsed time is more than five minutes after now; unparsable text
		// gives false. With now at 12:00:00, "12:06:00" gives true and "12:05:00" gives false.
		boolean result = false;

		// 5分钟判断
		long advanceTime = 5 * 60 * 1000;
		long nowTime = System.currentTimeMillis() + advanceTime;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			// SimpleDateFormat parses in the device's default time zone.
			date = simpleDateFormat.parse(time);
			long subTime = date.getTime();
			if (subTime > nowTime) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 判断是否是走方的时间，即是否可以下注
	public static boolean isTime(String palyTime) {
		// True only when palyTime is exactly now plus five minutes, to the second.
		boolean result = false;

		long advanceTime = 5 * 60 * 1000;
		long time = System.currentTimeMillis() + advanceTime;
		final SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		final Date nowDate = new Date(time);
		try {
			Date serverceTime = format.parse(palyTime);
			// Formatting and re-parsing drops the milliseconds, so 12:05:00.750 becomes 12:05:00
			// and can equal a parsed "… 12:05:00".
			Date sysTime = format.parse(format.format(nowDate));
			if (serverceTime.equals(sysTime)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取唯一实例
	public static synchronized ContestUtils getInstance() {
		// Lazily created and synchronized; since betDialog and videoDialog live on this one
		// object, opening a second dialog of the same kind replaces the stored reference.
		if (instance == null)
			instance = new ContestUtils();
		return instance;
	}

	public static int isBackgroundOreUnStart(Context context) {

		// Returns 1 when one of up to 100 running tasks has this package as both its top and base
		// activity, otherwise 0.
		int result = 0;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(context.getPackageName())
					&& info.baseActivity.getPackageName().equals(context.getPackageName())) {
				result = 1;
				// If target activity not in running list: 1.it is not started;
				// 2.it  is  background.
				break;
			}
		}
		return result;
	}

	/**
	 * 播放音乐
	 */
	public static void palayMusic() {
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = RingtoneManager.getRingtone(ESportApp.context,
				notification);
		// Plays the default notification sound only if a Ringtone was obtained.
		if (ringtone == null) {
			ringtone = RingtoneManager.getRingtone(ESportApp.context, notification);
		}
		if (ringtone != null)
			ringtone.play();
	}

	public static void startMySercice(Context context) {
		// The intent is cached, but startService is still called every time.
		if (serviceIntent == null) {
			serviceIntent = new Intent(context, ActivitySaishiDetail_Service.class);
			context.startService(serviceIntent);
		} else
			context.startService(serviceIntent);
	}

	// 下注相关
	Dialog betDialog;

	public void showABetDialog(final Context context, String img, final String contestId,
							   final String betOdds, final int betSide, final ContestBetHanler betHanler) {
		// Returns without showing anything when the contest id or odds are empty.
		if (TextUtils.isEmpty(contestId) || TextUtils.isEmpty(betOdds))
			return;
		View view = View.inflate(context, R.layout.dialog_contest_bet, null);
		ImageView ivCancle = view.findViewById(R.id.iv_cancle);
		ImageView ivTeam = view.findViewById(R.id.iv_team);
		final TextView tvCoin = view.findViewById(R.id.tv_coin);
		final TextView tvProfit = view.findViewById(R.id.tv_profit);
		Button btnBet = view.findViewById(R.id.btn_bet);
		final EditText edtCoin = view.findViewById(R.id.edt_coin);
		final LinearLayout llProfit = (LinearLayout) view
				.findViewById(R.id.ll_profit);

		tvCoin.setText(ESportApp.JifenAll + "");
		ImageManager.displayCircleImg(ivTeam, img);

		// Odds of "0" hide the profit row and attach no text watcher, so no preview is shown.
		if ("0".equals(betOdds))
			llProfit.setVisibility(View.GONE);
		else {
			llProfit.setVisibility(View.VISIBLE);
			edtCoin.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String inputStr = edtCoin.getText().toString().trim();
					if (!TextUtils.isEmpty(inputStr)) {
						float inputScore = Float.parseFloat(inputStr);
						// 设置用户最大投入积分
						if (ESportApp.JifenAll > 0
								&& inputScore > ESportApp.JifenAll) {
							String userScore = ESportApp.JifenAll + "";
							edtCoin.setText(ESportApp.JifenAll + "");

							inputScore = ESportApp.JifenAll;
							if (ESportApp.JifenAll != 0) {
								// 设置EditText光标位置 为文本末端
								edtCoin.setSelection(userScore.length());
							}

						}
						// Worked example: odds "2" and input 50 give 100.0, which is scaled to
						// "100.00" and then cut to "100.0".
						String rounded = new BigDecimal(Float.parseFloat(betOdds)
								* inputScore).setScale(2,
								BigDecimal.ROUND_HALF_UP).toString(); // 保留两位小数，四舍五入
						// Drops the last character, so the preview shows one decimal place.
						String profit = rounded.substring(0, rounded.length() - 1);
						tvProfit.setText(profit);
					}
				}

			});
		}

		betDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		betDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = betDialog.getWindow();
		window.setWindowAnimations(R.style.product_auction_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Full width and pinned to the bottom of the screen.
		wl.gravity = Gravity.BOTTOM;
		betDialog.onWindowAttributesChanged(wl);
		betDialog.setCanceledOnTouchOutside(true);
		betDialog.setCancelable(true);
		betDialog.show();
		betDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cleared so the singleton does not hold a finished dialog.
				betDialog = null;
			}
		});
		ivCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				betDialog.dismiss();
			}
		});

		btnBet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputScore = edtCoin.getText().toString().trim();
				// Empty input shows a toast and keeps the dialog open.
				if (TextUtils.isEmpty(inputScore)) {
					ToastShow.show("");
					return;
				}

				betDialog.dismiss();
				String time = UserEncrypt.getTime();
				// Joins user id, contest id and side, then "&score=" and "&date=": user 7, contest
				// 42, side 1, score 100 gives "7421&score=100&date=" plus the time.
				// Integer.valueOf needs a whole number here.
				String code = "" + ESportApp.user_id + "" + contestId + ""
						+ betSide + "&score="
						+ Integer.valueOf(inputScore).intValue() + "&date="
						+ time;
				makeBet(context, code, contestId, betSide, inputScore, betHanler);
			}
		});
	}

	public void makeBet(final Context context, String code, final String contestId,
						final int betSide, final String betScore, final ContestBetHanler betHanler) {

		RequestParams rp = new RequestParams();
		String time = UserEncrypt.getTime();
		// The code is encoded, then reversed and passed through UserEncrypt.preposition; the date
		// goes along as its own parameter.
		String codes = Authcode.Encode(code, "");
		codes = UserEncrypt.preposition(UserEncrypt.ReverseString(codes));
		rp.put("code", codes);
		rp.put("date", "" + time);
		AsyncHttpUtils.getIntance().post(
				"https://mobile.esports-host.example/v2/index.php?m=Score&a=bet", rp,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (content != null) {
							try {
								JSONObject o = new JSONObject(content);
								String status = o.getString("status");
								switch (Integer.valueOf(status)) {
								case 1:
									// Status 1 is a placed bet. If the task flag is already set,
									// only a toast appears. Otherwise, when taskData holds at
									// least seven entries, entry 6 feeds a task-complete dialog
									// and the flag is stored; this cast needs an Activity context.
									boolean betTask = SpUtils.getTask(context,
											"", false);
									if (betTask) {
										ToastShow.show("");
										MyLog.e("", "111111111111111111111");
									} else if (ESportApp.taskData != null
											&& ESportApp.taskData.size() > 6) {
										MyLog.e("", "22222222222222222222222");
										MyScore.TaskInfo info = ESportApp.taskData.get(6);
										DialogUtils.getInstance()
												.showSaiShiDialog((Activity) context,
														1,
														"押注任务完成", info.coin,
														info.experience);
										SpUtils.putTask(context, "",
												true);
									} else {
										MyLog.e("", "33333333333333333");
										ToastShow.show("");
									}

									int betNum = Integer
											.parseInt(betScore);
									// 缓存数据中的积分（从服务器查询的）可能没更新，需减掉本次押注数量，约减方法
									ESportApp.JifenAll = ESportApp.JifenAll
											- betNum;
									// Balance is lowered and the stored list updated before the
									// callback, so the handler sees the new values.
									savBetInfo(contestId, betSide, betScore);
									betHanler.onBetSuccess(betScore);
									break;
								// Other statuses only show a message; nothing is stored and the
								// callback is not called.
								case -11:
									ToastShow.show(R.string.data_invalid);
									break;
								case -25:
									ToastShow.show(R.string.param_error);
									break;
								case -26:// 积分不足
									ToastShow.show(R.string.no_enough_score);
									break;
								case -27:// 下注失败请重试
									ToastShow.show(R.string.bet_fail);
									break;
								default:
									ToastShow.show(R.string.bet_fail);
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// An unreadable reply shows the same failure toast as a network
								// failure.
								ToastShow.show(R.string.bet_fail);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// The handler is not called on failure.
						ToastShow.show(R.string.bet_fail);
					}
				});

	}

	/**
	 * Merges one bet into the stored list, keyed by gid. A matching entry is taken out, the chosen
	 * side's score is added to, and the entry is put back at the end: a stored score1 of "100"
	 * plus a side-1 bet of "50" gives "150".
	 */
	private void savBetInfo(String contestId, int betSide, String betScore) {
		// 更新下注信息
		ArrayList<XiazhuInfoItem> betList = DatabaseUtils.getBetList();
		XiazhuInfoItem info = null;
		if (betList != null && betList.size() != 0) {
			for (int i = 0; i < betList.size(); i++) {
				// If several entries match, info ends up as the last one found.
				if (contestId.equals(betList.get(i).gid)) {
					info = betList.get(i);
					betList.remove(i);
				}
			}
			if (info != null) {
				if (betSide == 1) {
					if (!TextUtils.isEmpty(info.score1)) {
						info.score1 = (Integer.parseInt(info.score1) + Integer
								.parseInt(betScore)) + "";
					} else {
						info.score1 = betScore;
					}
				} else {
					if (!TextUtils.isEmpty(info.score2)) {
						info.score2 = (Integer.parseInt(info.score2) + Integer
								.parseInt(betScore)) + "";
					} else {
						info.score2 = betScore;
					}
				}
			} else {
				// A new contest gets gdid "0", score0 "0", and "0" for the side not bet on.
				info = new XiazhuInfoItem();
				info.gid = contestId;
				info.gdid = "0";
				info.score0 = "0";
				if (betSide == 1) {
					info.score1 = betScore;
					info.score2 = "0";
				} else {
					info.score1 = "0";
					info.score2 = betScore;
				}
			}
			betList.add(info);
			DatabaseUtils.setXiazhuInfo(betList);
		} else {
			// With no stored list or an empty one, a fresh list with a single entry is saved.
			betList = new ArrayList<XiazhuInfoItem>();
			XiazhuInfoItem info1 = new XiazhuInfoItem();
			info1.gid = contestId;
			info1.gdid = "0";
			info1.score0 = "0";
			if (betSide == 1) {
				info1.score1 = betScore;
				info1.score2 = "0";
			} else {
				info1.score1 = "0";
				info1.score2 = betScore;
			}

			betList.add(info1);
			DatabaseUtils.setXiazhuInfo(betList);
		}
	}

	public void showVideoDialog(final Context context,
			List<ContestVideoData.DataBean.GameVideoBean> videoList) {
		View view = View.inflate(context, R.layout.dialog_contest_video, null);
		ImageView ivCancle = view.findViewById(R.id.iv_cancle);
		ListView lv = view.findViewById(R.id.lv_video);
		lv.setAdapter(new ContestVideoAdapter(context,
				R.layout.item_contest_video, videoList));
		// Shows the videos in a full-width, centred dialog; the field is cleared on dismiss, the
		// same way as the bet dialog.
		videoDialog = new Dialog(context,
				R.style.transparentFrameWindowStyle);
		videoDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = videoDialog.getWindow();
		window.setWindowAnimations(R.style.product_auction_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER;
		videoDialog.onWindowAttributesChanged(wl);
		videoDialog.setCanceledOnTouchOutside(true);
		videoDialog.setCancelable(true);
		videoDialog.show();
		videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				videoDialog = null;
			}
		});
		ivCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoDialog.dismiss();
			}
		});
	}

}
