package com.evmefen.esports.activity.user.account;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.user.FeedBackActivity;
import com.evmefen.esports.utils.open_longe;

import java.util.HashMap;

/**
 * 登录: third-party login only (Weibo open way 1, QQ open way 3, WeChat open way 4) through
 * open_longe, which fills and keeps the session, posts LoginSuccessEvent, sets RESULT_OK and
 * finishes this screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected int getContentView() {
		return R.layout.activity_login;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_login_sina:
			// authorize logs in only when isBind is false; bind screens leave it true.
			ESportApp.isBind = false;
			open_longe.authorize(new SinaWeibo(this), 1, this);
			break;
		case R.id.btn_login_qq:
			ESportApp.isBind = false;
			QQ qq = new QQ(this);
			if (qq.isValid()) {
				open_longe.access_token = qq.getDb().getToken();
				open_longe.authorize(qq, 3, this);
			} else {
				// The QQ union id request needs the token, which exists only once authorized.
				qq.setPlatformActionListener(new open_longe.LoginListener(3, this) {
					@Override
					public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
						open_longe.access_token = plat.getDb().getToken();
						super.onComplete(plat, action, res);
					}
				});
				qq.showUser(null);
			}
			break;
		case R.id.btn_login_wechat:
			ESportApp.isBind = false;
			Platform wx = new Wechat(this);
			wx.setPlatformActionListener(new open_longe.LoginListener(4, this) {
				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					open_longe.registerWX(LoginActivity.this, 4, plat.getDb().getUserId(), (String) res.get("unionid"),
							plat.getDb().getUserName());
				}
			});
			wx.showUser(null);
			break;
		case R.id.tv_wechat_feedback:
			Intent intent = new Intent(this, FeedBackActivity.class);
			intent.putExtra("wechat", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
