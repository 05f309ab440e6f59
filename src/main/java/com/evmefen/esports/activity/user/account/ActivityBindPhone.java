/*
 * Collects a phone number and a password and hands them, with ESportApp.user_id, to
 * open_longe.bindrPhone. This screen sends no request of its own.
 */
package com.evmefen.esports.activity.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.open_longe;

/**
 * 绑定手机: binds a phone and password to the logged-in account. open_longe.bindrPhone closes
 * this screen (or returns to ActivityUserSetting) on success.
 */
public class ActivityBindPhone extends BaseActivity implements View.OnClickListener {
	EditText et_phone, et_password;

	@Override
	protected int getContentView() {
		return R.layout.activity_bind_phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_phone = findViewById(R.id.et_phone);
		et_password = findViewById(R.id.et_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_bind:
			String phone = et_phone.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			// Both values are trimmed before the check, so input made only of spaces shows the
			// toast and nothing is sent.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
				ToastShow.show(R.string.scr_input_phone_password);
			} else {
				// The activity itself is passed so that open_longe can close or redirect it once
				// the bind succeeds.
				open_longe.bindrPhone(ESportApp.user_id, phone, password, this);
			}
			break;
		default:
			break;
		}
	}
}
