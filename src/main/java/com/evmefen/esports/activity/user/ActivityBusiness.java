/*
 * Fetches one business contact record from the server when the screen opens and shows its name,
 * qq, tel and email in four TextViews. The texts change only when the reply parses and reports
 * status 1. In every other case the layout's own texts stay.
 */
package com.evmefen.esports.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.BusinessInfo;
import com.evmefen.esports.utils.GsonUtil;

import org.json.JSONObject;

/**
 * 商务合作: shows the business contact (BusinessInfo) read from the server.
 */
public class ActivityBusiness extends BaseActivity implements View.OnClickListener {
	TextView tv_name, tv_qq, tv_tel, tv_email;

	@Override
	protected int getContentView() {
		return R.layout.activity_business;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_name = findViewById(R.id.tv_name);
		tv_qq = findViewById(R.id.tv_qq);
		tv_tel = findViewById(R.id.tv_tel);
		tv_email = findViewById(R.id.tv_email);
		// With null params the fixed URL is sent unchanged, and the reply body arrives as a String
		// in onSuccess.
		AsyncHttpUtils.getIntance().get("https://mobile.app.example/v2/index.php?m=Setting&a=getBusiness", null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					// optInt gives 0 when status is absent, so a reply without it is ignored like
					// any other failure.
					if (obj.optInt("status") == 1) {
						BusinessInfo info = GsonUtil.json2Bean(obj.getJSONObject("data").toString(), BusinessInfo.class);
						tv_name.setText(getString(R.string.scr_business_name, info.name));
						tv_qq.setText(getString(R.string.scr_business_qq, info.qq));
						tv_tel.setText(getString(R.string.scr_business_tel, info.tel));
						tv_email.setText(getString(R.string.scr_business_email, info.email));
					}
				} catch (Exception e) {
					// Invalid JSON or a missing data object lands here and is only printed,
					// leaving all four texts unchanged.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
