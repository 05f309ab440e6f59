/*
 * Shows the current user's own comments as a paged list that can be pulled down to refresh, with
 * each row opening its article or game when tapped. getMyComment posts the user id, page and page
 * size, and the response handler either replaces cLists with page 1 or appends later pages before
 * rebuilding or notifying MyAdapter. The shared page counter is moved by the refresh and last-row
 * listeners and stepped back when a later page fails. MyAdapter picks an article or game layout
 * per row by the row's type, then uses the row's status to show either the plain comment section
 * or the reply section. The comment, article, game, user and reply fields are scratch holders that
 * the click handler and getView overwrite for each row they touch.
 */
package com.evmefen.esports.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.MyComment;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.ui.activity_new.SaishiDetail;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UserEncrypt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 */
public class ActivityMyComment extends BaseActivity {

    /**
     * List whose pull-down refresh and last-row callbacks drive all loading after the first
     * request.
     */
    PullToRefreshListView lv_mycomment;
    /**
     * Loading indicator; every response path hides it, whether it succeeds, fails or finishes.
     */
    ProgressBar pb;
    /**
     * Created on the first successful page-1 response and created again each time page 1 loads.
     */
    private MyAdapter adapter;
    private MyComment myComment;
    /**
     * Status of the row being bound. A value of 0 shows the plain section; 1 and 2 fill the reply
     * section from different fields of the row's "to" data.
     */
    int status;
    /**
     * One-based page number sent as "page". Refresh resets it to 1 and reaching the last row
     * raises it by one.
     */
    int page = 1;
    /**
     * Rows asked for per request, so page 3 covers rows 11 to 15 when the server pages by this
     * size.
     */
    int pageSize = 5;
    /**
     * Scratch holders written by the click handler and getView; each holds only the most recently
     * touched row's data.
     */
    MyComment.Comment comment;
    MyComment.Article article;
    MyComment.Game game;
    /**
     * Backing list for MyAdapter. It is replaced wholesale by a page-1 response and extended by
     * later pages.
     */
    List<MyComment.Comments> cLists;
    MyComment.ToComment toComment;
    MyComment.ToUser toUser;
    MyComment.ToComment myToComment;
    MyComment.ToUser myToUser;
    MyComment.User user;

    /**
     * Layout resource whose views onCreate then looks up by id.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_mycomment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after super.onCreate, once the content view exists.
        lv_mycomment = findViewById(R.id.lv_mycomment);
        pb = findViewById(R.id.pb);
        // Starts empty and non-null until the first page-1 response replaces it with the server's
        // list.
        cLists = new ArrayList<>();
        // Reports app start to the Umeng push SDK.
        PushAgent.getInstance(this).onAppStart();

        // First load; page is still 1 here, so the response builds the adapter.
        getMyComment();


        lv_mycomment.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last visible row asks for the next page. The counter moves forward
                // before the request; a failed request steps it back.
                page += 1;
                getMyComment();
            }
        });
        // Pull-down resets to page 1, so the response swaps in a fresh list and adapter instead of
        // appending.
        lv_mycomment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getMyComment();
            }
        });
        // Taps are routed by the row's type; the adapter's getItem is not used.
        lv_mycomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position also counts the pull-to-refresh header row, so the row at position 1 is
                // cLists index 0.
                if ("article".equals(cLists.get(position - 1).type)) {
                    article = cLists.get(position - 1).data.article;
                    if (article != null) {
                        Intent intent = new Intent(ActivityMyComment.this, ActivityNews.class);
                        intent.putExtra("id", article.id);
                        startActivity(intent);
                    }
                }
                // A type that is neither "article" nor "game" does nothing when tapped.
                if ("game".equals(cLists.get(position - 1).type)) {
                    game = cLists.get(position - 1).data.game;
                    if (game != null) {
                        Intent gameIntent = new Intent(ActivityMyComment.this, SaishiDetail.class);
                        // The game id is passed as a string, and the video, comment-count and live
                        // extras are fixed at "0".
                        gameIntent.putExtra("id", game.gid + "");
                        gameIntent.putExtra("have_video", "0");
                        gameIntent.putExtra("comment_num", "0");
                        gameIntent.putExtra("is_live", "0");
                        startActivity(gameIntent);
                    }
                }
            }
        });


    }

    /**
     * Only the back arrow id is handled; it acts like the system back press.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }

    }

    /**
     * Requests the current page for ESportApp.user_id and merges it into cLists according to page.
     * The result arrives asynchronously, so page may already have changed by the time a handler
     * runs.
     */
    public void getMyComment() {
        String url = "https://mobile.app-host.example/v2/index.php?m=MyComment&a=MyComment2";
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.optInt("status") == 1) {
                        // The parsed object is turned back into a string so Gson can map the whole
                        // body onto MyComment.
                        myComment = GsonUtil.json2Bean("" + obj, MyComment.class);
                        if (page == 1) {
                            // The adapter reads the cLists field, so replacing the list and then
                            // setting a new adapter shows page 1 alone, dropping any earlier
                            // pages.
                            cLists = myComment.data;
                            adapter = new MyAdapter();
                            lv_mycomment.setAdapter(adapter);
                        } else {
                            // Later pages append. For example, page 2 with 5 rows after a 5-row
                            // page 1 gives 10 rows.
                            cLists.addAll(myComment.data);
                            // The adapter can still be null here if no page-1 response has
                            // succeeded yet, so one is created on this later page.
                            if (adapter == null) {
                                adapter = new MyAdapter();
                                lv_mycomment.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Status 0 means no rows came back. On page 1 the message says there is no
                    // data; on a later page it says everything has been loaded.
                    if (obj.optInt("status") == 0) {
                        if (page == 1) {
                            ToastShow.show("暂无数据！");
                        } else {
                            ToastShow.show("已加载完毕！");
                        }
                    }
                    // Every status value, including 1 and 0, is also handed to
                    // UserEncrypt.getNetError.
                    UserEncrypt.getNetError(obj.optInt("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // On page 1 a failure shows the no-data message. On later pages, page is stepped
                // back so the next scroll repeats the same number.
                if (page == 1) {
                    ToastShow.show("暂无数据!");
                } else {
                    // The failed page is asked for again when the last row shows next time.
                    page--;
                }
                pb.setVisibility(View.GONE);
            }

            // Runs after success or failure and ends the refresh animation, so the pull header
            // goes back.
            @Override
            public void onFinish() {
                super.onFinish();
                pb.setVisibility(View.GONE);
                lv_mycomment.onRefreshComplete();
            }
        });
    }

    /**
     * Reads the outer cLists field directly, so getCount sees whichever list onSuccess last
     * stored.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cLists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; row data is read straight from cLists by both getView and the click
            // handler.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two layouts: item_mycomment for article rows and item_mycomment1 for every other type.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Any type other than "article", including "game" and a null type, maps to the game
         * layout.
         */
        @Override
        public int getItemViewType(int position) {
            return "article".equals(cLists.get(position).type) ? 0 : 1;
        }

        /**
         * Each call inflates a new row and a new holder, then fills it from cLists at position.
         */
        @SuppressLint("CutPasteId")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            switch (getItemViewType(position)) {
                case 0:
                    view = View.inflate(getApplicationContext(), R.layout.item_mycomment, null);
                    final ArticleViewHolder articleHolder = new ArticleViewHolder();
                    //对应item_xx中的值
                    articleHolder.tv_mycomment = view.findViewById(R.id.tv_mycomment);
                    articleHolder.tv_time = view.findViewById(R.id.tv_time);
                    articleHolder.tv_zan = view.findViewById(R.id.tv_zan);
                    articleHolder.tv_cai = view.findViewById(R.id.tv_cai);
                    articleHolder.tv_speak = view.findViewById(R.id.tv_speak);
                    articleHolder.tv_title = view.findViewById(R.id.tv_title);
                    articleHolder.tv_sum = view.findViewById(R.id.tv_sum);
                    articleHolder.iv_thumb = view.findViewById(R.id.iv_thumb);

                    articleHolder.tv_mycomment1 = view.findViewById(R.id.tv_mycomment1);
                    articleHolder.tv_time1 = view.findViewById(R.id.tv_time1);
                    articleHolder.tv_zan1 = view.findViewById(R.id.tv_zan1);
                    articleHolder.tv_cai1 = view.findViewById(R.id.tv_cai1);
                    articleHolder.tv_speak1 = view.findViewById(R.id.tv_speak1);
                    articleHolder.tv_title1 = view.findViewById(R.id.tv_title1);
                    articleHolder.tv_sum1 = view.findViewById(R.id.tv_sum1);
                    articleHolder.iv_thumb1 = view.findViewById(R.id.iv_thumb1);

                    articleHolder.tv_to = view.findViewById(R.id.tv_to);
                    articleHolder.tv_user = view.findViewById(R.id.tv_user);
                    articleHolder.tv_tocomment = view.findViewById(R.id.tv_tocomment);
                    articleHolder.iv_to = view.findViewById(R.id.iv_to);
                    articleHolder.ll_toart = view.findViewById(R.id.ll_toart);
                    articleHolder.ll_art = view.findViewById(R.id.ll_art);
                    articleHolder.tv_user1 = view.findViewById(R.id.tv_user1);
                    articleHolder.iv_user = view.findViewById(R.id.iv_user);

                    // Article rows read comment, article, status and user from the row's data
                    // object.
                    comment = cLists.get(position).data.comment;
                    article = cLists.get(position).data.article;
                    status = cLists.get(position).data.status;
                    user = cLists.get(position).data.user;
                    //显示的内容
                    articleHolder.tv_mycomment.setText(comment.content);
                    articleHolder.tv_time.setText(comment.ctime);
                    articleHolder.tv_zan.setText(comment.up);
                    articleHolder.tv_cai.setText(comment.down);

                    articleHolder.tv_title.setText(article.title);
                    articleHolder.tv_sum.setText(article.summary);
                    ImageManager.display(articleHolder.iv_thumb, article.thumb, R.drawable.default_news_item);
                    // The avatar is loaded only when the user exists and has a non-empty avatar;
                    // the nickname is set whenever the user exists.
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.avatar)) {
                            ImageManager.display(articleHolder.iv_user, user.avatar);
                        }
                        articleHolder.tv_user1.setText(user.nick_name);
                    }

                    // The reply section is filled only when the row has "to" data and a non-zero
                    // status. With "to" present and status 0, both sections keep the visibility
                    // set in the layout.
                    if (cLists.get(position).data.to != null) {
                        toUser = cLists.get(position).data.to.to_user;
                        toComment = cLists.get(position).data.to.to_comment;

                        if (status != 0) {
                            MyComment.To to = cLists.get(position).data.to;
                            // Status 1: another user's comment is shown with that user's name and
                            // avatar, the label "我" marks the current user as the one replying,
                            // and the user's own comment goes underneath.
                            if (status == 1) {
                                toUser = to.to_user;
                                toComment = to.to_comment;

                                articleHolder.tv_time1.setText(toComment.ctime);
                                articleHolder.tv_zan1.setText(toComment.up);
                                articleHolder.tv_cai1.setText(toComment.down);
                                articleHolder.tv_tocomment.setText(toComment.content);
                                articleHolder.tv_to.setText(toUser.nick_name);
                                articleHolder.tv_user.setText("我");
                                if (!TextUtils.isEmpty(toUser.avatar)) {
                                    ImageManager.display(articleHolder.iv_to, toUser.avatar, R.drawable.default_avatar);
                                }
                                articleHolder.tv_mycomment1.setText(comment.content);

                            }
                            // Status 2: the roles swap. The user's own comment goes in the quoted
                            // slot marked "我", and the other user's reply and nickname fill the
                            // rest. The avatar comes from this row's user.
                            if (status == 2) {
                                myToUser = to.my_to_user;
                                myToComment = to.my_to_comment;

                                articleHolder.tv_time1.setText(myToComment.ctime);
                                articleHolder.tv_zan1.setText(myToComment.up);
                                articleHolder.tv_cai1.setText(myToComment.down);
                                articleHolder.tv_tocomment.setText(comment.content);
                                articleHolder.tv_to.setText("我");
                                articleHolder.tv_user.setText(myToUser.nick_name);
                                if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                    ImageManager.display(articleHolder.iv_to, user.avatar, R.drawable.default_avatar);
                                }
                                articleHolder.tv_mycomment1.setText(myToComment.content);
                            }

                            // The article title, summary and thumbnail are repeated inside the
                            // reply section. The thumbnail is loaded only when its URL is
                            // non-empty.
                            articleHolder.tv_title1.setText(article.title);
                            articleHolder.tv_sum1.setText(article.summary);
                            if (!TextUtils.isEmpty(article.thumb)) {
                                ImageManager.display(articleHolder.iv_thumb1, article.thumb, R.drawable.default_news_item);
                            }
                            // Shows the reply section and hides the plain article section.
                            articleHolder.ll_toart.setVisibility(View.VISIBLE);
                            articleHolder.ll_art.setVisibility(View.GONE);
                        }
                    } else {
                        articleHolder.ll_toart.setVisibility(View.GONE);
                        articleHolder.ll_art.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    view = View.inflate(getApplicationContext(), R.layout.item_mycomment1, null);
                    final GameViewHolder gameHolder = new GameViewHolder();
                    //对应item_xx中的值
                    gameHolder.tv_mycomment = view.findViewById(R.id.tv_mycomment);
                    gameHolder.tv_time = view.findViewById(R.id.tv_time);
                    gameHolder.tv_zan = view.findViewById(R.id.tv_zan);
                    gameHolder.tv_cai = view.findViewById(R.id.tv_cai);
                    gameHolder.tv_speak = view.findViewById(R.id.tv_speak);
                    gameHolder.tv_g1 = view.findViewById(R.id.tv_g1);
                    gameHolder.tv_g2 = view.findViewById(R.id.tv_g2);
                    gameHolder.tv_sum = view.findViewById(R.id.tv_sum);
                    gameHolder.iv_thumb = view.findViewById(R.id.iv_thumb);
                    gameHolder.iv_g1 = view.findViewById(R.id.iv_g1);
                    gameHolder.iv_g2 = view.findViewById(R.id.iv_g2);

                    gameHolder.tv_mycomment1 = view.findViewById(R.id.tv_mycomment1);
                    gameHolder.tv_time1 = view.findViewById(R.id.tv_time1);
                    gameHolder.tv_zan1 = view.findViewById(R.id.tv_zan1);
                    gameHolder.tv_cai1 = view.findViewById(R.id.tv_cai1);
                    gameHolder.tv_speak1 = view.findViewById(R.id.tv_speak1);
                    gameHolder.tv_g11 = view.findViewById(R.id.tv_g11);
                    gameHolder.tv_g21 = view.findViewById(R.id.tv_g21);
                    gameHolder.tv_sum1 = view.findViewById(R.id.tv_sum1);
                    gameHolder.iv_thumb1 = view.findViewById(R.id.iv_thumb1);
                    gameHolder.iv_g11 = view.findViewById(R.id.iv_g11);
                    gameHolder.iv_g21 = view.findViewById(R.id.iv_g21);

                    gameHolder.tv_to = view.findViewById(R.id.tv_to);
                    gameHolder.tv_user = view.findViewById(R.id.tv_user);
                    gameHolder.tv_tocomment = view.findViewById(R.id.tv_tocomment);
                    gameHolder.iv_to = view.findViewById(R.id.iv_to);

                    gameHolder.ll_togame = view.findViewById(R.id.ll_togame);
                    gameHolder.ll_game = view.findViewById(R.id.ll_game);
                    gameHolder.tv_user1 = view.findViewById(R.id.tv_user1);
                    gameHolder.iv_user = view.findViewById(R.id.iv_user);

                    // Game rows need both comment and game. If either is missing, the inflated
                    // layout is returned with no text filled in.
                    comment = cLists.get(position).data.comment;
                    game = cLists.get(position).data.game;
                    user = cLists.get(position).data.user;
                    if (comment != null && game != null) {
                        //显示的内容
                        gameHolder.tv_mycomment.setText(comment.content);
                        gameHolder.tv_time.setText(comment.ctime);
                        gameHolder.tv_zan.setText(comment.up);
                        gameHolder.tv_cai.setText(comment.down);

                        // The league name goes in the summary slot, and each side's name and logo
                        // go into the matchup views.
                        gameHolder.tv_sum.setText(game.lname);
                        gameHolder.tv_g1.setText(game.vs1.name);
                        gameHolder.tv_g2.setText(game.vs2.name);
                        ImageManager.display(gameHolder.iv_thumb, game.thumb, R.drawable.default_news_item);
                        ImageManager.display(gameHolder.iv_g1, game.vs1.thumb);
                        ImageManager.display(gameHolder.iv_g2, game.vs2.thumb);

                        if (user != null) {
                            if (!TextUtils.isEmpty(user.avatar)) {
                                ImageManager.display(gameHolder.iv_user, user.avatar, R.drawable.default_avatar);
                            }
                            gameHolder.tv_user1.setText(user.nick_name);
                        }

                        // The status check here depends only on a non-zero status, not on whether
                        // "to" data is present.
                        status = cLists.get(position).data.status;
                        if (status != 0) {
                            MyComment.To to = cLists.get(position).data.to;
                            // Status 1 uses to_user and to_comment, with "我" as the replier. The
                            // time slot in this branch is filled later from the user's own
                            // comment.
                            if (status == 1) {
                                toUser = to.to_user;
                                toComment = to.to_comment;
                                gameHolder.tv_zan1.setText(toComment.up);
                                gameHolder.tv_cai1.setText(toComment.down);
                                gameHolder.tv_to.setText(toUser.nick_name);
                                gameHolder.tv_user.setText("我");
                                gameHolder.tv_tocomment.setText(toComment.content);
                                if (!TextUtils.isEmpty(toUser.avatar)) {
                                    ImageManager.display(gameHolder.iv_to, toUser.avatar, R.drawable.default_avatar);
                                }
                            }
                            // Status 2 uses my_to_user and my_to_comment, with "我" as the target.
                            if (status == 2) {
                                myToUser = to.my_to_user;
                                myToComment = to.my_to_comment;

                                gameHolder.tv_zan1.setText(myToComment.up);
                                gameHolder.tv_cai1.setText(myToComment.down);
                                gameHolder.tv_tocomment.setText(myToComment.content);
                                gameHolder.tv_to.setText("我");
                                gameHolder.tv_user.setText(myToUser.nick_name);

                                // For status 2 game rows, the avatar comes from the "openicon"
                                // shared preference instead of the row's user, and is skipped when
                                // empty.
                                String avatar = ESportApp.sp.getString("openicon", "");
                                if (!TextUtils.isEmpty(avatar)) {
                                    ImageManager.display(gameHolder.iv_to, avatar, R.drawable.default_avatar);
                                }
                            }

                            // Both reply cases show the user's own comment text and time, along
                            // with the full game summary, in the reply section.
                            gameHolder.tv_mycomment1.setText(comment.content);
                            gameHolder.tv_time1.setText(comment.ctime);
                            gameHolder.tv_sum1.setText(game.lname);
                            gameHolder.tv_g11.setText(game.vs1.name);
                            gameHolder.tv_g21.setText(game.vs2.name);
                            ImageManager.display(gameHolder.iv_thumb1, game.thumb, R.drawable.default_news_item);
                            ImageManager.display(gameHolder.iv_g11, game.vs1.thumb);
                            ImageManager.display(gameHolder.iv_g21, game.vs2.thumb);
                            // Shows the reply section and hides the plain game section. Status 0
                            // does the reverse.
                            gameHolder.ll_togame.setVisibility(View.VISIBLE);
                            gameHolder.ll_game.setVisibility(View.GONE);
                        } else {
                            gameHolder.ll_togame.setVisibility(View.GONE);
                            gameHolder.ll_game.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
            return view;
        }

        /**
         * Views for an article row. Fields ending in 1, plus tv_to, tv_user, tv_tocomment and
         * iv_to, are filled only when the reply section is shown.
         */
        class ArticleViewHolder {
            ImageView iv_to, iv_user, iv_thumb, iv_thumb1;
            TextView tv_zan1, tv_zan, tv_title1, tv_title, tv_mycomment, tv_mycomment1, tv_user1, tv_user, tv_to, tv_time, tv_sum1, tv_sum;
            TextView tv_time1, tv_speak1, tv_speak, tv_cai1, tv_cai, tv_tocomment;
            LinearLayout ll_toart, ll_art;
        }

        /**
         * Views for a game row. It follows the same split, with a 1 suffix marking the
         * reply-section copies of the matchup views.
         */
        class GameViewHolder {
            ImageView iv_to, iv_user, iv_thumb, iv_thumb1, iv_g1, iv_g2, iv_g11, iv_g21;
            TextView tv_zan1, tv_zan, tv_mycomment, tv_mycomment1, tv_user1, tv_user, tv_to, tv_time, tv_sum1, tv_sum;
            TextView tv_time1, tv_speak1, tv_speak, tv_cai1, tv_cai, tv_tocomment, tv_g1, tv_g2, tv_g11, tv_g21;
            LinearLayout ll_togame, ll_game;
        }
    }
}
