/*
 * Runs a feedback form with two modes, chosen by whether the launching intent carries a "wechat"
 * extra. onCreate sets the header and hint text for the mode. The send button posts the typed
 * text, a type code and the user id, then closes the screen on success.
 */
package com.evmefen.esports.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_title,tv_info;
	/**
	 * Set once in onCreate from whether the extra is present; its value is ignored. It picks both
	 * the header text and the request type.
	 */
	boolean isWeChatError=false;
	@Override
	protected int getContentView() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tv_title=findViewById(R.id.tv_title);
		tv_info=findViewById(R.id.tv_info);
		isWeChatError=getIntent().hasExtra("wechat");
		if(isWeChatError){
			tv_title.setText("微信登录问题反馈");
			tv_info.setText("微信账号不能登陆？\n留下您的微信昵称以及联系方式，我们第一时间为您处理");
		}else{
			tv_title.setText("意见反馈");
			tv_info.setText("建议您留下QQ或邮箱方便我们与您交流");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_send:
			EditText et = findViewById(R.id.content);
			// Empty input sends nothing and shows a toast. Text of only spaces passes this check
			// and is sent as an empty string after trim.
			if (et != null && et.length() > 0) {
				RequestParams rp = new RequestParams();
				if(isWeChatError){
					// The device id is read once and cached in the app-wide field, so later sends
					// reuse it.
					if(TextUtils.isEmpty(ESportApp.mImei)){
					TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
					ESportApp.mImei = tm.getDeviceId();
					}
					// The typed text and device id are joined with an underscore, e.g. "nick" and
					// "X" give "nick_X". Type "2" marks this mode and type "1" marks plain
					// feedback.
					rp.put("content", et.getText().toString().trim()+"_"+ESportApp.mImei);
					rp.put("type", "2");
				}else{
					rp.put("content", et.getText().toString().trim());
					rp.put("type", "1");
				}
				// "0" is sent when no user id is set.
				if(TextUtils.isEmpty(ESportApp.user_id)){
					rp.put("uid", "0");
				}else{
					rp.put("uid", ESportApp.user_id);
				}
				AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=Feedback&a=getFeedback", rp, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The toast uses the application context, so it still shows after the
						// screen has closed.
						FeedBackActivity.this.finish();
						Toast.makeText(getApplicationContext(), R.string.toast_send_success, Toast.LENGTH_SHORT).show();
					}
					

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// On failure the screen stays open with its text, so the user can send
						// again.
						Toast.makeText(getApplicationContext(), R.string.toast_send_failed, Toast.LENGTH_SHORT).show();
					}
					
				});
			} else {
				Toast.makeText(getApplicationContext(), "请输入反馈内容",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	};
}
