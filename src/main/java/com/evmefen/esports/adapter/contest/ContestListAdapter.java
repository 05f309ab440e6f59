/*
 * Binds a mixed list of section headers and contest rows to list views, and handles every tap
 * inside a contest row. setData supplies two lists: dataList holds every row in display order, and
 * titleList holds the rows that act as headers, so getItemViewType tells them apart by membership.
 * For a contest row, getView fills the view through setContestView, setBlindBetView, setUserBet
 * and setListener in that order. setBlindBetView stores the odds on the bean, and a later bet
 * dialog reads them from there. Taps go to a per-row ClickListener that changes the bean or the
 * local subscription records and then calls notifyDataSetChanged, so the row is rebound from the
 * updated bean.
 */
package com.evmefen.esports.adapter.contest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.domain.contest.ContestListData.ContestData;
import com.evmefen.esports.domain.contest.ContestVideoData;
import com.evmefen.esports.domain.items.XiazhuInfoItem;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.ui.activity_new.SaishiDetail;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.ContestUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.NoSlideSeekBar;
import com.evmefen.esports.view.widget.MyLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Each row is a HashMap. Header rows carry their text under TITLE, and contest rows carry a
 * ContestData.DataBean under DATA.
 */
public class ContestListAdapter extends BaseAdapter {
    
    /**
     * Compared with the bean's is_blind string; only an equal value switches the odds label to the
     * blind-betting rules in setBlindBetView.
     */
    public static final String IS_BLIND = "1";
    public static final String DATA = "data";
    public static final String TITLE = "title";
    
    /**
     * Both lists start empty so getCount returns 0 before setData is called. titleList is used
     * only for membership tests against dataList entries.
     */
    ArrayList<HashMap<String, Object>> titleList = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    Context context;
    
    public ContestListAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Expects the map to hold both lists under TITLE and DATA. The lists are cast unchecked and
     * replace the current ones by reference, so any later change to them shows up in the adapter
     * on the next refresh.
     */
    public void setData(HashMap<String, Object> data) {
        this.titleList = (ArrayList<HashMap<String, Object>>) data.get(TITLE);
        this.dataList = (ArrayList<HashMap<String, Object>>) data.get(DATA);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return dataList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    /**
     * contains relies on HashMap.equals, which compares entries, so a data row counts as a header
     * whenever an equal map is in titleList.
     */
    @Override
    public int getItemViewType(int position) {
        //根据集合数据的类型返回布局的类型
        if (titleList.contains(dataList.get(position))) {
            return 0;
        } else {
            return 1;
        }
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolderTop holder_top = null;
        ViewHolderInfo holder_info = null;
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    if (titleList.contains(dataList.get(position))) {
                        holder_top = new ViewHolderTop();
                        convertView = View.inflate(context,
                                R.layout.item_saishi_header, null);
                        holder_top.toptext = (TextView) convertView
                                .findViewById(R.id.text);
                        convertView.setTag(holder_top);
                    }
                    
                } else {
                    if (convertView.getTag() instanceof ViewHolderTop) {
                        if (titleList.contains(dataList.get(position))) {
                            holder_top = (ViewHolderTop) convertView.getTag();
                        }
                    }
                }
                // Header text comes from the row map itself, under the same TITLE key used by
                // setData.
                holder_top.toptext.setText((String) dataList.get(position)
                        .get(TITLE));
                break;
            
            case 1:
                if (convertView == null) {
                    if (!titleList.contains(dataList.get(position))) {
                        holder_info = new ViewHolderInfo();
                        convertView = View.inflate(context, R.layout.item_contest_list, null);
                        initDataView(convertView, holder_info);
                        convertView.setTag(holder_info);
                    }
                } else {
                    if (convertView.getTag() instanceof ViewHolderInfo) {
                        if (!titleList.contains(dataList.get(position))) {
                            holder_info = (ViewHolderInfo) convertView.getTag();
                        }
                    }
                }
                
                // A contest row without a bean under DATA keeps whatever the recycled view last
                // showed.
                ContestData.DataBean dataBean = (ContestData.DataBean) dataList.get(position).get(DATA);
                if (dataBean != null) {
                    
                    // The two bottom dividers close a group: they are shown only when the next row
                    // is a header. On the last row, where position + 1 is out of range, they are
                    // hidden.
                    if (dataList.size() > position + 1) {
                        if (getItemViewType(position + 1) == 0) {
                            holder_info.bottom1.setVisibility(View.VISIBLE);
                            holder_info.bottom2.setVisibility(View.VISIBLE);
                        } else {
                            holder_info.bottom1.setVisibility(View.GONE);
                            holder_info.bottom2.setVisibility(View.GONE);
                        }
                    } else {
                        holder_info.bottom1.setVisibility(View.GONE);
                        holder_info.bottom2.setVisibility(View.GONE);
                    }
                    
                    // Order matters: setBlindBetView writes the left and right odds into the bean,
                    // and setListener's ClickListener later passes those stored odds to the bet
                    // dialog.
                    setContestView(holder_info, dataBean);
                    setBlindBetView(holder_info, dataBean);
                    setUserBet(holder_info, dataBean.getId());
                    setListener(holder_info, dataBean);
                }
                break;
        }
        
        return convertView;
    }
    
    /**
     * Runs once per inflated contest view. The holder then keeps these references so later binds
     * skip findViewById.
     */
    private void initDataView(View convertView, ViewHolderInfo holder_info) {
        holder_info.ivLeftTeam = convertView.findViewById(R.id.iv_left_team);
        holder_info.ivRightTeam = convertView.findViewById(R.id.iv_right_team);
        holder_info.ivLive = convertView.findViewById(R.id.iv_live);
        holder_info.ivVideo = convertView.findViewById(R.id.iv_video);
        holder_info.tvLeftTeam = convertView.findViewById(R.id.tv_left_team);
        holder_info.tvRightTeam = convertView.findViewById(R.id.tv_right_team);
        holder_info.tvOdds = convertView.findViewById(R.id.tv_odds);
        holder_info.tvLeftBet = convertView.findViewById(R.id.tv_left_bet);
        holder_info.tvRightBet = convertView.findViewById(R.id.tv_right_bet);
        holder_info.tvScore = convertView.findViewById(R.id.tv_score);
        holder_info.tvStatus = convertView.findViewById(R.id.tv_status);
        holder_info.tvLeftCoin = convertView.findViewById(R.id.tv_left_coin);
        holder_info.tvRightCoin = convertView.findViewById(R.id.tv_right_coin);
        holder_info.tvLive = convertView.findViewById(R.id.tv_live);
        holder_info.tvVideo = convertView.findViewById(R.id.tv_video);
        holder_info.btnSubscribe = convertView.findViewById(R.id.btn_subscribe);
        holder_info.btnLeftBet = convertView.findViewById(R.id.btn_left_bet);
        holder_info.btnRightBet = convertView.findViewById(R.id.btn_right_bet);
        holder_info.skbLeft = convertView.findViewById(R.id.skb_left_coin);
        holder_info.skbRight = convertView.findViewById(R.id.skb_right_coin);
        holder_info.newsContainer = convertView.findViewById(R.id.news_container);
        holder_info.tvMore = convertView.findViewById(R.id.tv_more);
        holder_info.tvTime = convertView.findViewById(R.id.tv_time);
        holder_info.llMore = convertView.findViewById(R.id.ll_more);
        holder_info.ivMore = convertView.findViewById(R.id.iv_more);
        holder_info.llRoot = convertView.findViewById(R.id.ll_root);
        holder_info.llLive = convertView.findViewById(R.id.ll_live);
        holder_info.llVideo = convertView.findViewById(R.id.ll_video);
        holder_info.bottom1 = convertView.findViewById(R.id.bottom_divider1);
        holder_info.bottom2 = convertView.findViewById(R.id.bottom_divider2);
    }
    
    /**
     * Fills team logos and names, the start time, the coloured score, the video and live badges,
     * the coin totals with their proportion bars, the status or subscribe button, and finally the
     * related news.
     */
    private void setContestView(ViewHolderInfo holder_info, ContestData.DataBean dataBean) {
        ImageManager.displayCircleImg(holder_info.ivLeftTeam, dataBean.getVs1().getThumb());
        ImageManager.displayCircleImg(holder_info.ivRightTeam, dataBean.getVs2().getThumb());
        holder_info.tvLeftTeam.setText(dataBean.getVs1().getName());
        holder_info.tvRightTeam.setText(dataBean.getVs2().getName());
        //截取时间
        String time = dataBean.getDate_start();
        // Takes the two characters before the first colon, the colon, and the two after it. If the
        // first colon is at index 13, substring(11, 16) gives something like 18:30. The checks
        // skip strings with no colon, with fewer than two characters before it, or with fewer than
        // two after it.
        if (!TextUtils.isEmpty(time) && time.length() > (time.indexOf(":") + 2) && (time.indexOf(":") - 2) >= 0) {
            holder_info.tvTime.setText(time.substring(time.indexOf(":") - 2, time.indexOf(":") + 3));
        }
        
        // The higher score is drawn in #f54e56 and the other in #333333. On a tie, both use
        // #333333. With no score object, the recycled text is left as it was.
        if (dataBean.getScore() != null) {
            int scoreLeft = dataBean.getScore().getVs1();
            int scoreRight = dataBean.getScore().getVs2();
            if (scoreLeft == scoreRight) {
                String scoreStr = "<font color=\"#333333\">" + scoreLeft + ":</font><font color=\"#333333\">" + scoreRight + "</font>";
                holder_info.tvScore.setText(Html.fromHtml(scoreStr));
            } else if (scoreLeft > scoreRight) {
                //左队分数高
                String scoreStr = "<font color=\"#f54e56\">" + scoreLeft + ":</font><font color=\"#333333\">" + scoreRight + "</font>";
                holder_info.tvScore.setText(Html.fromHtml(scoreStr));
            } else {
                //右队分数高
                String scoreStr = "<font color=\"#333333\">" + scoreLeft + ":</font><font color=\"#f54e56\">" + scoreRight + "</font>";
                holder_info.tvScore.setText(Html.fromHtml(scoreStr));
            }
        }
        
        // A value of 1 means a recorded video exists. Only then does the ClickListener fetch video
        // data for ll_video, and the badge colours reflect the same flag.
        if (dataBean.getHave_video() == 1) {
            holder_info.tvVideo.setBackgroundResource(R.drawable.bg_contest_video_blue);
            holder_info.tvVideo.setTextColor(Color.parseColor("#ffffff"));
            holder_info.ivVideo.setImageResource(R.drawable.icon_video_contest);
        } else {
            holder_info.tvVideo.setBackgroundResource(R.drawable.bg_contest_video_gray);
            holder_info.tvVideo.setTextColor(Color.parseColor("#999999"));
            holder_info.ivVideo.setImageResource(R.drawable.icon_none_circle);
        }
        
        if (dataBean.getHave_live_video() == 1) {
            holder_info.tvLive.setBackgroundResource(R.drawable.bg_contest_video_orange);
            holder_info.tvLive.setTextColor(Color.parseColor("#ffffff"));
            holder_info.ivLive.setImageResource(R.drawable.icon_live_contest);
        } else {
            holder_info.tvLive.setBackgroundResource(R.drawable.bg_contest_video_gray);
            holder_info.tvLive.setTextColor(Color.parseColor("#999999"));
            holder_info.ivLive.setImageResource(R.drawable.icon_none_circle);
        }
        
        // Totals stay 0 when the coins object, a side entry or its score string is missing, so the
        // bar split below falls back to equal halves.
        int leftCoin = 0;
        int rightCoin = 0;
        if (dataBean.getCoins() != null && dataBean.getCoins().getCoin1() != null) {
            String leftCoinStr = dataBean.getCoins().getCoin1().getScores();
            if (!TextUtils.isEmpty(leftCoinStr)) {
                holder_info.tvLeftCoin.setText(leftCoinStr + "竞豆");
                // Integer.parseInt throws NumberFormatException if the score string is not a plain
                // integer.
                leftCoin = Integer.parseInt(leftCoinStr);
            } else {
                holder_info.tvLeftCoin.setText("0" + "竞豆");
            }
        } else {
            holder_info.tvLeftCoin.setText("0" + "竞豆");
        }
        
        if (dataBean.getCoins() != null && dataBean.getCoins().getCoin2() != null) {
            String rightCoinStr = dataBean.getCoins().getCoin2().getScores();
            if (!TextUtils.isEmpty(rightCoinStr)) {
                holder_info.tvRightCoin.setText(rightCoinStr + "竞豆");
                rightCoin = Integer.parseInt(rightCoinStr);
            } else {
                holder_info.tvRightCoin.setText("0" + "竞豆");
            }
        } else {
            holder_info.tvRightCoin.setText("0" + "竞豆");
        }
        // The parsed totals, not the displayed text, decide how much of the bar each side gets.
        setBetScoreView(holder_info, leftCoin, rightCoin);
        /**
         *比赛状态
         * 1——未开始
         * 2——正在进行
         * 3——比赛结束
         */
        String status = dataBean.getStatus();
        // Only the three status codes are handled. For any other non-empty value, and for an empty
        // one, the button and status text keep the visibility from the previous bind.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case GAMENOTSTARTED:
                    holder_info.btnSubscribe.setVisibility(View.VISIBLE);
                    holder_info.tvStatus.setVisibility(View.GONE);
                    // The button label comes from the local subscription record, so a toggle in
                    // changeSubscribe shows up after notifyDataSetChanged rebinds the row.
                    if (DatabaseUtils.isContestSub(dataBean.getId())) {
                        holder_info.btnSubscribe.setText("已预约");
                    } else {
                        holder_info.btnSubscribe.setText("预 约");
                    }
                    break;
                case GAMEINPROGRESS:
                    holder_info.btnSubscribe.setVisibility(View.GONE);
                    holder_info.tvStatus.setVisibility(View.VISIBLE);
                    holder_info.tvStatus.setTextColor(Color.parseColor("#f54e56"));
                    holder_info.tvStatus.setText(dataBean.getStatus_description());
                    break;
                case GAMECLOSED:
                    holder_info.btnSubscribe.setVisibility(View.GONE);
                    holder_info.tvStatus.setVisibility(View.VISIBLE);
                    holder_info.tvStatus.setTextColor(Color.parseColor("#999999"));
                    holder_info.tvStatus.setText(dataBean.getStatus_description());
                    break;
            }
        }
        // Related news is bound last, after the status, and depends on the bean's isOne flag,
        // which the ll_more tap toggles.
        setNewsView(holder_info, dataBean);
    }
    
    /**
     * The container is cleared first because recycled views would otherwise keep the previous
     * contest's news rows.
     */
    private void setNewsView(ViewHolderInfo holder_info, final ContestData.DataBean dataBean) {
        //添加相关新闻
        int newsShowCount = 0;
        holder_info.newsContainer.removeAllViews();
        if (dataBean.getGame_relation() != null) {
            
            List<ContestData.DataBean.GameRelationBean> newslist = dataBean.getGame_relation();
            // isOne means collapsed: it shows the first entry with the expand label and down
            // arrow. Otherwise all entries are shown with the collapse label and up arrow.
            if (dataBean.isOne()) {
                newsShowCount = 1;
                holder_info.tvMore.setText("点击更多");
                holder_info.ivMore.setBackgroundResource(R.drawable.icon_arraow_down);
            } else {
                newsShowCount = newslist.size();
                holder_info.tvMore.setText("收起更多");
                holder_info.ivMore.setBackgroundResource(R.drawable.icon_arraow_up);
            }
            // Rows are added only when there are at least two entries. With one or zero entries,
            // the expand toggle is hidden and the container stays empty.
            if (newslist.size() > 1) {
                holder_info.llMore.setVisibility(View.VISIBLE);
                for (int i = 0; i < newsShowCount; i++) {
                    final ContestData.DataBean.GameRelationBean news = newslist.get(i);
                    View view = View.inflate(context, R.layout.item_contest_news, null);
                    Button btnNews = view.findViewById(R.id.btn_link);
                    // Each button captures its own news entry, so a tap opens ActivityNews with
                    // that entry's id even after the loop has moved on.
                    btnNews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (news != null) {
                                Intent i = new Intent(context, ActivityNews.class);
                                i.putExtra("id", news.getId());
                                context.startActivity(i);
                            }
                        }
                    });
                    btnNews.setText(newslist.get(i).getTitle());
                    holder_info.newsContainer.addView(view);
                }
            } else {
                holder_info.llMore.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Sets each bar's layout weight to its side's share of the total, rounded to two decimals. For
     * example, 300 and 100 give weights 0.75 and 0.25, so the left bar takes three quarters of the
     * width.
     */
    private void setBetScoreView(ViewHolderInfo holderInfo, int leftCoin, int rightCoin) {
        if ((leftCoin + rightCoin) > 0) {
            double leftRatio = leftCoin / ((double) (leftCoin + rightCoin));
            double rightRatio = rightCoin / ((double) (leftCoin + rightCoin));
            // Locale.US keeps the decimal point as a dot, so Float.parseFloat can read the
            // formatted text in any device locale.
            float leftRatioFloat = Float.parseFloat(String.format(Locale.US, "%.2f", leftRatio));
            float rightRatioFloat = Float.parseFloat(String.format(Locale.US, "%.2f", rightRatio));
            holderInfo.skbLeft.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, leftRatioFloat));
            holderInfo.skbRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, rightRatioFloat));
        } else {
            holderInfo.skbLeft.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            holderInfo.skbRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
    
    /**
     * A new listener is built on every bind so it refers to the bean now shown in this recycled
     * view, not the one the view held before.
     */
    private void setListener(ViewHolderInfo holder_info, ContestData.DataBean dataBean) {
        ClickListener listener = new ClickListener(holder_info, dataBean);
        // The subscribe button gets a listener only for contests that have not started, the only
        // state in which setContestView shows it.
        if (GAMENOTSTARTED.equals(dataBean.getStatus())) {
            holder_info.btnSubscribe.setOnClickListener(listener);
        }
        
        holder_info.btnLeftBet.setOnClickListener(listener);
        holder_info.btnRightBet.setOnClickListener(listener);
        holder_info.llMore.setOnClickListener(listener);
        holder_info.llRoot.setOnClickListener(listener);
        holder_info.llLive.setOnClickListener(listener);
        holder_info.llVideo.setOnClickListener(listener);
    }
    
    private class ViewHolderTop {
        public TextView toptext;
    }
    
    private class ViewHolderInfo {
        ImageView ivLeftTeam;
        ImageView ivRightTeam;
        ImageView ivLive;
        ImageView ivVideo;
        TextView tvLeftTeam;
        TextView tvRightTeam;
        TextView tvOdds;
        TextView tvLeftBet;
        TextView tvRightBet;
        TextView tvScore;
        TextView tvStatus;
        TextView tvLeftCoin;
        TextView tvRightCoin;
        TextView tvLive;
        TextView tvVideo;
        Button btnSubscribe;
        Button btnLeftBet;
        Button btnRightBet;
        NoSlideSeekBar skbLeft;
        NoSlideSeekBar skbRight;
        TextView tvMore;
        TextView tvTime;
        ImageView ivMore;
        LinearLayout llMore;
        LinearLayout llLive;
        LinearLayout llVideo;
        LinearLayout llRoot;
        MyLinearLayout newsContainer;
        View bottom1;
        View bottom2;
        
    }
    
    /**
     * Status codes as they arrive in the bean's status string: 1 not started, 2 in progress, 3
     * finished.
     */
    public static final String GAMENOTSTARTED = "1";
    public static final String GAMEINPROGRESS = "2";
    public static final String GAMECLOSED = "3";
    /**
     * Side codes passed to betContest and the bet dialog. LIVE and VIDEO are separate codes passed
     * to getVideoData to choose which list to show.
     */
    public static final int LEFT_BET = 1;
    public static final int RIGHT_BET = 2;
    public static final int LIVE = 2;
    public static final int VIDEO = 1;
    /**
     * Compared with the blind status after converting it to a string, so a numeric 1 and the text
     * "1" both match.
     */
    public static final String SHOW_BLIND_BET = "1";
    
    /**
     * For blind contests, the odds are shown and stored only when the blind status matches and a
     * blind object exists; otherwise a placeholder label is shown and the bean's stored odds are
     * not updated by this call. For non-blind contests, bet1 and bet2 are used directly.
     */
    private void setBlindBetView(ViewHolderInfo holder_info, ContestData.DataBean dataBean) {
        if (IS_BLIND.equals(dataBean.getIs_blind())) {
            if (SHOW_BLIND_BET.equals("" + dataBean.getBlind_status())) {
                //显示盲选赔率
                ContestData.DataBean.BlindBean blind = dataBean.getBlind();
                if (blind != null) {
                    holder_info.tvOdds.setText("当前赔率\n" + blind.getBet1() + ":" + blind.getBet2());
                    // Storing the odds on the bean lets betContest hand them to the dialog without
                    // recomputing them.
                    dataBean.setLeftBetOdds(blind.getBet1());
                    dataBean.setRightBetOdds(blind.getBet2());
                } else {
                    holder_info.tvOdds.setText("盲注期");
                }
            } else {
                holder_info.tvOdds.setText("盲注期");
            }
        } else {
            holder_info.tvOdds.setText("当前赔率\n" + dataBean.getBet1() + ":" + dataBean.getBet2());
            dataBean.setLeftBetOdds(dataBean.getBet1());
            dataBean.setRightBetOdds(dataBean.getBet2());
        }
    }
    
    /**
     * Shows the amount the signed-in user already bet on each side, read from the local database.
     * A side whose stored score is "0" hides its label. When the user is logged out or no record
     * exists, both labels are hidden. An empty id leaves the labels as the recycled view had them.
     */
    private void setUserBet(ViewHolderInfo holder_info, String id) {
        if (!TextUtils.isEmpty(id)) {
            XiazhuInfoItem item = DatabaseUtils.getJifenById(id, "0");
            if (item != null && ESportApp.login) {
                if (item.score1.equals("0")) {
                    holder_info.tvLeftBet.setVisibility(View.GONE);
                } else {
                    holder_info.tvLeftBet.setVisibility(View.VISIBLE);
                    holder_info.tvLeftBet.setText("已押注: " + item.score1 + "竞豆");
                }
                if (item.score2.equals("0")) {
                    holder_info.tvRightBet.setVisibility(View.GONE);
                } else {
                    holder_info.tvRightBet.setVisibility(View.VISIBLE);
                    holder_info.tvRightBet.setText("已押注: " + item.score2 + "竞豆");
                }
            } else {
                holder_info.tvLeftBet.setVisibility(View.GONE);
                holder_info.tvRightBet.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * One instance serves all clickable parts of a contest row and tells them apart by view id. It
     * holds the bean and holder that were current when setListener ran.
     */
    class ClickListener implements View.OnClickListener {
        
        ContestData.DataBean dataBean;
        ViewHolderInfo holderInfo;
        
        public ClickListener(ViewHolderInfo holderInfo, ContestData.DataBean dataBean) {
            this.dataBean = dataBean;
            this.holderInfo = holderInfo;
        }
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_subscribe:
                    changeSubscribe();
                    break;
                case R.id.btn_left_bet:
                    betContest(LEFT_BET);
                    break;
                case R.id.btn_right_bet:
                    betContest(RIGHT_BET);
                    break;
                case R.id.ll_more:
                    // Flips the collapsed state of the news list. The refresh rebinds the row, and
                    // setNewsView then shows one entry or all of them.
                    dataBean.setOne(dataBean.isOne() ? false : true);
                    notifyDataSetChanged();
                    break;
                case R.id.ll_live:
                    if (dataBean != null && dataBean.getHave_live_video() == 1) {
                        getVideoData(LIVE);
                    }
                    break;
                case R.id.ll_video:
                    if (dataBean != null && dataBean.getHave_video() == 1) {
                        getVideoData(VIDEO);
                    }
                    break;
                case R.id.ll_root:
                    Intent i = new Intent(context, SaishiDetail.class);
                    i.putExtra("id", dataBean.getId());
                    context.startActivity(i);
                    break;
            }
        }
        
        /**
         * Logged-out users are sent to login instead. The dialog opens only for contests that have
         * not started; any other status shows a message that betting is paused.
         */
        private void betContest(final int side) {
            if (!ESportApp.login) {
                AppUtils.toLogin(context);
            } else {
                // The logo and the odds passed to the dialog are chosen by the same side code, so
                // the left button always pairs the first team with the left odds.
                final String logoUrl = side == LEFT_BET ? dataBean.getVs1().getThumb() : dataBean.getVs2().getThumb();
                if (GAMENOTSTARTED.equals(dataBean.getStatus())) {
                    //对话框出现，选择押注的竞豆
                    
                    ContestUtils.getInstance()
                            .showABetDialog(context,
                                    logoUrl,
                                    dataBean.getId(),
                                    side == LEFT_BET ? dataBean.getLeftBetOdds() : dataBean.getRightBetOdds(),
                                    side,
                                    new ContestUtils.ContestBetHanler() {
                                        @Override
                                        public void onBetSuccess(String score) {
                                            // Adds the new bet to that side's stored total so the
                                            // row updates without a reload. For example, an old
                                            // total of 120 and a bet of 30 store 150, and the
                                            // refresh redraws the coin text and bar weights. An
                                            // empty old total is left unchanged.
                                            if (side == LEFT_BET) {
                                                if (dataBean.getCoins() != null && dataBean.getCoins().getCoin1() != null) {
                                                    String oldScore = dataBean.getCoins().getCoin1().getScores();
                                                    if (!TextUtils.isEmpty(oldScore)) {
                                                        String newScore = "" + (Integer.parseInt(oldScore) + Integer.parseInt(score));
                                                        dataBean.getCoins().getCoin1().setScores(newScore);
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                if (dataBean.getCoins() != null && dataBean.getCoins().getCoin2() != null) {
                                                    String oldScore = dataBean.getCoins().getCoin2().getScores();
                                                    if (!TextUtils.isEmpty(oldScore)) {
                                                        String newScore = "" + (Integer.parseInt(oldScore) + Integer.parseInt(score));
                                                        dataBean.getCoins().getCoin2().setScores(newScore);
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                            
                                        }
                                    });
                } else {
                    
                    ToastShow.show("该场比赛暂停下注");
                }
            }
        }
        
        /**
         * Toggles the subscription for this contest. Cancelling removes the local record and the
         * clock entry. Subscribing first asks ContestUtils.canSub about the start time, then
         * stores the record and sets a clock entry with the start time and team names. Each branch
         * refreshes the list so the button label changes.
         */
        private void changeSubscribe() {
            if (DatabaseUtils.isContestSub(dataBean.getId())) {
                //取消预约
                DatabaseUtils.deleteContestSub(dataBean.getId());
                AppUtils.cancelClock(context,
                        dataBean.getVs1().getName(),
                        dataBean.getVs2().getName(),
                        dataBean.getId());
                ToastShow.show("已取消预约");
                notifyDataSetChanged();
            } else {
                if (!ContestUtils.canSub(dataBean.getDate_start())) {
                    ToastShow.show("暂不可预约");
                    return;
                }
                //预约没开赛的比赛
                DatabaseUtils.subContest(dataBean.getId());
                AppUtils.saveClock(context,
                        dataBean.getDate_start(),
                        dataBean.getVs1().getName(),
                        dataBean.getVs2().getName(),
                        dataBean.getId());
                ToastShow.show("预约成功");
                notifyDataSetChanged();
            }
        }
        
        /**
         * Requests the contest's video data by id, parses the JSON into ContestVideoData, and
         * opens the video dialog with either the recorded or the live list, depending on type.
         */
        private void getVideoData(final int type) {
            //获取视频数据并弹出视频对话框
            String url = "https://mobile.esports-api.example/v2/live/video/" + dataBean.getId() + ".html";
            AsyncHttpUtils.getIntance().get(url, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    
                    try {
                        ContestVideoData contestVideoData = GsonUtil.json2Bean(content, ContestVideoData.class);
                        // The response is used only when its status is 1 and both the data object
                        // and its game_video list are present. Any other response shows the
                        // data-error message.
                        if (contestVideoData != null && contestVideoData.getStatus() == 1 && contestVideoData.getData() != null && contestVideoData.getData().getGame_video() != null) {
                            List<ContestVideoData.DataBean.GameVideoBean> videoList = new ArrayList<>();
                            if (type == VIDEO) {
                                videoList.addAll(contestVideoData.getData().getGame_video());
                            } else {
                                videoList.addAll(contestVideoData.getData().getGame_live_video());
                            }
                            
                            // An empty chosen list also counts as bad data. After a dialog is
                            // shown, the shared resetContestListPos flag is cleared.
                            if (videoList.size() > 0) {
                                ContestUtils.getInstance().showVideoDialog(context, videoList);
                                ESportApp.resetContestListPos = false;
                            } else {
                                ToastShow.show("数据有误");
                            }
                        } else {
                            ToastShow.show("数据有误");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastShow.show("数据有误");
                    }
                }
                
                // Network or HTTP failures show a separate message from the bad-data cases above.
                @Override
                public void onFailure(Throwable throwable, String content) {
                    super.onFailure(throwable, content);
                    ToastShow.show("数据异常");
                }
            });
            
        }
    }
    
}
