/*
 * Shows a splash screen that decides whether to go straight to MainActivity or show a startup ad
 * first. onCreate sends an ad-settings request whose ADHandler stores the first ad's fields and,
 * on wifi, caches its video in the background. When that request ends, MyHandler opens
 * MainActivity after one second on a first launch or when there is no ad image; otherwise
 * ChangeImageHandler shows a web ad, a cached video or an image. For video and image ads, a
 * one-second countdown runnable on `handler` ends in toMain. Tapping the ad opens ActivityAd for a
 * result, and returning from it also goes to main.
 */
package com.evmefen.esports.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.news.ActivityAd;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.domain.HomeAd;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.CommonUtils2;
import com.evmefen.esports.utils.ContestUtils;
import com.evmefen.esports.utils.FileUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity extends Activity implements View.OnClickListener{
	/**
	 * Created only in ADHandler.onFinish on the ad branch, so it stays null otherwise; onDestroy
	 * therefore checks for null.
	 */
	private ChangeImageHandler changeHandler;

	ImageView img_ad;
	Button btn_skip;
	LinearLayout ll_skip;
	/**
	 * Read with default true. When it is set, the ad is skipped and MyHandler opens main.
	 */
	boolean isFirst;
	VideoView vv_init;
	private static final String aTag = InitActivity.class.getSimpleName();

	ADHandler adhandler = new ADHandler();
	SparseArray<SoftReference<View>> mImageViewsToLoad = new SparseArray<SoftReference<View>>();
	private MyHandler mMyHandler;
	private static final int loadingTime = 1;
	/**
	 * url, tu and fileType come from the first ad entry. A non-empty tu is what selects the ad
	 * path in onFinish.
	 */
	String url = null;
	String tu = null;
	String fileType = null;
	HomeAd homeAd;
	/**
	 * True only when the ad's web field is exactly "1".
	 */
	boolean isUrl = false;
	/**
	 * Decremented by the countdown runnable. It starts at 6 for image ads and is reset from the
	 * video length in playVideo.
	 */
	int adTime = 6;
	/**
	 * Expected digest of the cached video. It stays "-1" when the server sends none.
	 */
	String md5 = "-1";
	/**
	 * The video cache is one fixed file, so each new download replaces the previous one.
	 */
	private static final String saveVideoName =  Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/Esports/video/video.mp4";private static final String saveVideoPath =  Environment
					.getExternalStorageDirectory().getAbsolutePath() + "/Esports/video/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		// 统计页面间隔
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		isFirst = SpUtils.getFirst(this, true);
		img_ad = findViewById(R.id.img_ad);
		ll_skip = findViewById(R.id.ll_skip);
		vv_init = findViewById(R.id.vv_init);
		btn_skip = findViewById(R.id.btn_skip);
		btn_skip.setOnClickListener(this);
		InitHandler.getInstance(); // 加载启动页信息
		// This request needs a network, but the ad request below is always sent. If that request
		// fails, onFinish still runs with tu null and opens main.
		if(CommonUtils.getIntance().isNetworkAvailable()){
			InitHandler.getInstance().request();
		}
		AsyncHttpUtils.getIntance().get("https://mobile.app.example/index.php?m=Setting&a=getSettingIndex&device_type=3",null, adhandler);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		InitHandler.initScreenInfo(dm);
		ContestUtils.startMySercice(this);
		// The notification fields are copied only when the flag is true; otherwise their previous
		// values are kept.
		ESportApp.isNotifacation =getIntent().getBooleanExtra("testseverce", false);
		if(ESportApp.isNotifacation){
			ESportApp.isNotifacation_saishiId=getIntent().getStringExtra("saishiId");
			ESportApp.isNotifacatio_saiShiTitle=getIntent().getStringExtra("saishiTitle");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());//统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLog.d(aTag, "onDestroy");
		// Removing the pending messages keeps a splash that was left from opening MainActivity or
		// the ad afterwards.
		if (mMyHandler != null) {
			mMyHandler.removeCallbacksAndMessages(null);
		}
		mMyHandler = null;
		if (changeHandler != null) {
			changeHandler.removeCallbacksAndMessages(null);
		}
		if (vv_init != null) {
			vv_init.stopPlayback();
		}
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from ActivityAd with any result goes straight to main.
		ESportApp.delayNewsPager = true;
		toMain();
	}

	class ADHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			MyLog.e("init ad:　", content);
			try {
				JSONObject object = new JSONObject(content);
				// Only status 1 with a non-empty inner array is used, and only element 0 of it.
				if ((object.optInt("status")) == 1) {
					JSONObject data = object.getJSONObject("data");
					if (data != null) {
						JSONArray jsonArray = data.getJSONArray("data");
						if (jsonArray.length() > 0) {
							JSONObject adJson = jsonArray.getJSONObject(0);
							homeAd = GsonUtil.json2Bean(adJson.toString(),HomeAd.class);
							if (homeAd != null) {
								MyLog.e("init:  ad", content);
								tu = homeAd.tu;
								url = homeAd.url;
								fileType = homeAd.file_type;
								if(!TextUtils.isEmpty(homeAd.md5)){
									md5 = homeAd.md5;
								}
								if(!TextUtils.isEmpty(homeAd.web) && homeAd.web.equals("1")){
									isUrl = true;
								}else{
									isUrl = false;
								}
								// The video is downloaded only on wifi. ChangeImageHandler plays
								// it only when the file exists and its digest matches, so an
								// unfinished download leads to the image.
								if(!TextUtils.isEmpty(homeAd.movie_url) && CommonUtils.getIntance().isWifiActive()){
									downloadVideo(homeAd.movie_url);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// A splash left before the answer came opens nothing afterwards.
			if (isFinishing()) {
				return;
			}
			// onFinish runs after success or failure. A first launch or a missing image goes to
			// main after one second.
			if (isFirst || TextUtils.isEmpty(tu)) {
				mMyHandler = new MyHandler(InitActivity.this);
				mMyHandler.sendEmptyMessageDelayed(0, 1 * 1000);
			}else{
				MyLog.e("ChangeImageView start", ">>>>>>>");
				changeHandler = new ChangeImageHandler(InitActivity.this);
				changeHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	class ChangeImageHandler extends Handler {
		InitActivity mActivity;

		ChangeImageHandler(InitActivity activity) {
			this.mActivity = activity;
		}

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Web ads open InitWebActivity and close the splash with no countdown.
				if(isUrl && !TextUtils.isEmpty(url)){
					Intent webIntent = new Intent(mActivity, InitWebActivity.class);
					webIntent.putExtra("title", "");
					webIntent.putExtra("url",url);
					mActivity.startActivity(webIntent);
					mActivity.finish();
				}else if (!TextUtils.isEmpty(tu)) {
					ImageManager.display(img_ad, tu,
							R.drawable.sht_loading);
					ll_skip.setVisibility(View.VISIBLE);
					// The video is played only when file_type is "1" and the cached file's digest
					// equals md5. Otherwise the image and its countdown are used.
					if(!TextUtils.isEmpty(fileType) && fileType.equals("1") && new File(saveVideoName).exists() && md5.equals(FileUtils.getFileMD5(new File(saveVideoName)))){
						vv_init.setVisibility(View.VISIBLE);
						img_ad.setVisibility(View.GONE);
						playVideo();
					}else{
						vv_init.setVisibility(View.GONE);
						img_ad.setVisibility(View.VISIBLE);
						img_ad.setOnClickListener(InitActivity.this);
						handler.post(runnable);
					}
				}else{
					img_ad.setImageResource(R.drawable.sht_loading);
					ll_skip.setVisibility(View.GONE);
				}
				break;
			}
		};
	}

	/**
	 * Holds the activity through an explicit field, and onDestroy drops its pending message. Its
	 * message 0 opens main after the first-launch or no-image wait.
	 */
	static class MyHandler extends Handler {
		InitActivity mActivity;

		MyHandler(InitActivity activity) {
			this.mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// This path clears delayNewsPager, while the skip, countdown, ad-return and
				// playback-error paths set it to true.
				ESportApp.delayNewsPager = false;
				mActivity.startActivity(new Intent(mActivity, MainActivity.class));
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ad:
		case R.id.ll_skip:
			toAd();
			break;
		case R.id.btn_skip:
			ESportApp.delayNewsPager = true;
			toMain();
			break;
		}
	}
	private void toAd(){
		if (!TextUtils.isEmpty(url)) {
			MobclickAgent.onEvent(InitActivity.this,"adInit");
			// Only URLs starting with "http" open an ad. The countdown and video are stopped first
			// so the runnable cannot call toMain while the ad is open; the return is handled in
			// onActivityResult.
			if(url.startsWith("http")){
				if (vv_init != null) {
					vv_init.stopPlayback();
				}
				if (handler != null && runnable != null) {
					handler.removeCallbacks(runnable);
				}
				Intent intent = new Intent(InitActivity.this,ActivityAd.class);
				intent.putExtra("title", "");
				intent.putExtra("url", url);
				startActivityForResult(intent,0);
				CommonUtils2.countAd("25", url, "");
			}
		}
	}
	/**
	 * Stops the countdown and playback before leaving, so neither can call toMain a second time.
	 */
	public void toMain(){
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		if (vv_init != null) {
			vv_init.stopPlayback();
		}
		startActivity(new Intent(InitActivity.this, MainActivity.class));
		finish();
	}
	Handler handler = new Handler();
	// 广告倒计时，剩余1秒时进入主页
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// For an image ad starting at 6, the first run shows 5, then 4, 3 and 2 one second
			// apart. The run that reaches 1 goes to main about four seconds after the start, so
			// the label never shows 1.
			adTime = adTime-1;
			if(adTime >= 0){
			btn_skip.setText("跳过("+adTime+")");
			if(adTime == 1){
				ESportApp.delayNewsPager = true;
				toMain();
			}else{
				handler.postDelayed(this, 1000);
			}
			}
		}
	};

	public void downloadVideo(final String videoUrl){
		MyLog.e("init:  ad ", FileUtils.getFileMD5(new File(saveVideoName))+"   "+md5);
		String savedUrl=SpUtils.getCommonString(this, "videoUrl", "");
		// The download is skipped only when the saved URL matches, the file exists and its digest
		// equals md5.
		if(TextUtils.isEmpty(savedUrl)||!savedUrl.equals(videoUrl)||!new File(saveVideoName).exists()||!md5.equals(FileUtils.getFileMD5(new File(saveVideoName)))){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!new File(saveVideoPath).exists() && !new File(saveVideoPath).isDirectory()){
	    			new File(saveVideoPath).mkdirs();
	    		}
    			// The old file is removed before fetching, and the catch below deletes a partly
    			// written file.
    			if(new File(saveVideoName).exists()){
    				new File(saveVideoName).delete();
    			}
				try {
					URL url = new URL(videoUrl);
	    			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	    			conn.connect();
	    			int length = conn.getContentLength();
	    			InputStream is = conn.getInputStream();		
	    			File videoFile = new File(saveVideoName);		
	    			FileOutputStream fos = new FileOutputStream(videoFile);
	    			int count = 0;
	    			byte[] buf = new byte[1024];
	    			while (true) {
	    				int numread = is.read(buf);
	    				count += numread;
	    				int progress = (int) (((float) count / length) * 100);
	    				if (numread <= 0) {
	    					// The URL is recorded only when reading reaches the end of the stream,
	    					// so a broken download leaves no record and is retried on a later
	    					// launch.
	    					SpUtils.putCommonString(InitActivity.this, "videoUrl", videoUrl);
	    					break;
	    				}
	    				fos.write(buf, 0, numread);
	    			}	
	    			fos.close();
	    			is.close();
				} catch (Exception e) {
					e.printStackTrace();
					MyLog.e("video ad: error ", e.toString());
					if (new File(saveVideoName).exists()) {
	    				new File(saveVideoName).delete();
	    			}
				}
			}
		}).start();
		}
	}
    public void playVideo() {
    	if (new File(saveVideoName).exists()) {
    		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		vv_init.setLayoutParams(layoutParams);
    		vv_init.setVideoPath(saveVideoName);
    		vv_init.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					toAd();
					// Returning false leaves the touch event unconsumed.
					return false;
				}
			});
    		vv_init.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// For a 10 s video the length is capped to 6 and adTime becomes 7, so labels 6
					// to 2 show and main opens after 5 s. For a 3 s video adTime is 4, giving
					// labels 3 and 2 and main after 2 s.
					int len = vv_init.getDuration()/1000;
					if(len>6)len = 6;
					vv_init.start();
					adTime = len+1;
					handler.post(runnable);
				}
			});
    		vv_init.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// A playback error skips the rest of the ad and goes straight to main.
					ESportApp.delayNewsPager = true;
					toMain();
					return false;
				}
			});
    	}
    }

}
