/*
 * Binds each match video row to a title numbered from the video's order field. Only the last row
 * also gets a tip, whose text depends on whether Wi-Fi is active. Tapping the title opens
 * WEBVideoPlayerActivity with the video URL, unless the Wi-Fi-only preference is on and Wi-Fi is
 * off.
 */
package com.evmefen.esports.adapter.contest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.domain.contest.ContestVideoData;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.contest.CommonAdapter;
import com.evmefen.esports.view.contest.ViewHolder;

import java.util.List;

public class ContestVideoAdapter extends CommonAdapter<ContestVideoData.DataBean.GameVideoBean> {

  public ContestVideoAdapter(Context context, int layoutId, List<ContestVideoData.DataBean.GameVideoBean> datas) {
    super(context, layoutId, datas);
  }

  @Override
  public void convert(ViewHolder holder, final ContestVideoData.DataBean.GameVideoBean contestVideo, int position) {
    TextView tvWifi = holder.getTextView(R.id.tv_wifi);
    // An empty order leaves the number at 0; a non-numeric one makes parseInt throw
    // NumberFormatException.
    int num = 0;
    if (!TextUtils.isEmpty(contestVideo.getOrder())) {
      num = Integer.parseInt(contestVideo.getOrder());
    }
    holder.setText(R.id.tv_title, "点击播放视频" + AppUtils.numToText(num));
    // Only the final row carries the tip, so recycled earlier rows must hide it.
    if (position == mDatas.size() - 1) {
      tvWifi.setVisibility(View.VISIBLE);
      if (CommonUtils.getIntance().isWifiActive()) {
        tvWifi.setText(R.string.label_dialog_wifi_tip);
      } else {
        tvWifi.setText(R.string.label_dialog_not_wifi_tip);
      }
    } else {
      tvWifi.setVisibility(View.GONE);
    }
    holder.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The "WIFI" preference defaults to true, so a missing setting blocks playback on mobile
        // data.
        if (ESportApp.sp.getBoolean("WIFI", true) && !CommonUtils.getIntance().isWifiActive()) {
          ToastShow.show("已打开WiFi设置选项，关闭设置才能播放视频");
          return;
        }
        if (contestVideo != null){
          String url = contestVideo.getUrl();
          Intent intent = new Intent(mContext, WEBVideoPlayerActivity.class);
          intent.putExtra("movie_url", url);
          mContext.startActivity(intent);
        }
      }
    });
  }

}
