/*
 * Builds and shows the app's popup dialogs from one shared instance: a plain message box, an
 * unfollow confirmation, two reward popups that close themselves, and a bid panel that counts down
 * and posts a bid to the server. Each show method inflates a layout, sizes the window through its
 * attributes, shows it and keeps the dialog in a field that its dismiss listener clears. The
 * reward popups hand their dialog to a TaskHandler message that closes it after delayTime. The bid
 * panel's countdown and buttons work through et_num, tvDialogTimer, minNum and auctionTime, which
 * each new bid panel overwrites.
 */
package com.evmefen.esports.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.event.SwitchTabEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DialogUtils {

    /**
     * Lazily created by getInstance; since all dialog state lives in instance fields, every caller
     * shares it.
     */
    private static DialogUtils instance;
    Dialog taskDialog;
    Dialog textDialog;
    Dialog unConcernDialog;
    Dialog auctionDialog;
    TaskHandler taskHandler;
    /**
     * Lowest bid the minus button allows: the current price plus one, so a price of 100 gives 101.
     */
    int minNum;
    /**
     * Bid input of the open bid panel; the click listener and auctionProduct read it, and it is
     * set to null when that panel closes.
     */
    EditText et_num;
	/**
	 * Milliseconds a reward popup stays up before its TaskHandler message closes it.
	 */
	int delayTime = 5 * 1000;
	TextView tvDialogTimer;
	/**
	 * Seconds left in the auction, counted down by auctionDialogHandler once a second until it
	 * reaches 0.
	 */
	int auctionTime;
	/**
	 * Synchronized so that two threads calling at once can't each create an instance.
	 */
	public static synchronized DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	/**
	 * 通用文本显示dialog
	 * 
	 * @param context
	 * @param txt
	 */
	public void showCommonTextDialog(Context context, String txt) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_common_text, null);
		Button btn_cancel = view.findViewById(R.id.btn_cancel);

		TextView tv = view.findViewById(R.id.tv_common);

		textDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		textDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = textDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER_VERTICAL;
		textDialog.onWindowAttributesChanged(wl);
		// Neither back nor a tap outside closes it, so the button is the only way for the user to
		// close it.
		textDialog.setCanceledOnTouchOutside(false);
		textDialog.setCancelable(false);

		// With an empty or null txt the layout's own text stays in place.
		if (!TextUtils.isEmpty(txt)) {
			tv.setText(txt);
		}
		
		textDialog.show();
		// The button closes its own dialog: the field holds the latest one, or null once closed.
		final Dialog dialog = textDialog;
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                textDialog = null;
            }
		});
	}

	
	/**
	 * 取消关注资料卡
	 */
	public void showUnconcernDialog(Context context, String name, final onUnConcernBtnClick onBtnClick) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_unconcern, null);
		Button btnYes = view.findViewById(R.id.btn_yes);
		Button btnNo = view.findViewById(R.id.btn_no);
		TextView tvContent = view.findViewById(R.id.tv_content);
		tvContent.setText(name);
		// get() is read while the context parameter still holds the object, so the dialog is built
		// on that same context.
		WeakReference<Context> reference = new WeakReference<Context>(context);
		unConcernDialog = new Dialog(reference.get(), R.style.transparentFrameWindowStyle);
		unConcernDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = unConcernDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER_VERTICAL;
		unConcernDialog.onWindowAttributesChanged(wl);
		unConcernDialog.setCanceledOnTouchOutside(false);
		unConcernDialog.setCancelable(false);
		unConcernDialog.show();
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses first and then runs the callback, so the callback runs with the dialog
				// already closed.
				unConcernDialog.dismiss();
				onBtnClick.onYesClick();
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				unConcernDialog.dismiss();
			}
		});
		
		unConcernDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				unConcernDialog = null;
			}
		});
	}
	
	
	/**
	 * Uses type 2, which hides the score and experience row, so the "0" values are never shown.
	 */
	public void showTaskDialog(Activity activity, String title, final onBtnClick onBtnClick) {
		showTaskDialog(activity, 2, title, "0", "0", onBtnClick);
	}
	
	public void showTaskDialog(final Activity activity, final int type, String title, String score, String exp, final onBtnClick onBtnClick) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_task, null);
		Button btn_to = view.findViewById(R.id.btn_to);
		LinearLayout ll_detail = view.findViewById(R.id.ll_detail);
		TextView tv_score = view.findViewById(R.id.tv_score);
		TextView tv_exp = view.findViewById(R.id.tv_exp);
		TextView tv_title = view.findViewById(R.id.tv_title);
		ImageView iv_icon = view.findViewById(R.id.img_icon);
		// Types 1 and 3 show the score/exp row with a plus sign prepended, so score "5" becomes
		// "+5"; type 2 hides the row; any other type leaves the layout's defaults and button text.
		switch (type) {
		case 1:
			ll_detail.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(score)) {
				tv_score.setText("+"+score);
			}
			if (!TextUtils.isEmpty(exp)) {
				tv_exp.setText("+"+exp);
			}
			btn_to.setText("去竞猜");
			iv_icon.setBackgroundResource(R.drawable.score_task_dialog);
			break;

		case 2:
			ll_detail.setVisibility(View.GONE);
			btn_to.setText("去使用");
			iv_icon.setBackgroundResource(R.drawable.blood_task_dialog);
			break;
		case 3:
			ll_detail.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(score)) {
				tv_score.setText("+"+score);
			}
			if (!TextUtils.isEmpty(exp)) {
				tv_exp.setText("+"+exp);
			}
			btn_to.setText("去购买");
			iv_icon.setBackgroundResource(R.drawable.score_task_dialog);
			break;
		}
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}
		taskDialog = new Dialog(activity, R.style.transparentStyle);
		taskDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = taskDialog.getWindow();
		window.setWindowAnimations(R.style.common_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Wrap-content width with right and vertical-center gravity makes this a small card at the
		// right edge rather than a full-width box.
		wl.width = LayoutParams.WRAP_CONTENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		wl.alpha = 1f;
		taskDialog.onWindowAttributesChanged(wl);
		taskDialog.setCanceledOnTouchOutside(true);
		taskDialog.setCancelable(true);
		taskDialog.show();
		
		// A new Handler per popup, bound to the calling thread's Looper, so this method must run
		// on a thread that has one, such as the main thread.
		taskHandler = new TaskHandler();
		Message msg = new Message();
		// The message carries this dialog, so the timeout closes the popup it was sent for.
		msg.obj = taskDialog;
		msg.what = 0;
		taskHandler.sendMessageDelayed(msg, delayTime);
		// The button and the dismiss listener act on this dialog and its timeout, not on the
		// fields, which a later task or match dialog takes over.
		final Dialog dialog = taskDialog;
		final TaskHandler handler = taskHandler;
		btn_to.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A non-null callback replaces the built-in navigation: type 1 posts
				// SwitchTabEvent(1) and finishes the activity, type 3 posts SwitchTabEvent(4), and
				// type 2 only closes.
				if (onBtnClick != null) {
					onBtnClick.onClick();
				}else {
					switch (type) {
					case 1:
						EventBus.getDefault().post(new SwitchTabEvent(1));
						activity.finish();
						break;
					case 3:
						EventBus.getDefault().post(new SwitchTabEvent(4));
						break;
					}
				}
			}
		});
		
		
		taskDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		// Closing early by button, outside tap or back also drops the pending timeout, so it can't
		// fire later.
		taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                taskDialog = null;
				handler.removeCallbacksAndMessages(null);
            }
		});
	}
	
	/**
	 * Same right-edge popup as showTaskDialog but with no button: it closes on an outside tap, on
	 * back, or after delayTime.
	 */
	public void showSaiShiDialog(Activity activity, int type, String title , String score, String exp) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_saishi, null);
		LinearLayout ll_detail = view.findViewById(R.id.ll_detail);
		TextView tv_score = view.findViewById(R.id.tv_score);
		TextView tv_exp = view.findViewById(R.id.tv_exp);
		TextView tv_title = view.findViewById(R.id.tv_title);
		ImageView iv_icon = view.findViewById(R.id.img_icon);
		switch (type) {
		case 1:
			ll_detail.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(score)) {
				tv_score.setText("+"+score);
			}
			if (!TextUtils.isEmpty(exp)) {
				tv_exp.setText("+"+exp);
			}
			iv_icon.setBackgroundResource(R.drawable.score_task_dialog);
			break;

		case 2:
			ll_detail.setVisibility(View.GONE);
			iv_icon.setBackgroundResource(R.drawable.blood_task_dialog);
			break;
		}
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}
		taskDialog = new Dialog(activity, R.style.transparentStyle);
		taskDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = taskDialog.getWindow();
		window.setWindowAnimations(R.style.common_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.WRAP_CONTENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		wl.alpha = 1f;
		taskDialog.onWindowAttributesChanged(wl);
		taskDialog.setCanceledOnTouchOutside(true);
		taskDialog.setCancelable(true);
		taskDialog.show();

		taskHandler = new TaskHandler();
		Message msg = new Message();
		msg.obj = taskDialog;
		msg.what = 0;
		taskHandler.sendMessageDelayed(msg, delayTime);
		// Closing this dialog cancels its own timeout, not that of a later dialog.
		final TaskHandler handler = taskHandler;

		taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				taskDialog = null;
				handler.removeCallbacksAndMessages(null);
			}
		});
	}
	
	public void showAuctionDialog(final Context context, final String id, final String img, final String title, final int price, final int time, final AuctionHandler handler) {
		View view = View.inflate(context, R.layout.dialog_product_auction, null);
		ImageView ivProduct = view.findViewById(R.id.iv_product);
		// For a price of 100 the field starts at 101 and the minus button stops there.
		minNum = price + 1;
		auctionTime = time;
		et_num = view.findViewById(R.id.et_num);
		tvDialogTimer = view.findViewById(R.id.tv_timer);
		TextView tvName = view.findViewById(R.id.tv_name);
		TextView tvCost = view.findViewById(R.id.tv_cost);
		TextView tvCanUse = view.findViewById(R.id.tv_can_use);
		Button btn_plus = view.findViewById(R.id.btn_plus);
		Button btn_minus = view.findViewById(R.id.btn_minus);
		Button btnAucton = view.findViewById(R.id.btn_auction);
		Button btnCancle = view.findViewById(R.id.btn_cancel);
		ImageManager.display(ivProduct, img, R.drawable.default_news_item);
		tvName.setText(title);
        // The balance is read from the app-wide JifenAll when the panel opens.
        tvCanUse.setText("余额: " + ESportApp.JifenAll + "竞豆");
		tvCost.setText(price+"");
		et_num.setText(minNum + "");
		// The numeric input type keeps the keyboard to digits, which the Integer.parseInt calls in
		// the listener rely on.
		et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
		setEdtCurson(et_num);
		
		// Draws the starting time at once; the first tick follows one second later, and each tick
		// schedules the next.
		setDialogTimer(time);
		auctionDialogHandler.sendEmptyMessageDelayed(0, 1000);
		auctionDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		auctionDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = auctionDialog.getWindow();
		window.setWindowAnimations(R.style.product_auction_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM;
		auctionDialog.onWindowAttributesChanged(wl);
		auctionDialog.setCanceledOnTouchOutside(true);
		auctionDialog.setCancelable(true);
		auctionDialog.show();
		
		// One listener class serves all four buttons and switches on the view id; only the bid
		// button needs the id, price and callback, so only it gets them.
		btn_plus.setOnClickListener(new AuctionDialogClickListener());
		btn_minus.setOnClickListener(new AuctionDialogClickListener());
		btnAucton.setOnClickListener(new AuctionDialogClickListener(id, price, handler));
		btnCancle.setOnClickListener(new AuctionDialogClickListener());
		
		// Clears the view fields and stops the countdown, so no later tick touches the timer of a
		// closed panel.
		auctionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                et_num = null;
                tvDialogTimer = null;
				auctionDialog = null;
				if (auctionDialogHandler != null) {
					auctionDialogHandler.removeCallbacksAndMessages(null);
				}
            }
		});
	}
	
	/**
	 * Each tick decrements auctionTime and redraws until it reaches 0, where rescheduling stops,
	 * so the timer ends on zeros and ticks never drive it negative.
	 */
	WeakHandler auctionDialogHandler = new WeakHandler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (auctionTime > 0) {
				auctionTime--;
				setDialogTimer(auctionTime);
				auctionDialogHandler.sendEmptyMessageDelayed(0,1000);
			}
			return true;
		}
	});
	
	/**
	 * Moves the cursor to the end of the text, so typing continues after the number just set.
	 */
	private void setEdtCurson(EditText et_num) {
		Editable text = et_num.getText();
		Selection.setSelection(text, text.length());
	}
	
	/**
	 * Splits seconds into parts by subtraction: 90061 gives day 1, hour 25-24=1, min
	 * 1501-1440-60=1 and sec 90061-86400-3600-60=1. A negative time while the bid panel is showing
	 * closes the panel with a toast instead.
	 */
	private void setDialogTimer(int time) {
		if ((time < 0 && auctionDialog != null) && (auctionDialog.isShowing())) {
			ToastShow.show("竞拍已结束");
			auctionDialog.dismiss();
		}else {
			int day = time / (24 * 3600);
			int hour = time / 3600 - day * 24;
			int min = time / 60 - day * 24 * 60 - hour * 60;
			int sec = time - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
			// Negative parts are clamped to 0 for display.
			if (day <= 0) {
				day = 0;
			}
			if (hour <= 0) {
				hour = 0;
			}
			if (min <= 0) {
				min = 0;
			}
			if (sec <= 0) {
				sec = 0;
			}
			tvDialogTimer.setText("距离竞拍结束: " + day + "天" + hour + "时" + min + "分" + sec + "秒");
		}
	}
	
	class AuctionDialogClickListener implements View.OnClickListener {
		String id;
		int price;
		AuctionHandler handler;
		
		
		public AuctionDialogClickListener() {
		}
		
		public AuctionDialogClickListener(String id, int price,
				AuctionHandler handler) {
			this.id = id;
			this.price = price;
			this.handler = handler;
		}

		@Override
		public void onClick(View view) {
			// The input is read before dispatch, so every branch sees the text as it was at the
			// click.
			String numStr = et_num.getText().toString().trim();
			switch (view.getId()) {
			case R.id.btn_cancel:
				auctionDialog.dismiss();
				break;
			case R.id.btn_minus:
				if (!TextUtils.isEmpty(numStr)) {
					int num = Integer.parseInt(numStr);
					// At or below minNum a minus press does nothing, which keeps the bid above the
					// current price.
					if (num > minNum) {
						num--;
						et_num.setText(num + "");
						setEdtCurson(et_num);
					}
				}
				break;
			case R.id.btn_plus:
				if (!TextUtils.isEmpty(numStr)) {
					int num = Integer.parseInt(numStr);
					num++;
					et_num.setText(num + "");
					setEdtCurson(et_num);
				}else {
					// An empty field jumps to minNum instead of counting up from nothing.
					et_num.setText(minNum + "");
					setEdtCurson(et_num);
				}
				
				break;
			case R.id.btn_auction:
				// Checks run in order. Missing bid data closes the panel. An empty input, a bid
				// not above the price, or a balance below the price or the bid each only show a
				// toast and keep the panel open. With price 100, bid 150 and balance 120, the bid
				// is refused for too small a balance.
				if (TextUtils.isEmpty(id) || price <= 0 || handler == null) {
					auctionDialog.dismiss();
        			ToastShow.show("数据有误，请稍后重试");
				}else {
					if (TextUtils.isEmpty(numStr)) {
            			ToastShow.show("请输入竞豆数");
					}else {
						if (Integer.parseInt(numStr) <= price) {
		        			ToastShow.show("竞豆数需大于" + price);
						}else {
							if (ESportApp.JifenAll < price || ESportApp.JifenAll < Integer.parseInt(numStr)) {
			        			ToastShow.show("竞豆不足");
							}else {
								auctionProduct(id, handler);
							}
						}
					}
				}
				break;
			}
		}
		
	}
	
	private void auctionProduct(final String id, final AuctionHandler handler) {
		// The bid is parsed now, so the callback gets the amount that was sent even if the field
		// changes or is cleared before the answer arrives.
		final int etPrice = Integer.parseInt(et_num.getText().toString());
		// The answer closes the dialog the bid was made in; the user may have closed it already,
		// which clears the field.
		final Dialog dialog = auctionDialog;
		// Sends the session id, the product id and the bid text as typed.
		RequestParams params = new RequestParams();
		params.put("sid", ESportApp.sid);
		params.put("product_id", id);
		params.put("price", et_num.getText().toString());
		AsyncHttpUtils.getIntance().post("https://mobile.app-host.example/v2/index.php?m=Store&a=auction", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MyLog.e("auction: ", content);
				try {
					JSONObject object = new JSONObject(content);
					// Status 1 means the bid was accepted: the callback gets the server's
					// max_price and the bid, and the panel closes. Any other status shows the
					// server's message and keeps the panel open, and JSON that can't be parsed
					// shows a generic failure toast.
					if (object.optInt("status") == 1) {
						int maxPrice = object.optInt("max_price");
						handler.onAuctionSuccess(maxPrice, etPrice);
						dialog.dismiss();
					}else {
            			ToastShow.show(object.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
        			ToastShow.show("竞拍失败");
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
    			// A network or HTTP failure leaves the panel open and shows an error toast.
    			ToastShow.show(R.string.net_error_forlogin);
			}
		});
	}
	
	/**
	 * On what 0 it closes the dialog carried in msg.obj; other codes are ignored.
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				taskDialog = (Dialog) msg.obj;
				if (taskDialog != null && taskDialog.isShowing()) {
					taskDialog.dismiss();
				}
				taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
						taskDialog = null;
                    }
				});
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Passed non-null, its onClick replaces the reward popup's built-in navigation.
	 */
	public interface onBtnClick {
		void onClick();
	}
	
	public interface onUnConcernBtnClick {
		void onYesClick();
	}
	
	/**
	 * After an accepted bid, receives the server's max_price and the bid the user sent.
	 */
	public interface AuctionHandler{
		void onAuctionSuccess(int maxPrice, int price);
	}
}
