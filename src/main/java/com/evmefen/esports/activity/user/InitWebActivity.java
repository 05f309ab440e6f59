package com.evmefen.esports.activity.user;

import android.content.Intent;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.news.ActivityCommonWeb;

/**
 * Web splash ad ("url" extra). The splash has already finished, so leaving this page, however
 * it happens, opens MainActivity.
 */
public class InitWebActivity extends ActivityCommonWeb {

	@Override
	public void finish() {
		ESportApp.delayNewsPager = true;
		startActivity(new Intent(this, MainActivity.class));
		super.finish();
	}
}
