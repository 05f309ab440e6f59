/*
 * Drives the account settings screen: it shows the nickname, avatar and the phone, Sina Weibo and
 * QQ bind markers from the app-wide ESportApp state, and routes taps to child screens or to
 * logout. Taps made while logged out go to LoginActivity first, and returning results call
 * onResume again to redraw. An avatar change is chained through onActivityResult by request code:
 * gallery or camera, then CropImageActivity, then an upload through UploasImgUtils. logout resets
 * ESportApp fields, preferences and ShareSDK accounts, posts EventBus events so other screens
 * refresh, and finishes this activity.
 */
package com.evmefen.esports.activity.user.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.event.LogoutSuccessEvent;
import com.evmefen.esports.event.MainActivityEvent;
import com.evmefen.esports.event.RefreshTabStoreEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.ui.dialog.ModifyAvatarDialog;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UploasImgUtils;
import com.evmefen.esports.utils.UserEncrypt;
import com.evmefen.esports.utils.open_longe;

import java.io.File;

import net.tsz.afinal.core.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人设置界面
 */
public class ActivityUserSetting extends Activity
{
	/**
	 * Log tag used when printing the picked image path in onActivityResult.
	 */
	private static final String aTag = ActivityUserSetting.class.getSimpleName();
	
	Context context;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int RESULT_CODE = 3;
	/**
	 * Request codes for child screens; onActivityResult matches on them to decide whether to
	 * redraw, go to login or continue the avatar chain.
	 */
	private static final int CHANGE_NICK = 60;
	private static final int CHANGE_PASSWORD = 67;
	private static final int THIRD_LOGIN = 66;

	private static final String IMAGE_FILE_NAME = "faceImage.jpg";// 拍照完临时存储用户头像的路径
	/**
	 * Set to user_img.png just before the camera is launched and read back when FLAG_CHOOSE_PHONE
	 * returns; being static, the value is kept across new instances of this activity in the same
	 * process.
	 */
	static private String localTempImageFileName = "";
	public static final String IMAGE_PATH = ".sht";
	public static final File FILE_SDCARD = android.os.Environment.getExternalStorageDirectory();// 获取SD卡路径
	/**
	 * Directory the camera writes the photo into; doGoToCanera creates it with mkdirs when it does
	 * not exist yet.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_SDCARD, IMAGE_PATH);// 截屏存储路径
	private Uri imageFilePath;
	public ImageView iv_face;
	public ImageView ivPhone, ivSina, ivQQ;
	RelativeLayout btn_logout;
	String newNickname = null;
	String username = null;
	//第三方绑定的view
	RelativeLayout rlPhone, rlSina, rlQQ;

	TextView tvPhone, tvSina, tvQQ, tvPhone2, tvSina2, tvQQ2;
	
	//用户昵称控件
	TextView tv_username;

	/**
	 * Avatar chain codes: pick from gallery (5) or take a photo (6), both lead to cropping, whose
	 * result (7) triggers the upload.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);

		context = this;
		// Views are looked up once here; onResume, checkBindState and the upload callback all rely
		// on these fields being set before they run.
		btn_logout = findViewById(R.id.btn_logout);
		iv_face = findViewById(R.id.iv_face);
		ivPhone = findViewById(R.id.iv_phone);
		ivSina = findViewById(R.id.iv_sina);
		ivQQ = findViewById(R.id.iv_qq);
		tv_username = findViewById(R.id.tv_username);
		tvPhone2 = findViewById(R.id.tv_phone2);
		tvSina2 = findViewById(R.id.tv_sina2);
		tvQQ2 = findViewById(R.id.tv_qq2);

		tvPhone = findViewById(R.id.tv_phone);
		tvSina = findViewById(R.id.tv_sina);
		tvQQ = findViewById(R.id.tv_qq);

		rlPhone = findViewById(R.id.rl_bind_phone);
		rlSina = findViewById(R.id.rl_bind_sina);
		rlQQ = findViewById(R.id.rl_bind_qq);

		//初始化上传工具类
		UploasImgUtils.initUpload(getApplicationContext());
		
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟统计页面
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// Read from app state on every resume, so a nickname changed in ActivityChangeNick appears
		// when the CHANGE_NICK result calls onResume.
		username = ESportApp.NickName;
		if (!TextUtils.isEmpty(username)) {
			tv_username.setText(username);
		} else {
			tv_username.setText("");
		}
		// Avatar, phone/email flags and bind markers are only refreshed while logged in; when
		// logged out the previous markers stay as they are.
		if (ESportApp.login) {
			if (!TextUtils.isEmpty(ESportApp.sp.getString("openicon", ""))) {
				// With a stored icon but an empty user id, the method returns here, skipping the
				// phone, email and bind marker updates below.
				if(TextUtils.isEmpty(ESportApp.user_id)) {
					return;
				}
				String headUrl = ESportApp.sp.getString("openicon", "");
				ImageManager.displayCircleImg(iv_face, headUrl, R.drawable.default_avatar);
			}
			if (!TextUtils.isEmpty(ESportApp.phone)) {
				open_longe.saveSP(context, "phone", true);
			}
			if (!TextUtils.isEmpty(ESportApp.email)) {
				open_longe.saveSP(context, "email", true);
			}
			// Each entry is a numeric string parsed by saveBindState, so "3" marks the open way 3
			// that hasBind(3) checks for QQ.
			if(ESportApp.bindIds.size() > 0) {
				for(int i = 0; i < ESportApp.bindIds.size(); i++) {
					saveBindState(ESportApp.bindIds.get(i), true);
				}
			}
			// Runs after the flags above are saved, so the markers reflect the values just
			// written.
			checkBindState();
			open_longe.resetThird(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric id, which would propagate
	 * out of onResume.
	 */
	private void saveBindState(String bindId, boolean value ) {
		int openWay = Integer.parseInt(bindId);
		open_longe.saveThird(context, openWay, value);
	}

	/**
	 * When not logged in, any view other than the one with id btn_back opens LoginActivity under
	 * THIRD_LOGIN instead of acting; the switch only runs for logged-in users or that view.
	 */
	public void onClick(View v) {
		if (!ESportApp.login && v.getId() != R.id.btn_back) {
			ESportApp.isUserSet = true;
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, THIRD_LOGIN);
		} else {
			switch (v.getId()) {
				case R.id.iv_back :
					onBackPressed();
					break;
				case R.id.rl_face :
					showDialog();
					break;
				case R.id.rl_nick :
					Intent nickIntent = new Intent(this,
							ActivityChangeNick.class);
					nickIntent.putExtra("nick", username);
					startActivityForResult(nickIntent, CHANGE_NICK);

					break;
				case R.id.rl_reset :
					//第三方登录，不支持修改密码
					if(ESportApp.isThird) {
						Toast.makeText(getApplicationContext(), "第三方登录,不支持修改密码！", Toast.LENGTH_LONG).show();

					}else{
						Intent intent = new Intent(this, ResetPwdActivity.class);
						startActivityForResult(intent, CHANGE_PASSWORD);
					}
					break;
				// Phone binding is one-way: once checkBind reports a phone, only a toast is shown
				// and ActivityBindPhone is not opened.
				case R.id.rl_bind_phone :
					if (ESportApp.login) {
						ESportApp.isBind = true;
					}
					ESportApp.isBindPhone = true;
					ESportApp.isBindMyPhone = false;
					if (open_longe.checkBind("phone", context)) {
						
						ToastShow.show("手机号不能解除绑定");
					} else {
						Intent bindPhoneIntent = new Intent(this, ActivityBindPhone.class);
						startActivity(bindPhoneIntent);
					}
					break;
				// For Sina (open way 1) and likewise QQ (3): if already bound and a phone is also
				// bound, a confirm dialog is shown; if bound without a phone, the tap logs the
				// user out entirely; if not bound, authorization starts.
				case R.id.rl_bind_sina :
					if (ESportApp.login) {
						ESportApp.isBind = true;
					}
					if (open_longe.hasBind(1, this)) {
						if (open_longe.checkBind("phone", context)) {
							ChangeDialog(new SinaWeibo(this), 1, this);
						} else {
							logout();
						}
					} else {
						open_longe.authorize(new SinaWeibo(this), 1, this);
					}
					break;
				case R.id.rl_bind_qq :
					if (ESportApp.login) {
						ESportApp.isBind = true;
					}
					if (open_longe.hasBind(3, this)) {
						if (open_longe.checkBind("phone", context)) {
							ChangeDialog(new QQ(this), 3, this);
						} else {
							logout();
						}
					} else {
						open_longe.authorize(new QQ(this), 3, this);
					}
					break;
				case R.id.btn_logout :
					logout();
					break;
				default:
					break;
				}
		}
	}
	
	/**
	 * Resets the session in one pass; finish only schedules closing the activity, so every step
	 * after it still runs in this call.
	 */
	private void logout() {
		ESportApp.setHead = true;
		Platform[] platform = ShareSDK.getPlatformList();
		MyLog.d(ESportApp.aTag, "--> " + Arrays.toString(platform));
		//qq授权判断是否取消授权
		if (ESportApp.mQQAuth != null && ESportApp.mQQAuth.isSessionValid()) {
			ESportApp.mQQAuth.logout(getApplicationContext());
			ESportApp.sp.edit().remove("access_token").commit();
			ESportApp.sp.edit().remove("expires_in").commit();
			ESportApp.sp.edit().remove("openid").commit();
		}
		//解除新浪微博的绑定状态
		new SinaWeibo(getApplicationContext()).getDb().removeAccount();
		//解除QQ的绑定状态
		new QQ(getApplicationContext()).getDb().removeAccount();
		
		ShareSDK.removeCookieOnAuthorize(true);
		//登录状态修改为没有登录
		ESportApp.login = false;
		//用户昵称清空
		ESportApp.NickName = "";
		//用户唯一id清空
		ESportApp.user_id = "";
		//清楚session id
		ESportApp.sid = "";
		//清空用户总积分
		ESportApp.JifenAll = 0;
		// Removes every key in this preference file, including openicon, so the next screen to
		// read it sees no custom avatar.
		ESportApp.sp.edit().clear().commit();
		ESportApp.bindIds.clear();
		ESportApp.phone = "";
		ESportApp.email = "";
		open_longe.saveSP(this, "phone", true);
		open_longe.saveSP(this, "email", true);
		finish();
		ESportApp.isThird = false;
		
		SpUtils.clearData(this);
		// Called after login, phone and email are reset so the markers on this closing screen are
		// redrawn from the cleared state.
		checkBindState();
		
		ESportApp.hasData = false;

		//作战兑换过
		SpUtils.putCommonBoolean(this, "is_exchange", false);
		//战血兑换过
		SpUtils.putCommonBoolean(this, "blood_exchange", false);
		//签到字段清空
		SpUtils.putCommonString(this, "sign_task", "");
		
		//清空用户收藏关注数据
		SpUtils.putCommonString(this, "favourite_concern_url", "");
		//清空用户关注的id
		SpUtils.putCommonString(this, "favourite_concern_id", "");
		//刷新资讯列表
		EventBus.getDefault().post(new RefreshTabStoreEvent());
		// Events are posted after all state is reset, so subscribers that react to them read
		// logged-out values.
		EventBus.getDefault().post(new LogoutSuccessEvent());
		EventBus.getDefault().post(new MainActivityEvent("setFavourite"));
		Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
	}

	// 修改头像
	public void showDialog() {
		// The anonymous subclass supplies both choices; each dismisses the dialog first and then
		// launches a picker for a result handled in onActivityResult.
		ModifyAvatarDialog dialog = new ModifyAvatarDialog(this) {
			@Override
			public void doGoToSelect() {
				dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}

			@Override
			public void doGoToCanera() {
				dismiss();
				// 用户点击了从照相机获取
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "user_img.png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {

					}
				}
			}
		};
		// Window animation, transparent background, outside-touch cancel and no title are all set
		// before show so the dialog appears with them.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		dialogWindow.setBackgroundDrawableResource(R.color.android_transparent);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏title窗口
		dialog.show();
	}

	/**
	 * Two stages run only when resultCode is not RESULT_CANCELED: the switch handles nickname,
	 * login, password and older image codes, then the if chain below runs the avatar pick, crop
	 * and upload steps.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // resultCode是setResult的参数
		// 如果返回数据
		if (resultCode != RESULT_CANCELED) {
			// 判断请求码，是修改昵称还是头像
			switch (requestCode) {
				case IMAGE_REQUEST_CODE :
					startPhotoZoom(data.getData());
					break;
				case CAMERA_REQUEST_CODE :
					// 判断sdcard是否存在
					if (hasSdcard()) {
						File tempFile = new File(
								Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
						startPhotoZoom(Uri.fromFile(tempFile));
					} else {
						Toast.makeText(ActivityUserSetting.this, "未找到存储卡，无法存储照片！",
								Toast.LENGTH_LONG).show();
					}

					break;
				case RESULT_CODE :
					try {
						// Sample size is the image-to-screen ratio per axis rounded up, e.g. a
						// 3240x2160 image on a 1080x1080 display gives wRatio 3 and hRatio 2, so
						// inSampleSize becomes 3; it stays at the default unless both ratios
						// exceed 1.
						Display display = getWindowManager().getDefaultDisplay();
						int dw = display.getWidth();
						int dh = display.getHeight();
						BitmapFactory.Options op = new BitmapFactory.Options();
						op.inJustDecodeBounds = true;
						int wRatio = (int) Math.ceil(op.outWidth / (float) dw);
						int hRatio = (int) Math.ceil(op.outHeight / (float) dh);

						if (wRatio > 1 && hRatio > 1) {
							if (wRatio > hRatio) {
								op.inSampleSize = wRatio;
							} else {
								op.inSampleSize = hRatio;
							}
						}
						op.inJustDecodeBounds = false;
						Bitmap pic = BitmapFactory
								.decodeStream(getContentResolver().openInputStream(imageFilePath),
										null, op);
						iv_face.setImageBitmap(pic);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Re-running onResume redraws nickname, avatar and bind markers after the child
				// screen returns.
				case CHANGE_NICK :// 从改变昵称页面返回
					onResume();
					break;
				case THIRD_LOGIN : // 从第三方登录界面返回
					onResume();
					break;
				// After a password change the user is sent to LoginActivity and this screen
				// closes.
				case CHANGE_PASSWORD :// 从修改密码页面返回
					Intent loginIntent = new Intent(this,LoginActivity.class);
					startActivity(loginIntent);
					finish();
					break;
				default :
					break;
			}
			//相册
			if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
				if (data != null) {
					Uri originalUri = data.getData();
					if(!TextUtils.isEmpty(originalUri.getAuthority())) {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
						// A null or empty cursor is closed, a toast is shown, and the return also
						// skips super.onActivityResult.
						if (cursor == null || cursor.getCount() == 0) {
							if (cursor != null) {
								cursor.close();
							}
							Toast.makeText(ActivityUserSetting.this, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						cursor.moveToFirst();
						String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						//通过获取的字段去获取用户头像
						cursor.close();
						Log.i(aTag , "path=" + path);
						Intent intent = new Intent(ActivityUserSetting.this, CropImageActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					} else {
						String path = originalUri.getPath();
						Log.i(aTag , "path=" + originalUri.getPath());
						Intent intent = new Intent(ActivityUserSetting.this, CropImageActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					}
				}
				
			} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
				//拍照
				File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
				Intent intent = new Intent(ActivityUserSetting.this, CropImageActivity.class);
				intent.putExtra("path", f.getAbsolutePath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			} else if(requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
				// The cropped file path comes back as the "path" extra and is uploaded under the
				// current user id; the image view is updated through runOnUiThread so it runs on
				// the main thread whichever thread calls upSuccess.
				if (data != null) {
					String path = data.getStringExtra("path");
					UploasImgUtils.uploadHeadImg(path, ESportApp.user_id, new UploasImgUtils.UploadCallBack() {
						@Override
						public void upSuccess(final String url, int num) {
							UserEncrypt.saveNetWokeDate(url);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ImageManager.displayCircleImg(iv_face, url, R.drawable.default_avatar);
								}
							});
						}
						@Override
						public void upFailure() {
						}
					});
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * True only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
	 */
	public static boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 裁剪图片方法实现
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop action for a 1:1 area scaled to 320x320, with return-data
		// requesting the bitmap in the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivity(intent);
	}

	// 弹出解除绑定的警告框
	public void ChangeDialog(final Platform plat, final int openway, final Activity activity) {

		// Confirming calls open_longe.authorize with the same platform object and open way the
		// caller passed; cancelling only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要取消绑定？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 解除授权，并删除存储的数据
				dialog.dismiss();

				open_longe.authorize(plat, openway, activity);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Phone is checked by name through checkBind, while Sina and QQ are checked by open way 1 and
	 * 3 through hasBind.
	 */
	public void checkBindState() {
		// 检查绑定状态
		changeState("phone", tvPhone2, ivPhone);
		changeBindState(1, tvSina2, ivSina);
		changeBindState(3, tvQQ2, ivQQ);
	}

	/**
	 * The marker text is VISIBLE when bound and GONE otherwise, so an unbound row takes no space
	 * for it.
	 */
	private void changeBindState(int open_type,TextView tv,ImageView iv) {
		if(open_longe.hasBind(open_type, this)) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}
	private void changeState(String type,TextView tv,ImageView iv) {

		if (open_longe.checkBind(type, this)) {

			tv.setVisibility(View.VISIBLE);
		} else {

			tv.setVisibility(View.GONE);
		}
	}

}
