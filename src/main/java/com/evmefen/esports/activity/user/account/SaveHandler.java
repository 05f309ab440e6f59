package com.evmefen.esports.activity.user.account;

import com.evmefen.esports.R;
import com.evmefen.esports.utils.ToastShow;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * The answer to a save on the account screens: status 1 calls onSaved(), any other answer shows
 * "save failed", a failed request "network error".
 */
abstract class SaveHandler extends AsyncHttpResponseHandler {

	abstract void onSaved();

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			if (new JSONObject(content).optInt("status") == 1) {
				onSaved();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastShow.show(R.string.scr_save_failed);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastShow.show(R.string.toast_network_error);
	}
}
