/*
 * Binds one betting row of a match from a map holding a game bean under GAME and a guess bean
 * under GUESS. The row shows both sides' pooled coins and bettor counts, the current user's own
 * stake, and either the odds or a blind-period label. Binding also copies the shown odds into the
 * game bean, and the click handler later reads them back when it opens the bet dialog for the
 * tapped side. A successful bet refreshes this list and posts a ContestListEvent on the default
 * EventBus so other listeners can reload.
 */
package com.evmefen.esports.adapter.contest;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.domain.contest.ContestDetailData;
import com.evmefen.esports.domain.items.XiazhuInfoItem;
import com.evmefen.esports.event.ContestListEvent;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.ContestUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.contest.CommonAdapter;
import com.evmefen.esports.view.contest.ViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContestGuessAdapter extends CommonAdapter<HashMap> {
    public static final String GAME = "game_data";
    public static final String GUESS = "guess_data";
    /**
     * Match id, used both for the local stake lookup and as the id passed to the bet dialog.
     */
    String gameId;

    public ContestGuessAdapter(Context context, int layoutId, List<HashMap> datas, String gameId) {
        super(context, layoutId, datas);
        this.gameId = gameId;
    }

    /**
     * Side codes handed to ContestUtils.showABetDialog to tell which team the stake goes to.
     */
    public final static int LEFT_BET = 1;
    public final static int RIGHT_BET = 2;

    @Override
    public void convert(final ViewHolder holder, HashMap hashMap, final int position) {
        final ContestDetailData.ContestDetailDataBean.GameBean gameData = (ContestDetailData.ContestDetailDataBean.GameBean) hashMap.get(GAME);
        final ContestDetailData.ContestDetailDataBean.GuessBean guessData = (ContestDetailData.ContestDetailDataBean.GuessBean) hashMap.get(GUESS);
        // Without a guess bean the row is left as the recycled view had it, including its click
        // listeners.
        if (guessData != null) {
            TextView tvLeftBet = holder.getTextView(R.id.tv_left_bet);
            TextView tvRightBet = holder.getTextView(R.id.tv_right_bet);
            TextView tvOdds = holder.getTextView(R.id.tv_odds);

            if (guessData.getG1() != null) {
                // An empty score string skips the coin label, so it keeps whatever text the view
                // had before; the bettor count is always written.
                if (!TextUtils.isEmpty(guessData.getG1().getScores())) {
                    holder.setText(R.id.tv_left_coin, guessData.getG1().getScores() + "竞豆");
                }
                holder.setText(R.id.tv_left_num, guessData.getG1().getNumber() + "人");
            } else {
                holder.setText(R.id.tv_left_coin, "0竞豆");
                holder.setText(R.id.tv_left_num, "0人");
            }
            if (guessData.getG2() != null) {
                if (!TextUtils.isEmpty(guessData.getG2().getScores())) {
                    holder.setText(R.id.tv_right_coin, guessData.getG2().getScores() + "竞豆");
                }
                holder.setText(R.id.tv_right_num, guessData.getG2().getNumber() + "人");
            } else {
                holder.setText(R.id.tv_right_coin, "0竞豆");
                holder.setText(R.id.tv_right_num, "0人");
            }

            // Reads the locally stored stakes for this match. They are shown only while logged in;
            // otherwise both stake labels are hidden.
            XiazhuInfoItem betInfo = DatabaseUtils.getJifenById(gameId, "0");
            if (betInfo != null && ESportApp.login) {
                setScore (tvLeftBet, betInfo.score1);
                setScore (tvRightBet, betInfo.score2);
            } else {
                tvLeftBet.setVisibility(View.GONE);
                tvRightBet.setVisibility(View.GONE);
            }

            if (gameData != null) {
                // In blind mode the odds appear only when blind_status is "1". Otherwise the label
                // shows the blind-period text, and the game bean's left and right bets keep
                // whatever they held before this bind.
                if ("1".equals(gameData.getIs_blind())) {// 是否盲注：0=否、1=是
                    if ("1".equals(gameData.getBlind_status())) {
                        tvOdds.setText("当前赔率: " + gameData.getBlind().getBet1() + " : " + gameData.getBlind().getBet2());
                        gameData.setLeftBet(gameData.getBlind().getBet1());
                        gameData.setRightBet(gameData.getBlind().getBet2());
                    } else {
                        tvOdds.setText("盲注期");
                    }
                } else {
                    tvOdds.setText("当前赔率: " + gameData.getBet().getBet1() + " : " + gameData.getBet().getBet2());
                    gameData.setLeftBet(gameData.getBet().getBet1());
                    gameData.setRightBet(gameData.getBet().getBet2());
                }

                // Only the two bet buttons get this listener. The checks run in order, so on a
                // match closed to betting even a logged-out user sees the pause toast, not the
                // login screen.
                holder.setSimClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"1".equals(gameData.getBet().getIs_bet())) {// 是否允许下注 0-不可以，1-可以
                            ToastShow.show("该场比赛暂停下注");
                            return;
                        }
                        if (!ESportApp.login) {
                            AppUtils.toLogin(mContext);
                            return;
                        }
                        switch (v.getId()) {
                            case R.id.btn_left_bet:
                                // The odds stored into gameData during binding are what the dialog
                                // receives, so in an unrevealed blind period it gets the bean's
                                // earlier values.
                                ContestUtils.getInstance().showABetDialog(mContext,
                                        gameData.getVs1().getThumb(),
                                        gameId, gameData.getLeftBet(), LEFT_BET, new ContestUtils.ContestBetHanler() {
                                            @Override
                                            public void onBetSuccess(String betScore) {
                                                // A left-side success refreshes only when the guess
                                                // bean has a G1 entry, while a right-side success
                                                // refreshes unconditionally.
                                                if (guessData.getG1() != null){
                                                    notifyDataSetChanged();
                                                    EventBus.getDefault().post(new ContestListEvent());
                                                }
                                            }
                                        });
                                break;
                            case R.id.btn_right_bet:
                                ContestUtils.getInstance().showABetDialog(mContext,
                                        gameData.getVs2().getThumb(),
                                        gameId, gameData.getRightBet(), RIGHT_BET, new ContestUtils.ContestBetHanler() {
                                            @Override
                                            public void onBetSuccess(String betScore) {
                                                notifyDataSetChanged();
                                                EventBus.getDefault().post(new ContestListEvent());
                                            }
                                        });
                                break;
                        }
                    }
                }, R.id.btn_left_bet, R.id.btn_right_bet);
            }
        }
    }

    /**
     * Hides the label for an empty or non-positive stake such as "0", and shows "50" as a stake of
     * 50. A non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    private void setScore (TextView tv, String score) {
        if (TextUtils.isEmpty(score) || Integer.parseInt(score) <= 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText("已押注: " + score + "竞豆");
        }
    }

}
