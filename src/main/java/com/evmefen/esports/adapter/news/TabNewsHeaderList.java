/*
 * Static helpers that fill the news list header and route taps on its entries. initsaishiyugao
 * turns a list of games into pager pages of two match cards each. It wires every card's click to
 * the given TabNewsPageList and stores the game in the card's tag. panduan maps a data entry's
 * type code to the screen it opens. Parse failures are printed and swallowed rather than thrown.
 */
package com.evmefen.esports.adapter.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.contest.ContestListActivity;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.activity.user.ActivityLottery;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.adapter.CommonViewpageAdapter;
import com.evmefen.esports.domain.news.NewsTopData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabNewsHeaderList  {
    // 赛事预告

    public static void initsaishiyugao(List<NewsTopData.ConfEntity.ConfEntity2.GameEntity> games, Activity activity, View header, TabNewsPageList tabNewsPageList) {

        MyViewPager vp_ss = header.findViewById(R.id.vp_ss);
        List<View> ssViews = new ArrayList<>();

        // An empty list hides the match pager and returns before any page is built.
        vp_ss.setVisibility(games.size() > 0 ? View.VISIBLE : View.GONE);
        if (games.size() <= 0) return;

        try {
            // Two matches per page: page j holds entries 2j and 2j+1, so 6 entries give 3 pages
            // and 5 give 3 too, the last with one match.
            int pages = (games.size() + 1) / 2;
            for (int j = 0; j < pages; j++) {
                View pagerView = View.inflate(activity, R.layout.item_vpss, null);
                LinearLayout forcast_layout = pagerView.findViewById(R.id.forcast_layout);
                forcast_layout.removeAllViews();
                for (int i = 0; i < 2; i++) {

                    // For slot i of page j this picks entry 2j or 2j+1, so page 2 holds entries 4
                    // and 5.
                    int pos = i % 2 == 0 ? j * 2 : 2 * j + 1;
                    // With an odd count, the final page stops after its first card.
                    if (pos >= games.size()) {
                        break;
                    }
                    NewsTopData.ConfEntity.ConfEntity2.GameEntity data = games.get(pos);

                    View forcast = View.inflate(activity, R.layout.item_forcast, null);

                    // The id depends on the page's parity, not the slot: both cards on page 0 get
                    // ic__forcast02__id, and both cards on page 1 get ic__forcast01__id.
                    forcast.setId(j % 2 == 1 ? R.id.ic__forcast01__id : R.id.ic__forcast02__id);
                    // The game object is stored on the card under ic__type, so the shared listener
                    // receives it through the clicked view.
                    forcast.setTag(R.id.ic__type, data);
                    forcast.setOnClickListener(tabNewsPageList);

                    // 给每一个条目添加一条分割线
                    forcast_layout.addView(forcast, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    // A one-pixel divider follows every card, including the last one on a page,
                    // while each card takes weight 1 so two cards split the row width.
                    View divider = new View(activity);
                    divider.setBackgroundColor(Color.parseColor("#ffd2d2d2"));
                    forcast_layout.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));

                    TextView title = forcast.findViewById(R.id.title);
                    title.setText(data.getLname());

                    TextView name01 = forcast.findViewById(R.id.name01);
                    name01.setText(games.get(pos).getGame().getVs1().getName());

                    TextView name02 = forcast.findViewById(R.id.name02);
                    name02.setText(games.get(pos).getGame().getVs2().getName());

                    ImageView icon01 = forcast.findViewById(R.id.icon01);
                    ImageManager.display(icon01, games.get(pos).getGame().getVs1().getThumb());

                    ImageView icon02 = forcast.findViewById(R.id.icon02);
                    ImageManager.display(icon02, games.get(pos).getGame().getVs2().getThumb());

                    TextView state = forcast.findViewById(R.id.state);
                    state.setText(games.get(pos).getGame().getScore().getVs1() + " : " + games.get(pos).getGame().getScore().getVs2());

                    TextView tv_state = forcast.findViewById(R.id.status);
                    tv_state.setText(games.get(pos).getGame().getStatus_description());
                    // A non-numeric status throws here, and the outer catch then abandons the
                    // whole build, so the pager's adapter is not replaced.
                    int status = Integer.valueOf(games.get(pos).getGame().getStatus());
                    // Only statuses 1 to 3 recolor the label; any other status keeps the layout's
                    // default color, and because this is the card's last step, skipping it loses
                    // nothing else.
                    if (status < 1 || status >= 4) {// 不满足条件不做任何处理
                        continue;
                    }
                    switch (Constant.SAISHI_STATUS.get(status)) {
                        case NOT_BEGIN:
                            tv_state.setTextColor(activity.getResources().getColor(R.color.saishi_not_begin));
                            break;
                        case ONGOING:
                            tv_state.setTextColor(activity.getResources().getColor(R.color.saishi_ing));
                            break;
                        case OVER:
                            tv_state.setTextColor(activity.getResources().getColor(R.color.saishi_over));
                            break;
                    }

                }
                ssViews.add(pagerView);
            }


            // The adapter is attached only after every page has been built.
            vp_ss.setAdapter(new CommonViewpageAdapter(ssViews));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //赛事列表的跳转
    public static void panduan(NewsTopData.ConfEntity.ConfEntity2.DataEntity bean, Activity activity) {
        try {
            // type picks the branch through Constant.CLICK_TYPE. A non-numeric type throws
            // NumberFormatException, as does a non-numeric id in the CODE branch, and that is the
            // only exception caught here.
            int clickType = Integer.valueOf(bean.getType());
            String title = bean.getSummary();
            String id = bean.getId();
            String movie_url = bean.getMovie_url();
            switch (Constant.CLICK_TYPE.get(clickType)) {
                // Both web kinds open the same article screen keyed by id; an empty id opens
                // nothing.
                case WEB:
                case WEB_HB:
                    if (!TextUtils.isEmpty(id)) {
                        Intent intentWeb = new Intent(activity, ActivityNews.class);
                        intentWeb.putExtra("id", id);
                        activity.startActivity(intentWeb);
                    }
                    break;
                case VIDEO:
                    // Only null is rejected, so an empty url still opens the player.
                    if (movie_url != null) {
                        Intent intent = new Intent(activity, WEBVideoPlayerActivity.class);
                        intent.putExtra("movie_url", movie_url);
                        activity.startActivity(intent);
                    }
                    break;
                case LOTTERY: // 游戏猜跳转到抽奖
                    // Logged-out users are sent to login instead, with CLEAR_TOP so that if a
                    // login screen is already in the task, the screens above it are closed rather
                    // than another one being stacked.
                    if (ESportApp.login) {
                        Intent lotteryIntent = new Intent(activity, ActivityLottery.class);
                        lotteryIntent.putExtra("url", "https://mobile.esports-app.example/v2/index.php?m=Lottery&a=showLottery");
                        activity.startActivity(lotteryIntent);

                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);

                    }
                    break;
                // 赛事直播
                case CODE:
                    if (!TextUtils.isEmpty(id)) {
                        // The id must parse to a positive number: "12" opens the contest list with
                        // code "12" and the entry's summary as its title, while "0" opens nothing.
                        if (Integer.parseInt(id) > 0) {
                            Intent scheduleIntent = new Intent(activity, ContestListActivity.class);
                            scheduleIntent.putExtra("code", id);
                            scheduleIntent.putExtra("title", title);
                            activity.startActivity(scheduleIntent);

                        }
                    }
                    break;

            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


}
