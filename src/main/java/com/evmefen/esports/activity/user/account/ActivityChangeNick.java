/*
 * Prefills the current nickname, then posts the trimmed new one together with the user id and
 * session id. The reply is handled by SaveHandler, which runs onSaved only for status 1 and
 * otherwise shows a toast and keeps the screen open.
 */
package com.evmefen.esports.activity.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.utils.ToastShow;

/**
 * 修改昵称: the "nick" extra is the current nickname. On success the new one is kept in
 * ESportApp.NickName and sp "NICKNAME", and RESULT_OK is returned.
 */
public class ActivityChangeNick extends BaseActivity implements View.OnClickListener {
	EditText et_nick;

	@Override
	protected int getContentView() {
		return R.layout.activity_change_nick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_nick = findViewById(R.id.et_nick);
		String nick = getIntent().getStringExtra("nick");
		// A missing or empty extra leaves the field as the layout defines it.
		if (!TextUtils.isEmpty(nick)) {
			et_nick.setText(nick);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_save:
			// The value is final so the SaveHandler subclass below can still read it when the
			// reply arrives.
			final String nick = et_nick.getText().toString().trim();
			// A blank or all-space nickname stops here with a toast, before any request is made.
			if (TextUtils.isEmpty(nick)) {
				ToastShow.show(R.string.scr_input_nick);
				return;
			}
			RequestParams rp = new RequestParams();
			rp.put("uid", ESportApp.user_id);
			rp.put("sid", ESportApp.sid);
			rp.put("nickname", nick);
			AsyncHttpUtils.getIntance().post("https://mobile.esports-login.example/v2/index.php?m=User&a=setNickname", rp, new SaveHandler() {
				@Override
				void onSaved() {
					ESportApp.NickName = nick;
					// commit writes synchronously, so the new nickname is stored before RESULT_OK
					// reaches the caller.
					ESportApp.sp.edit().putString("NICKNAME", nick).commit();
					setResult(RESULT_OK);
					finish();
				}
			});
			break;
		default:
			break;
		}
	}
}
