/*
 * Runs an Alipay payment and reports the outcome as a toast. pay hands the order string to PayTask
 * on a new thread, because that call blocks until the payment finishes. The result string comes
 * back to mHandler as an SDK_PAY_FLAG message. The handler parses it with PayResult and maps the
 * status to one of four toasts.
 */
package com.evmefen.esports.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evmefen.esports.domain.PayResult;
import com.evmefen.esports.tools.MyLog;

public class AliPayUtils {

	/**
	 * Stored, but the handler's switch has only a default branch, so every type is handled the
	 * same way.
	 */
	int type;

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	Activity activity;

	public AliPayUtils(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public void pay(final String order) {
		MyLog.e("mylog--> alipay oreder: ", order);
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(order, true);
				Message msg = new Message();
				MyLog.e("alipay: result ", result.toString());
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * The handler binds to the looper of the thread that constructs this object, and the toasts
	 * run there, so construct this object on the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				switch (type) {
				
				default:
					// 9000, 8000 and 6001 each get their own toast; any other status string, null
					// included, falls through to the failure toast.
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastShow.show("支付成功");
						} 
						else if (TextUtils.equals(resultStatus, "8000")) 
						{
						ToastShow.show("支付结果确认中");
						} 
	
						else if(TextUtils.equals(resultStatus, "6001")){
							ToastShow.show("取消付款");
						}else
						{
						ToastShow.show("支付失败");
					}
					break;
				}
				break;
			case SDK_CHECK_FLAG:
				ToastShow.show("检查结果为：" + msg.obj);
				break;
			default:
				break;
			}
		}
	};

}
