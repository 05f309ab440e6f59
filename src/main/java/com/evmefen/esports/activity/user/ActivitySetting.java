/*
 * Settings screen holding push and Wi-Fi toggles, saved in ESportApp.sp under "PUSH" and "WIFI"
 * (both default true), cache size display and clearing, the app version, and entries for sharing,
 * business, website, feedback and update checks. The push toggle starts or stops UmengPushService
 * and enables or disables the push agent, and onCreate also starts the service whenever the saved
 * flag is on. The cache is the hidden ".sht" folder on external storage. Its size is shown with
 * one decimal and an "M" suffix and is recomputed after clearing. The WeChat API is created and
 * registered on create.
 */
package com.evmefen.esports.activity.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.service.UmengPushService;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.FileUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UpdateUtils;

import java.io.File;
import java.text.DecimalFormat;

public class ActivitySetting extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	String shareText = " 看电竞，上大电竞客户端 :)";
	private IWXAPI api;
	private String version;
	TextView tv_version;
	LinearLayout check;
	TextView tv_cache;
	 PushAgent pushAgent;
	 Intent pushServiceIntent;
	@Override
	protected int getContentView() {
		return R.layout.activity_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		check=findViewById(R.id.check);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");  
		api.registerApp("YOUR_WECHAT_APP_ID");
		pushAgent = PushAgent.getInstance(this);
		
		pushServiceIntent = new Intent(this, UmengPushService.class);
		// Runs on every opening of the screen while push is on, not only when the toggle changes.
		if (ESportApp.sp.getBoolean("PUSH",true)) {
			startService(pushServiceIntent);
		}
		
		ToggleButton tbPush = findViewById(R.id.tgl_push);
		tbPush.setChecked(ESportApp.sp.getBoolean("PUSH",true));
		tbPush.setOnCheckedChangeListener(this);
		// Toggle size scales a base of 84 by 50 by the display width ratio; a ratio of 2.0 gives
		// 168 by 100, and the int cast truncates fractions.
		tbPush.getLayoutParams().width = (int) (Constant.Config.DISPLAY_WIDTH_RATION_IOS * 84.0F);
		tbPush.getLayoutParams().height = (int) (Constant.Config.DISPLAY_WIDTH_RATION_IOS * 50.0F);
		
		ToggleButton tbWifi = findViewById(R.id.tgl_wifi);
		tbWifi.setChecked(ESportApp.sp.getBoolean("WIFI",true));
		tbWifi.setOnCheckedChangeListener(this);
		tbWifi.getLayoutParams().width = (int) (Constant.Config.DISPLAY_WIDTH_RATION_IOS * 84.0F);
		tbWifi.getLayoutParams().height = (int) (Constant.Config.DISPLAY_WIDTH_RATION_IOS * 50.0F);
		
		tv_version=findViewById(R.id.tv_version);
		tv_cache=findViewById(R.id.tv_cache);
		// Falls back to "0.0" when external storage is not mounted.
		String size=getCacheSize();
		tv_cache.setText(size+"M");
		try {
			// A failed package lookup leaves version null, which hides the version label below.
			PackageManager packageManager=getPackageManager();
			PackageInfo packInfo=packageManager.getPackageInfo(this.getPackageName(),
					0);
			this.version=packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
				if(!TextUtils.isEmpty(version)){
					tv_version.setVisibility(View.VISIBLE);
					tv_version.setText("当前版本"+version);
				}else{
					tv_version.setVisibility(View.GONE);
				}
}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()) {
			case R.id.tgl_push:
				// commit writes synchronously; when sp is null the setting is not saved, but the
				// service is still started or stopped.
				if (ESportApp.sp != null) ESportApp.sp.edit().putBoolean("PUSH", isChecked).commit();
				if (isChecked) {
					startService(pushServiceIntent);
					pushAgent.enable(null);
				} else {
					stopService(pushServiceIntent);
					pushAgent.disable(null);
				}
				break;
			case R.id.tgl_wifi:
				if (ESportApp.sp != null) ESportApp.sp.edit().putBoolean("WIFI", isChecked).commit();
				break;
			default:
				break;
		}
	}

	/**
	 * Dispatches taps by view id; ids without a case do nothing.
	 */
	public void onClick(View view){
		Intent intent;
		switch(view.getId()){
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.rl_clear:
			case R.id.btn_clear:
				// Shown and hidden within the same call, while deletion runs synchronously on the
				// main thread in between.
				check.setVisibility(View.VISIBLE);
				// Without mounted storage there is no cache folder to clear.
				if (ActivitySetting.getCachePath() != null) {
					File file=new File(ActivitySetting.getCachePath());
					FileUtils.deleteAll(file);
				}
				check.setVisibility(View.GONE);
				ToastShow.show("清理完毕");
				String size=getCacheSize();
				tv_cache.setText(size+"M");
				break;
			case R.id.btn_share:
					// The toast only informs the user; shareApp is called whether or not WeChat is
					// available.
					if(!CommonUtils.isWechatValid()){
						ToastShow.show(getString(R.string.no_wechat_client_share));
					}
				CommonUtils.shareApp(this,shareText);
				break;
			case R.id.btn_work:
				intent = new Intent(this,ActivityBusiness.class);
				// CLEAR_TOP closes any activities above an existing ActivityBusiness instead of
				// stacking a new copy on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.btn_sinaweibo:
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.app.example"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.btn_feedback:
				startActivity(new Intent(this,FeedBackActivity.class));
				break;
			case R.id.rl_update:
			case R.id.btn_update:
				UpdateUtils.checkUpdate(this, true);
				break;
		}
	}
	public   String getCacheSize() {
		// Without mounted storage there is no cache folder: nothing is cached.
		if (ActivitySetting.getCachePath() == null) {
			return "0.0";
		}
		File file = new File(ActivitySetting.getCachePath());
		double size = FileUtils.getSize(file);
		// At least one integer digit and exactly one decimal, e.g. 12.345 becomes "12.3".
		DecimalFormat df = new DecimalFormat("######0.0");
		return df.format(size);
	}

	/**
	 * Returns null when external storage is not mounted, otherwise the ".sht" folder under the
	 * storage root; both callers check for null first.
	 */
	public static String getCachePath() {
		String cachePath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			cachePath = sdDir + File.separator + ".sht";
		}
		return cachePath;
	}

}
