/*
 * Sends a picture file as a multipart post, either as a general image with a postfix or as a
 * user's avatar, and reports the public URL or a failure to a callback. Both entry points build
 * their own parameters and share one upload path, which attaches the file and reads the reply. A
 * static counter, reset by initUpload, numbers the successful uploads of a batch, so a caller
 * sending several pictures can tell from num when all have arrived.
 */
package com.evmefen.esports.utils;

import android.content.Context;

import com.evmefen.esports.api.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploads pictures to the app's backend (multipart field "img"); the reply is
 * {"status":1,"data":{"url":"<public url>"}}. Callbacks arrive on the main thread.
 */
public class UploasImgUtils {

	private static final String URL_IMG = "https://mobile.esports-app.example/v2/index.php?m=Upload&a=uploadImg";
	private static final String URL_HEAD = "https://mobile.esports-app.example/v2/index.php?m=Upload&a=uploadHeadImg";

	/** Successful uploads since the last initUpload. */
	private static int upNum = 0;

	public interface UploadCallBack {
		void upSuccess(String url, int num);

		void upFailure();
	}

	/**
	 * Starts a new batch.
	 */
	public static void initUpload(Context context) {
		// Must be called before each batch; otherwise num keeps counting from the previous batch.
		upNum = 0;
	}

	public static void uploadImgs(String path, String postfix, UploadCallBack callBack) {
		RequestParams params = new RequestParams();
		params.put("postfix", postfix);
		upload(URL_IMG, path, params, callBack);
	}

	/**
	 * Uploads the new avatar of uid.
	 */
	public static void uploadHeadImg(String path, String uid, UploadCallBack callBack) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		upload(URL_HEAD, path, params, callBack);
	}

	private static void upload(String url, String path, RequestParams params, final UploadCallBack callBack) {
		try {
			params.put("img", new File(path));
		} catch (Exception e) {
			e.printStackTrace();
			// A file that cannot be opened fails at once, on the calling thread, and no request is
			// sent.
			callBack.upFailure();
			return;
		}
		AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.optInt("status") == 1) {
						// Only accepted replies count: with three pictures and one rejected, the
						// two successes get num 1 and 2.
						upNum++;
						callBack.upSuccess(obj.getJSONObject("data").getString("url"), upNum);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A status other than 1, a reply that is not valid JSON and a missing url all end
				// here.
				callBack.upFailure();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				callBack.upFailure();
			}
		});
	}
}
