package com.evmefen.esports.activity.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.news.ActivityCommonWeb;

/**
 * 抽奖: the lottery page of the "url" extra; the session reaches it through setSid after each load.
 */
public class ActivityLottery extends ActivityCommonWeb {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText(R.string.scr_lottery_title);
	}

	@Override
	protected void onPageLoaded(WebView view) {
		view.loadUrl("javascript:setSid('" + ESportApp.sid + "')");
	}
}
