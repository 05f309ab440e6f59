/*
 * Checks that the old and new passwords are filled in and that the new one was typed the same way
 * twice. It then posts both passwords with the user id and session id. SaveHandler turns status 1
 * into RESULT_OK and closes the screen; any other result shows a toast and leaves the screen open.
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
 * 修改密码: RESULT_OK only after the server accepted the change; the caller then sends the user
 * to log in again. Back returns RESULT_CANCELED.
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	EditText et_old_pwd, et_new_pwd, et_new_pwd2;

	@Override
	protected int getContentView() {
		return R.layout.activity_reset_pwd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_old_pwd = findViewById(R.id.et_old_pwd);
		et_new_pwd = findViewById(R.id.et_new_pwd);
		et_new_pwd2 = findViewById(R.id.et_new_pwd2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_save:
			String oldPwd = et_old_pwd.getText().toString().trim();
			String newPwd = et_new_pwd.getText().toString().trim();
			// The checks run in order: empty fields first, then the mismatch. The confirmation is
			// compared after trimming, so "abc " matches "abc", but "abc" against "abd" gives the
			// mismatch toast.
			if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
				ToastShow.show(R.string.scr_input_password);
				return;
			}
			if (!newPwd.equals(et_new_pwd2.getText().toString().trim())) {
				ToastShow.show(R.string.scr_password_mismatch);
				return;
			}
			RequestParams rp = new RequestParams();
			rp.put("uid", ESportApp.user_id);
			rp.put("sid", ESportApp.sid);
			rp.put("old_password", oldPwd);
			rp.put("password", newPwd);
			// Sends nothing if a check above returned early, so the server only ever sees matching
			// new passwords.
			AsyncHttpUtils.getIntance().post("https://mobile.esports-login.example/v2/index.php?m=Login&a=resetPassword", rp, new SaveHandler() {
				@Override
				void onSaved() {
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
