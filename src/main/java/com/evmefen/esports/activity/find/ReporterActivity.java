/*
 * Shows a columnist's profile, identified by the aid intent extra, above a two-page pager of
 * ReporterFragment instances, and lets the user subscribe or unsubscribe. Each page change lands
 * in onPageSelected, which repaints the two tab headers so that the one for the shown page is
 * highlighted. The profile request sets isSubscribe. changeConcern reads it to pick the endpoint
 * and flips it only after the server confirms, so the button drawable and the flag stay in step.
 */
package com.evmefen.esports.activity.find;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseFragmentActivity;
import com.evmefen.esports.adapter.CommonFragmentPagerAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.reporter.ReporterInfoData;
import com.evmefen.esports.fragment.ReporterFragment;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReporterActivity extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_tab)
    TextView tvTab;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.vp_reporter)
    ViewPager vpReporter;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.btn_concern)
    Button btnConcern;
    @BindView(R.id.rl_article)
    RelativeLayout rlArticle;
    @BindView(R.id.tv_article)
    TextView tvArticle;
    @BindView(R.id.line_article)
    View lineArticle;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.line_comment)
    View lineComment;
    @BindView(R.id.pb)
    ProgressBar pb;

    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Passed to ReporterFragment to tell the two pages apart: pager index 0 gets ARTICLE and index
     * 1 gets COMMENT.
     */
    private static final int ARTICLE = 0x01;
    private static final int COMMENT = 0x02;
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    /**
     * Set from is_subscribe == 1 by parseReporterInfo and flipped by changeConcern only after a
     * status 1 reply.
     */
    boolean isSubscribe;
    /**
     * Columnist id from the launching intent, sent with every request here. onCreate reads it
     * before initViewPager so both fragments receive it.
     */
    String aid;


    @Override
    protected int getContentView() {
        return R.layout.acitivity_reporter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aid = getIntent().getStringExtra("aid");
        initViewPager();
        setListener();
        getReporterInfo();
    }

    /**
     * On the first call, when no adapter exists, it builds both pages and the adapter and opens
     * page 0. A later call clears fragmentList and only notifies the existing adapter.
     */
    private void initViewPager() {
        fragmentList.clear();
        if (commonFragmentPagerAdapter == null) {
            fragmentList.add(new ReporterFragment(this, ARTICLE, aid));
            fragmentList.add(new ReporterFragment(this, COMMENT, aid));
            commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            vpReporter.setAdapter(commonFragmentPagerAdapter);
            vpReporter.setCurrentItem(0);
        } else {
            commonFragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        btnConcern.setOnClickListener(this);
        // Only onPageSelected acts: page 0 highlights the article tab and page 1 the comment tab.
        vpReporter.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        setLeftNavView(true);
                        break;
                    case 1:
                        setLeftNavView(false);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * true highlights the article tab with a shaded background, accent text and a visible
     * underline, and resets the comment tab to a transparent background and plain text. false does
     * the reverse, so one tab looks selected at a time.
     */
    private void setLeftNavView(boolean show) {
        rlArticle.setBackgroundColor(show ? Color.parseColor("#f5f5f5") : Color.TRANSPARENT);
        tvArticle.setTextColor(show ? Color.parseColor("#f54e56") : Color.parseColor("#666666"));
        lineArticle.setBackgroundColor(show ? Color.parseColor("#f54e56") : Color.TRANSPARENT);

        rlComment.setBackgroundColor(show ? Color.TRANSPARENT : Color.parseColor("#f5f5f5"));
        tvComment.setTextColor(show ? Color.parseColor("#666666") : Color.parseColor("#f54e56"));
        lineComment.setBackgroundColor(show ? Color.TRANSPARENT : Color.parseColor("#f54e56"));
    }


    /**
     * Sends the user id and aid. A network failure hides only the small progress bar pb and shows
     * a toast; rlProgress is hidden only by a valid reply.
     */
    private void getReporterInfo() {
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        params.put("aid", aid);

        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=Article&a=getColumnistInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parseReporterInfo(content);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                pb.setVisibility(View.GONE);
                ToastShow.show(R.string.toast_network_error);
            }
        });
    }

    private void parseReporterInfo(String content) {
        try {
            ReporterInfoData infoData = GsonUtil.json2Bean(content, ReporterInfoData.class);
            // Fields are read only when all three checks pass. In every other case, including an
            // exception while parsing or binding, pb is hidden and a data error toast is shown.
            if (infoData != null && infoData.getStatus() == 1 && infoData.getData() != null) {
                rlProgress.setVisibility(View.GONE);
                ReporterInfoData.ReporterInfo info = infoData.getData();
                isSubscribe = info.getIs_subscribe() == 1;
                ImageManager.displayCircleImg(ivAvatar, info.getPortrait(), R.drawable.default_avatar);
                setTextNotEmpty(tvName, info.getUser_name());
                setTextNotEmpty(tvPosition, info.getDescription());
                setTextNotEmpty(tvTab, info.getTab());
                // Set directly, unlike the three fields above, so an empty summary replaces
                // whatever text the view had.
                tvSum.setText(info.getSummary());
                // While subscribed, the button shows the unsubscribe drawable, which matches what
                // changeConcern will do on the next tap.
                if (info.getIs_subscribe() == 1) {  // 订阅了
                    btnConcern.setBackgroundResource(R.drawable.unsubscribe_reporter);
                } else {
                    btnConcern.setBackgroundResource(R.drawable.subscribe_reporter);
                }
            } else {
                pb.setVisibility(View.GONE);
                ToastShow.show(R.string.data_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pb.setVisibility(View.GONE);
            ToastShow.show(R.string.data_error);
        }
    }

    /**
     * Leaves the view's existing text in place when the server value is null or empty.
     */
    private void setTextNotEmpty(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    /**
     * The two tab headers move the pager, and the visible change then reaches onPageSelected,
     * which repaints the tabs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_concern:
                changeConcern();
                break;
            case R.id.rl_article:
                vpReporter.setCurrentItem(0);
                break;
            case R.id.rl_comment:
                vpReporter.setCurrentItem(1);
                break;
        }
    }

    /**
     * Picks the unsubscribe endpoint while subscribed and the subscribe endpoint otherwise. This
     * request sends ESportApp.sid rather than the user id that getReporterInfo sends.
     */
    private void changeConcern() {
        String url;
        if (isSubscribe) {
            url = "https://mobile.esports.example/v2/index.php?m=MyExports&a=unsubscribeColumnist";
        } else {
            url = "https://mobile.esports.example/v2/index.php?m=MyExports&a=subscribeColumnist";
        }
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("aid", aid);
        AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Only a status 1 reply swaps the drawable and flips the flag. For example,
                    // while subscribed, a confirmed unsubscribe shows the subscribe drawable and
                    // sets isSubscribe to false. Any other reply leaves both unchanged, so the
                    // next tap repeats the same action.
                    if (object.optInt("status") == 1) {
                        if (isSubscribe) {
                            btnConcern.setBackgroundResource(R.drawable.subscribe_reporter);
                        } else {
                            btnConcern.setBackgroundResource(R.drawable.unsubscribe_reporter);
                        }
                        isSubscribe = isSubscribe ? false : true;
                    } else {
                        ToastShow.show(getString(R.string.concern_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                ToastShow.show(getString(R.string.concern_failed));
            }
        });
    }
}
