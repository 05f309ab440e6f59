/*
 * A full-width comment input dialog that submits its text when an Enter key event reaches it. The
 * constructor that is used fixes dialog_from, and the Enter handler switches on that value. News,
 * game, wb and special comments pass the single id, the text and the WebView to CommentHandler,
 * while pinglun comments pass the ids array instead. Live-room messages are posted directly over
 * HTTP, and a successful post is broadcast as a LiveRoomMsg on EventBus. Every constructor ends in
 * initviews, which the key and click handlers rely on for mEditText and the listeners.
 */
package com.evmefen.esports.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.api.CommentHandler;
import com.evmefen.esports.event.LiveRoomMsg;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UserEncrypt;
import com.evmefen.esports.view.widget.CustomRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDialogNew extends Dialog implements View.OnClickListener  {

	 private static final String aTag = CommentDialogNew.class.getSimpleName();

	 /**
	  * Selects the submission branch in dispatchKeyEvent; it stays 0, the FROM_NEWS value, when
	  * the Context-only constructor is used.
	  */
	 private int dialog_from;

	 /**
	  * Target for every branch except pinglun, which reads ids instead; only the (Activity, int,
	  * String, WebView) constructor sets it.
	  */
	 private String id;

	 private String[] ids;
	 public static final int FROM_NEWS = 0;

	 public static final int FROM_GAME = 1;

	 public static final int FROM_PINGLUN = 2;

	 public static final int FROM_LIVEROOM = 3;

	 /**
	  * Values 4 and 5 have no branch, so a dialog built with them just dismisses and clears its
	  * text on Enter.
	  */
	 public static final int FROM_WBS=6;
	 
	 /**
	  * Package-private, so only classes in this package can name this value when choosing the
	  * special branch.
	  */
	 static final int FROM_SPECIAL = 100;

	/**
	 *输入框
	 */
    private EditText mEditText;
    
    /**
     * Handed on to CommentHandler; it stays null for the Context-only and Activity-only
     * constructors.
     */
    WebView webview;

    RelativeLayout btn_back;
    
	public CommentDialogNew(Context context) {
		super(context);
		initviews();
		//初始化
	}

	public CommentDialogNew(Activity activity, int from, String id,
			WebView webView) {
		super(activity,R.style.FullHeightDialog);
		MyLog.e("from---->",from+"");
		MyLog.e("id---->",id+"");
		this.dialog_from = from;
		this.id = id;
		this.webview = webView;
		initviews();
	}

	/**
	 * Live-room dialog: no id or WebView is needed, because that branch sends the app-wide gid and
	 * user_id with the text.
	 */
	public CommentDialogNew(Activity activity) {
		super(activity,R.style.FullHeightDialog);
		dialog_from = FROM_LIVEROOM;
		//初始化
		initviews();
	}

	public CommentDialogNew(Activity activity, int from, String[] ids,
			WebView webView) {
		super(activity,R.style.FullHeightDialog);
		this.dialog_from = from;
		this.ids = ids;
		this.webview = webView;
		initviews();
	}
	public void initviews(){
		// Resize mode makes the window shrink when the soft keyboard opens, so the input stays
		// visible above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_comment);
        // These lookups only work after setContentView; clicks on this root layout are handled in
        // onClick.
        CustomRelativeLayout relativeLayout = findViewById(R.id.dialog_comment);
        relativeLayout.getLayoutParams().width = Constant.Config.DISPLAY_WIDTH;
        mEditText=findViewById(R.id.mEditText);
        relativeLayout.setOnClickListener(this);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
	}
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key-down and key-up Enter events match here, and any other key gets the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        	// Without a login the dialog closes and the event is reported as unhandled, so nothing
        	// is sent.
        	if (!ESportApp.login) {
				dismiss();
				Toast.makeText(ESportApp.context, R.string.toast_login_first, Toast.LENGTH_LONG).show();
				return false;
			}
        	final String content=mEditText.getText().toString();
        	// Empty text shows a toast, keeps the dialog open and returns false; whitespace-only
        	// text passes this check.
        	if (content==null||content.isEmpty()) {
        		ToastShow.show(R.string.toast_comment_empty);
				return false;
			}
            switch (dialog_from) {
            case FROM_NEWS:
            	CommentHandler.getInstance().AnswerPost_news(this.id, content, webview);
    			break;
            case FROM_GAME:
            	CommentHandler.getInstance().AnswerPost_games(this.id, content, webview);
    			break;
            case FROM_PINGLUN:
            	CommentHandler.getInstance().AnswerPost_pinglun(this.ids, content, webview);
    			break;
            case FROM_LIVEROOM:
            	// Live-room messages go straight to the server instead of through CommentHandler.
            	String url =  "https://mobile.sample-host.example/v2/index.php?m=LiveRoom&a=addText";
    			RequestParams params = new RequestParams();
    			String time = UserEncrypt.getTime();
    			params.put("gid", ESportApp.gid);
    			params.put("uid", ESportApp.user_id);
    			params.put("content", content);
    			params.put("time", time);
    			AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler(){

    				@Override
    				public void onSuccess(String str) {
    					super.onSuccess(str);
    					try
    					{
    						JSONObject object = new JSONObject(str);
    						// Status 1 broadcasts the sent text, captured as the final content, to
    						// live-room subscribers; -2 and 0 show toasts, and any other status
    						// shows nothing.
    						if (object.optInt("status") == 1) {
    							EventBus.getDefault().post(new LiveRoomMsg(content));
    						}
    						if (object.optInt("status") == -2)
    						{
    							ToastShow.show("抱歉，您当前已被屏蔽！");
    						}
    						if(object.optInt("status") == 0)
    						{
    							ToastShow.show("发送失败，请稍后重试!");
    						}
    					}
    					catch (JSONException e)
    					{
    						// A response that cannot be parsed gets the same toast as status 0.
    						e.printStackTrace();
    						ToastShow.show("发送失败，请稍后重试!");
    					}
    					
    				}

    				@Override
    				public void onFailure(Throwable throwable) {
    					super.onFailure(throwable);
    					// Network or HTTP failure.
    					ToastShow.show("服务器忙，请稍后重试!");
    				}
    			});
    			break;
            case FROM_WBS:
            	CommentHandler.getInstance().AnswerPost_wb(this.id, content, webview);
    			break;
            case FROM_SPECIAL:
            	CommentHandler.getInstance().AnswerPost_special(this.id, content, webview);
    			break;
    		}
            // Every branch reaches this point, the live room included: the dialog closes and the
            // text is cleared at once, so toasts from the asynchronous post arrive after the
            // dialog is gone.
            dismiss();
            mEditText.setText("");
            return true;
        }else {
			return super.dispatchKeyEvent(event);
		}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			dismiss();
			break;
		// Tapping the backdrop simulates a Back press; it runs on a new thread because
		// Instrumentation rejects synchronous key injection from the main thread.
		case R.id.dialog_comment:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				}
			}).start();
			break;
		}
		
	}
}
