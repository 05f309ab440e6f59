/*
 * Loads the user's saved shipping address into four fields when the screen opens, and posts the
 * edited address back when save is tapped. Both requests carry ESportApp.user_id. The save reply
 * goes through SaveHandler, so the screen shows its toast and closes only when the server reports
 * status 1.
 */
package com.evmefen.esports.activity.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.MyAddress;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

/**
 * 收货地址: shows the user's shipping address (MyAddress) and saves the edited one.
 */
public class ActivityAddress extends BaseActivity implements View.OnClickListener {
	EditText et_name, et_cellphone, et_qq, et_address;

	@Override
	protected int getContentView() {
		return R.layout.activity_address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_name = findViewById(R.id.et_name);
		et_cellphone = findViewById(R.id.et_cellphone);
		et_qq = findViewById(R.id.et_qq);
		et_address = findViewById(R.id.et_address);
		// The fetch starts only after the four fields are looked up, because its reply writes into
		// them.
		getAddress();
	}

	private void getAddress() {
		RequestParams rp = new RequestParams();
		rp.put("uid", ESportApp.user_id);
		AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=User&a=getAddress", rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					MyAddress address = GsonUtil.json2Bean(content, MyAddress.class);
					// Only status 1 with a data block fills the fields. Any other reply, or a
					// parse error caught below, leaves them as they were and still editable.
					if (address != null && address.status == 1 && address.data != null) {
						et_name.setText(address.data.name);
						et_cellphone.setText(address.data.cellphone);
						et_qq.setText(address.data.qq);
						et_address.setText(address.data.address);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_save:
			String name = et_name.getText().toString().trim();
			String cellphone = et_cellphone.getText().toString().trim();
			String address = et_address.getText().toString().trim();
			// QQ is optional: only name, cellphone and address must be non-blank after trimming. A
			// name of "  " counts as empty, shows the toast and sends nothing.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cellphone) || TextUtils.isEmpty(address)) {
				ToastShow.show(R.string.scr_input_address);
				return;
			}
			RequestParams rp = new RequestParams();
			rp.put("uid", ESportApp.user_id);
			rp.put("name", name);
			rp.put("cellphone", cellphone);
			rp.put("qq", et_qq.getText().toString().trim());
			rp.put("address", address);
			// SaveHandler calls onSaved only for status 1. Otherwise it shows its own failure
			// toast and the screen stays open for another try.
			AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=User&a=setAddress", rp, new SaveHandler() {
				@Override
				void onSaved() {
					ToastShow.show(R.string.scr_saved);
					finish();
				}
			});
			break;
		default:
			break;
		}
	}
}
