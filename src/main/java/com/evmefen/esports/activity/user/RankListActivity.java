/*
 * Shows three leaderboards and the signed-in user's own standing. onCreate gathers the row views
 * into index arrays, then starts up to three asynchronous POSTs. getData fills one RankInfo list
 * per board. getJd fetches a score. getInfo runs only when logged in and fetches profile fields
 * and board flags. Each response handler writes activity fields and then pushes them to views:
 * getData's onFinish renders the list chosen by tab_type, while the tab click handlers change
 * tab_type, restyle the tab strip and badges, and re-render from the cached lists without a new
 * request.
 */
package com.evmefen.esports.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the click handlers and the network callbacks, which all work on
 * this one instance.
 */
public class RankListActivity  extends BaseActivity {

    /**
     * Cached rows per board, filled by getData and read by upDateView: tab_type 1 uses info_xl, 2
     * uses info_ds and 3 uses info_cf. The lists are only appended to, and getData is called only
     * from onCreate, so each holds the rows of a single response.
     */
    ArrayList<RankInfo> info_xl = new ArrayList<RankListActivity.RankInfo>();
    ArrayList<RankInfo> info_ds = new ArrayList<RankListActivity.RankInfo>();
    ArrayList<RankInfo> info_cf = new ArrayList<RankListActivity.RankInfo>();

    /**
     * Selected board, 1 to 3 as matched in upDateView. It starts at 1, the same value tab_xlClick
     * sets, so the first render after getData shows info_xl.
     */
    private int tab_type = 1;

    /**
     * Assigned in getData to any entry whose avatar string is empty.
     */
    String defaultAvatar = "http://img.rankapp.example/client/avatar_default.png";

    /**
     * Names the layout resource used for this screen.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_rank1;
    }

    @BindView(R.id.text_jd_2)
    TextView text_jd_2;
    @BindView(R.id.text_xl_2)
    TextView text_xl_2;
    @BindView(R.id.text_hy_2)
    TextView text_hy_2;

    @BindView(R.id.btn_back) RelativeLayout jifen_back;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.head_icon)
    CircleImageView head_icon;
    @BindView(R.id.head_lv)
    TextView head_lv;
    @BindView(R.id.rank_tab)
    RelativeLayout rank_tab;

    @BindView(R.id.tab_xl)
    RelativeLayout tab_xl;
    @BindView(R.id.tab_ds)
    RelativeLayout tab_ds;
    @BindView(R.id.tab_cf)
    RelativeLayout tab_cf;
    @BindView(R.id.tab_xl_t)
    TextView tab_xl_t;
    @BindView(R.id.tab_ds_t)
    TextView tab_ds_t;
    @BindView(R.id.tab_cf_t)
    TextView tab_cf_t;


    @BindView(R.id.text_rank_isin)
    TextView text_rank_isin;
    @BindView(R.id.text_rank_ds)
    TextView text_rank_ds;
    @BindView(R.id.text_rank_cf)
    TextView text_rank_cf;

    @BindView(R.id.no1_xl2) TextView tv_no1;
    @BindView(R.id.no2_xl2) TextView tv_no2;
    @BindView(R.id.no3_xl2) TextView tv_no3;
    @BindView(R.id.no4_xl2) TextView tv_no4;
    @BindView(R.id.no5_xl2) TextView tv_no5;
    @BindView(R.id.no6_xl2) TextView tv_no6;
    @BindView(R.id.no7_xl2) TextView tv_no7;
    @BindView(R.id.no8_xl2) TextView tv_no8;
    @BindView(R.id.no9_xl2) TextView tv_no9;

    /**
     * Row views indexed by rank position and filled in initView. names, nums and heads hold nine
     * rows, while levels holds only three, so a level is shown only for the top three entries.
     */
    TextView []names = new TextView[9];
    TextView []levels = new TextView[3];
    TextView []nums = new TextView[9];
    CircleImageView []heads = new CircleImageView[9];

    @BindView(R.id.no1_bz) ImageView no1_bz;
    @BindView(R.id.no2_bz) ImageView no2_bz;
    @BindView(R.id.no3_bz) ImageView no3_bz;
    @BindView(R.id.no4_bz) ImageView no4_bz;
    @BindView(R.id.no5_bz) ImageView no5_bz;
    @BindView(R.id.no6_bz) ImageView no6_bz;
    @BindView(R.id.no7_bz) ImageView no7_bz;
    @BindView(R.id.no8_bz) ImageView no8_bz;
    @BindView(R.id.no9_bz) ImageView no9_bz;

    @BindView(R.id.name_no1) TextView name_no1;
    @BindView(R.id.name_no2) TextView name_no2;
    @BindView(R.id.name_no3) TextView name_no3;
    @BindView(R.id.name_no4) TextView name_no4;
    @BindView(R.id.name_no5) TextView name_no5;
    @BindView(R.id.name_no6) TextView name_no6;
    @BindView(R.id.name_no7) TextView name_no7;
    @BindView(R.id.name_no8) TextView name_no8;
    @BindView(R.id.name_no9) TextView name_no9;

    @BindView(R.id.head_icon_no1) CircleImageView head_icon_no1;
    @BindView(R.id.head_icon_no2) CircleImageView head_icon_no2;
    @BindView(R.id.head_icon_no3) CircleImageView head_icon_no3;
    @BindView(R.id.head_icon_no4) CircleImageView head_icon_no4;
    @BindView(R.id.head_icon_no5) CircleImageView head_icon_no5;
    @BindView(R.id.head_icon_no6) CircleImageView head_icon_no6;
    @BindView(R.id.head_icon_no7) CircleImageView head_icon_no7;
    @BindView(R.id.head_icon_no8) CircleImageView head_icon_no8;
    @BindView(R.id.head_icon_no9) CircleImageView head_icon_no9;

    @BindView(R.id.head_lv_no1) TextView head_lv_no1;
    @BindView(R.id.head_lv_no2) TextView head_lv_no2;
    @BindView(R.id.head_lv_no3) TextView head_lv_no3;

    @BindView(R.id.no1_xl) TextView no1_xl;
    @BindView(R.id.no2_xl) TextView no2_xl;
    @BindView(R.id.no3_xl) TextView no3_xl;
    @BindView(R.id.no4_xl) TextView no4_xl;
    @BindView(R.id.no5_xl) TextView no5_xl;
    @BindView(R.id.no6_xl) TextView no6_xl;
    @BindView(R.id.no7_xl) TextView no7_xl;
    @BindView(R.id.no8_xl) TextView no8_xl;
    @BindView(R.id.no9_xl) TextView no9_xl;

    /**
     * Label last chosen by a tab handler and passed to changeContent for rows two to nine.
     */
    String content;

    @BindView(R.id.rl_progress) RelativeLayout rl_progress;

    /**
     * Profile values parsed by getInfo and written to views by upDateInfo. They stay null until a
     * successful response.
     */
    private String mName;
    private String mAvatar;
    private String xl;
    private String hy;
    private String jd;

    /**
     * Board membership flags from getInfo, compared against "0" and "1" in upDateInfo.
     */
    private String is_xl;
    private String is_ds;
    private String is_cf;

    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

        // initView must run before any render, because updateRank reaches the row views only
        // through the arrays it fills. The three requests that follow complete asynchronously,
        // after this method has returned.
        initView();
        getData();
        getJd();
        // getJd is issued above, before this fallback, so it posts whatever user_id held at that
        // moment. getInfo runs only for a logged-in user, and when the cached id is empty it first
        // restores it from the "UID" preference, using an empty string if that preference is
        // absent.
        if (ESportApp.login) {
            if (TextUtils.isEmpty(ESportApp.user_id)){
                ESportApp.user_id = ESportApp.sp.getString("UID", "");
            }
            getInfo();
        }
    }

    /**
     * Gathers the bound row views into arrays so updateRank can fill them by index.
     */
    private void initView() {
        names[0] = name_no1;
        names[1] = name_no2;
        names[2] = name_no3;
        names[3] = name_no4;
        names[4] = name_no5;
        names[5] = name_no6;
        names[6] = name_no7;
        names[7] = name_no8;
        names[8] = name_no9;

        levels[0] = head_lv_no1;
        levels[1] = head_lv_no2;
        levels[2] = head_lv_no3;

        nums [0] = no1_xl;
        nums [1] = no2_xl;
        nums [2] = no3_xl;
        nums [3] = no4_xl;
        nums [4] = no5_xl;
        nums [5] = no6_xl;
        nums [6] = no7_xl;
        nums [7] = no8_xl;
        nums [8] = no9_xl;

        heads[0] = head_icon_no1;
        heads[1] = head_icon_no2;
        heads[2] = head_icon_no3;
        heads[3] = head_icon_no4;
        heads[4] = head_icon_no5;
        heads[5] = head_icon_no6;
        heads[6] = head_icon_no7;
        heads[7] = head_icon_no8;
        heads[8] = head_icon_no9;

    }

    @OnClick(R.id.btn_back)
    public void jifen_backClick(View v) {
        finish();
    }

    // 血量页
    @OnClick(R.id.tab_xl)
    public void tab_xlClick(View v) {
        // tab_type and content are set before upDateView and changeContent, so the rows are
        // refilled from info_xl and labeled for this board. If getData has not finished,
        // updateRank finds the list empty and leaves the rows as they were.
        content = "血     量";
        tab_type = 1;
        upDateView(tab_type);

        // Restyles the tab strip with the left background, makes this tab's text white and the
        // others grey (0xFF999999 ARGB), gives rows one to three distinct badges and rows four to
        // nine a shared one.
        rank_tab.setBackgroundResource(R.drawable.tab_left);
        tab_xl_t.setTextColor(Color.WHITE);
        tab_ds_t.setTextColor(0xFF999999);
        tab_cf_t.setTextColor(0xFF999999);

        no1_bz.setImageResource(R.drawable.xl_no1);
        no2_bz.setImageResource(R.drawable.xl_no2);
        no3_bz.setImageResource(R.drawable.xl_no3);
        no4_bz.setImageResource(R.drawable.xl_o);
        no5_bz.setImageResource(R.drawable.xl_o);
        no6_bz.setImageResource(R.drawable.xl_o);
        no7_bz.setImageResource(R.drawable.xl_o);
        no8_bz.setImageResource(R.drawable.xl_o);
        no9_bz.setImageResource(R.drawable.xl_o);

        // Row one gets its own title here. Rows two to nine get content through changeContent
        // below.
        tv_no1.setText("第一采血车");

        changeContent(content);
    }

    // 打赏页
    @OnClick(R.id.tab_ds)
    public void tab_dsClick(View v) {
        // Same steps as tab_xlClick, but with tab_type 2, the middle background and the ds badges.
        // Each tap also writes a fixed tag through Log.e.
        Log.e("mid", "mid");
        content = "打     赏";
        tab_type = 2;
        upDateView(tab_type);

        rank_tab.setBackgroundResource(R.drawable.tab_mid);
        tab_xl_t.setTextColor(0xFF999999);
        tab_ds_t.setTextColor(Color.WHITE);
        tab_cf_t.setTextColor(0xFF999999);

        no1_bz.setImageResource(R.drawable.ds_no1);
        no2_bz.setImageResource(R.drawable.ds_no2);
        no3_bz.setImageResource(R.drawable.ds_no3);
        no4_bz.setImageResource(R.drawable.ds_o);
        no5_bz.setImageResource(R.drawable.ds_o);
        no6_bz.setImageResource(R.drawable.ds_o);
        no7_bz.setImageResource(R.drawable.ds_o);
        no8_bz.setImageResource(R.drawable.ds_o);
        no9_bz.setImageResource(R.drawable.ds_o);

        tv_no1.setText("第一金主");

        changeContent(content);
    }

    // 财富页
    @OnClick(R.id.tab_cf)
    public void tab_cfClick(View v) {
        // Same steps as the other tab handlers, but with tab_type 3, the right background and the
        // cf badges.
        Log.e("right", "right");
        content = "财     富";
        tab_type = 3;
        upDateView(tab_type);

        rank_tab.setBackgroundResource(R.drawable.tab_right);
        tab_xl_t.setTextColor(0xFF999999);
        tab_ds_t.setTextColor(0xFF999999);
        tab_cf_t.setTextColor(Color.WHITE);

        no1_bz.setImageResource(R.drawable.cf_no1);
        no2_bz.setImageResource(R.drawable.cf_no2);
        no3_bz.setImageResource(R.drawable.cf_no3);
        no4_bz.setImageResource(R.drawable.cf_o);
        no5_bz.setImageResource(R.drawable.cf_o);
        no6_bz.setImageResource(R.drawable.cf_o);
        no7_bz.setImageResource(R.drawable.cf_o);
        no8_bz.setImageResource(R.drawable.cf_o);
        no9_bz.setImageResource(R.drawable.cf_o);

        tv_no1.setText("第一银行家");

        changeContent(content);
    }

    /**
     * Writes one label to rows two to nine. Row one's text is set separately by each tab handler.
     */
    private void changeContent(String content) {
        tv_no2.setText(content);
        tv_no3.setText(content);
        tv_no4.setText(content);
        tv_no5.setText(content);
        tv_no6.setText(content);
        tv_no7.setText(content);
        tv_no8.setText(content);
        tv_no9.setText(content);
    }

    /**
     * One leaderboard row as parsed in getData: avatar URL (default substituted when empty),
     * nickname, level and the entry's "total" value, all kept as strings.
     */
    public class RankInfo{
        String icon;
        String name;
        String lv;
        String num;
    }

    /**
     * Called from getJd's onFinish whether or not the request succeeded. If no score was parsed,
     * jd keeps its earlier value, which is null on first load.
     */
    public void upDateJD() {
        text_jd_2.setText(jd);
    }

    /**
     * Called from getInfo only after every field has been parsed. Avatar loading is skipped when
     * the URL is empty, so the view keeps whatever image it already has.
     */
    public void upDateInfo() {

        if (!TextUtils.isEmpty(mAvatar)) ImageManager.display(head_icon, mAvatar);

        text_xl_2.setText(xl);
        text_hy_2.setText(hy);
        head_lv.setText(level);
        name.setText(mName);

        // is_xl is compared as a string. "0" shows the not-listed text and any other value shows
        // the board label.
        if (is_xl.equals("0"))
            text_rank_isin.setText("未上榜");
        else
            text_rank_isin.setText("血量榜");


        // Two flags share two views. With one board, its label goes in text_rank_ds and
        // text_rank_cf is hidden. With both boards, each view gets its own label. With neither,
        // text_rank_ds shows the not-listed text. A flag other than "0" or "1" matches no branch
        // and leaves both views as they were.
        if (is_ds.equals("0") && is_cf.equals("0")){
            text_rank_ds.setText("未上榜");
            text_rank_cf.setVisibility(View.GONE);
        } else if (is_ds.equals("1") && is_cf.equals("0")){
            text_rank_ds.setText("打赏榜");
            text_rank_cf.setVisibility(View.GONE);
        } else if (is_ds.equals("0") && is_cf.equals("1")){
            text_rank_ds.setText("财富榜");
            text_rank_cf.setVisibility(View.GONE);
        } else if (is_ds.equals("1") && is_cf.equals("1")){
            text_rank_ds.setText("打赏榜");
            text_rank_cf.setText("财富榜");
            text_rank_cf.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps tab_type to its cached list. Any other value renders nothing.
     */
    public void upDateView(int tabType) {
        switch (tabType) {
        case 1:
            updateRank(info_xl);
            break;
        case 2:
            updateRank(info_ds);
            break;
        case 3:
            updateRank(info_cf);
            break;

        default:
            break;
        }
    }

    /**
     * Row i of the view arrays takes entry i of the list. A null or empty list changes nothing, so
     * the rows keep their earlier contents. With more than three entries, the top three levels are
     * written. Otherwise one level is written per entry: for example, two entries fill rows one
     * and two and level views one and two, leaving the third level view untouched.
     */
    private void updateRank(ArrayList<RankInfo> info) {

        if (info == null || info.size() <= 0) {

        }else {
            for (int i = 0; i < info.size(); i++) {
                ImageManager.display(heads[i],info.get(i).icon);
                names[i].setText(info.get(i).name);
                nums[i].setText(info.get(i).num);
                if (info.size() > 3){
                    for (int j = 0; j < levels.length; j++) {
                        levels[j].setText("lv  " + info.get(j).lv);
                    }
                } else {
                    for (int j = 0; j < info.size(); j++) {
                        levels[j].setText("lv  " + info.get(j).lv);
                    }
                }
            }
        }
    }

    /**
     * Posts the user id to the score endpoint, and on status 1 stores the "score" field in jd. A
     * missing field throws JSONException, which is caught, so jd stays unchanged. onFinish runs
     * after success or failure and always calls upDateJD.
     */
    private void getJd() {
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post(
                "https://mobile.rankapp.example/v2/index.php?m=score&a=getUserScore",
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e("get Jd result", content);
                        try {
                            JSONObject object = new JSONObject(content);
                            // optInt gives 0 when status is missing or not numeric, so such a
                            // response is ignored.
                            int status = object.optInt("status");
                            if (status == 1) {
                                jd = object.getString("score");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        upDateJD();
                    }

                });
    }

    /**
     * Posts the user id to the profile endpoint, and on status 1 reads seven string fields from
     * "data" and then calls upDateInfo. getString throws at the first missing key, so a partial
     * payload leaves the earlier fields set, the later ones unset, and upDateInfo is never called.
     * Unlike getJd, the views update only on success.
     */
    private void getInfo() {
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post(
                "https://mobile.rankapp.example/v2/index.php?m=User&a=getUserForTopList",
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e("get Jd result", content);
                        try {
                            JSONObject object = new JSONObject(content);
                            int status = object.optInt("status");
                            if (status == 1) {

                                JSONObject data = object.getJSONObject("data");

                                xl = data.getString("blood_num");
                                hy = data.getString("activeness");

                                is_ds = data.getString("in_present_list");
                                is_cf = data.getString("in_rich_list");
                                is_xl = data.getString("in_blood_list");

                                mAvatar = data.getString("avatar");

                                level = data.getString("level");

                                mName = data.getString("nick_name");

                                upDateInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });

    }

    /**
     * Fetches all three boards in one request without parameters. The arrays map "score" to
     * info_cf, "present" to info_ds and "blood" to info_xl, and they are parsed in that order. A
     * JSONException, such as a missing key in any entry, stops parsing at that point: rows already
     * added stay, the remaining rows and boards are dropped, and the error is logged through
     * MyLog.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        AsyncHttpUtils.getIntance().post(
                "https://mobile.rankapp.example/v2/index.php?m=rank&a=rank",
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e("get rank result", content);
                        try {
                            JSONObject object = new JSONObject(content);
                            int status = object.optInt("status");
                            if (status == 1) {

                                JSONObject data = object.getJSONObject("data");

                                // getJSONArray throws rather than returning null when a key is
                                // missing, so all three arrays must be present or no board is
                                // filled.
                                JSONArray jsa_cf = data.getJSONArray("score");
                                JSONArray jsa_xl = data.getJSONArray("blood");
                                JSONArray jsa_ds = data.getJSONArray("present");

                                if (jsa_cf == null || jsa_cf.length() <= 0) {

                                } else {
                                    for (int i = 0; i < jsa_cf.length(); i++) {
                                        JSONObject cf_info = jsa_cf.getJSONObject(i);
                                        if (cf_info != null) {
                                            RankInfo r_cf = new RankInfo();
                                            // "total" is read from the outer entry first. cf_info
                                            // is then reassigned to the nested user_info object,
                                            // so the reads that follow come from that object.
                                            r_cf.num = cf_info.getString("total");
                                            cf_info = cf_info.getJSONObject("user_info");
                                            r_cf.icon = cf_info.getString("avatar");
                                            // An empty avatar falls back to defaultAvatar, so
                                            // every row has an image URL to load.
                                            if (TextUtils.isEmpty(r_cf.icon)){
                                                r_cf.icon = defaultAvatar;
                                            }
                                            r_cf.lv = cf_info.getString("level");
                                            r_cf.name = cf_info.getString("nick_name");

                                            info_cf.add(r_cf);
                                        }
                                    }
                                }

                                if (jsa_ds == null || jsa_ds.length() <= 0) {

                                } else {
                                    for (int i = 0; i < jsa_ds.length(); i++) {
                                        JSONObject ds_info = jsa_ds.getJSONObject(i);
                                        if (ds_info != null) {
                                            RankInfo r_ds = new RankInfo();
                                            // Same order as the score board: "total" from the
                                            // outer entry, then ds_info is replaced by its
                                            // user_info object.
                                            r_ds.num = ds_info.getString("total");
                                            ds_info = ds_info.getJSONObject("user_info");
                                            r_ds.icon = ds_info.getString("avatar");
                                            if (TextUtils.isEmpty(r_ds.icon)){
                                                r_ds.icon = defaultAvatar;
                                            }
                                            r_ds.lv = ds_info.getString("level");
                                            r_ds.name = ds_info.getString("nick_name");

                                            info_ds.add(r_ds);
                                        }
                                    }
                                }

                                if (jsa_xl == null || jsa_xl.length() <= 0) {

                                } else {
                                    for (int i = 0; i < jsa_xl.length(); i++) {
                                        JSONObject xl_info = jsa_xl.getJSONObject(i);
                                        if (xl_info != null) {
                                            RankInfo r_xl = new RankInfo();
                                            r_xl.num = xl_info.getString("total");
                                            // Same shape as the other two boards, but the nested
                                            // object is kept in a separate variable instead of
                                            // overwriting xl_info.
                                            JSONObject userInfo = xl_info.getJSONObject("user_info");
                                            r_xl.icon = userInfo.getString("avatar");
                                            if (TextUtils.isEmpty(r_xl.icon)){
                                                r_xl.icon = defaultAvatar;
                                            }
                                            r_xl.lv = userInfo.getString("level");
                                            r_xl.name = userInfo.getString("nick_name");

                                            info_xl.add(r_xl);
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyLog.e("newlog--> rank1 exception: ", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Hides the progress view on failure. onFinish hides it too, so it
                        // disappears whatever the outcome.
                        rl_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Rendering here rather than in onSuccess draws the selected tab after any
                        // outcome. tab_type is read at this point, so a tab tapped while the
                        // request was pending is the one shown. After a failure the lists are
                        // empty and updateRank leaves the rows unchanged.
                        rl_progress.setVisibility(View.GONE);

                        upDateView(tab_type);
                    }

                });
    }

    /**
     * Back key closes the activity directly through finish, without calling the superclass
     * handler.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
