/*
 * Shows one special topic: a header with its title, summary, image and comment count, followed by
 * a paged list of its articles. onCreate reads the topic id from the "id" extra into code and
 * starts two independent requests, initSpecialInfo for the header and initSpecialList for the
 * articles. Paging state lives in page. Pull-to-refresh resets it to 1, which makes the list
 * request replace newsList, and reaching the last row increments it so the next page is appended.
 * The fetched info and share url feed the share button and the comment screen launched from
 * onClick.
 */
package com.evmefen.esports.activity.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.SpecialInfo;
import com.evmefen.esports.domain.news.SpecialNews;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.contest.CommonAdapter;
import com.evmefen.esports.view.contest.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 */
public class ActivitySpecial extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener {

    Context context;
    PullToRefreshListView lv;
    TextView tv_title, tv_content, tvCommentNum;
    ImageView iv_special;
    View header;

    /**
     * Created on the first successful list response and reused afterwards. It wraps newsList
     * itself, so later changes to that list only need notifyDataSetChanged.
     */
    SpecialNewAdapter adapter;
    String code;
    RelativeLayout rl_pb;
    /**
     * Page number sent by initSpecialList, counted from 1. A response for page 1 replaces the
     * current list rather than appending to it.
     */
    int page = 1;
    int pageSize = 10;

    /**
     * Raw comment count string from the topic info, formatted for display by setSpecialInfo.
     */
    String myNum = "0";
    private SpecialInfo info;
    List<SpecialNews.DataBean.ArticleListBean> newsList = new ArrayList<>();

    /**
     * Share link. It starts as the app-wide link and is replaced by the share_url of each
     * successful list response.
     */
    String url = ESportApp.ShareUrl;

    @Override
    protected int getContentView() {
        return R.layout.activity_special;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // The header is inflated on its own and added to the list view's inner ListView, so it
        // scrolls with the articles and shifts their positions.
        header = View.inflate(context, R.layout.item_special_head, null);

        tv_title = header.findViewById(R.id.tv_title);
        tv_content = header.findViewById(R.id.tv_content);
        iv_special = header.findViewById(R.id.iv_special);
        lv = findViewById(R.id.lv_special);

        rl_pb = findViewById(R.id.rl_progress);

        tvCommentNum = findViewById(R.id.tv_comment_num);
        lv.getRefreshableView().addHeaderView(header);

        // Topic id, sent as "id" by both requests.
        code = getIntent().getStringExtra("id");

        initSpecialInfo();
        initSpecialList();


        setListener();

    }

    private void setListener() {

        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 0 and 1 are treated as non-article rows, so position 2 maps to
                // newsList index 0; for example, position 5 opens newsList.get(3).
                if (newsList != null && newsList.size() > 0 && position > 1) {

                    SpecialNews.DataBean.ArticleListBean article = newsList.get(position - 2);
                    // The article is stored as read under its id before the list redraws, so
                    // convert shows its title in the grey read color.
                    SpUtils.putBoolean(context, article.getId(), true);

                    Intent intent = new Intent(context, ActivityNews.class);
                    intent.putExtra("id", article.getId());
                    startActivity(intent);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        });
        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                // Each time the last row becomes visible, the page number advances and the next
                // page is requested and appended.
                page++;
                initSpecialList();
            }
        });
    }

    private void initSpecialInfo() {
        RequestParams params = new RequestParams();
        params.put("id", code);

        AsyncHttpUtils.getIntance().post("https://mobile.esports-portal.example/v2/index.php?m=special&a=getSpecialById", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The progress overlay is hidden on success, on failure and again in onFinish.
                rl_pb.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only status 1 with a "data" object fills info. Any other status shows a data
                    // error toast, and a JSON error is only logged.
                    if (object.optInt("status") == 1) {
                        JSONObject obj = object.getJSONObject("data");
                        info = GsonUtil.json2Bean(obj.toString(), SpecialInfo.class);

                        if (info != null) {
                            setSpecialInfo();
                        }
                    } else {
                        ToastShow.show(getString(R.string.get_data_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastShow.show(R.string.get_data_error);
                rl_pb.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                rl_pb.setVisibility(View.GONE);
                lv.onRefreshComplete();
            }
        });
    }

    private void setSpecialInfo() {

        tv_title.setText(info.title);
        tv_content.setText(info.summary);
        if (!TextUtils.isEmpty(info.diagram)) {
            ImageManager.display(iv_special, info.diagram, R.drawable.default_special);
        }
        myNum = info.comment_num;

        // Counts above 9999 are shown in units of ten thousand with one decimal. For example,
        // 12345 becomes 1.2345 and is formatted "1.2". 20000 becomes 2.0, whose trailing zero
        // switches to "%.0f" and gives "2". Either result gets the 万 suffix, and smaller counts
        // are shown as given.
        if (!TextUtils.isEmpty(myNum)) {
            double num = Double.parseDouble(myNum);
            if (num > 9999) {
                num = num / 10000;
                String numStr = String.format("%.1f", num);
                // drop a zero decimal digit
                if ("0".equals(numStr.substring(numStr.length() - 1))) {
                    numStr = String.format("%.0f", num);
                }
                tvCommentNum.setText(numStr + "万");
            } else {
                tvCommentNum.setText(myNum);
            }
        }
    }

    /**
     * Requests one page of the topic's articles, pageSize rows at a time.
     */
    private void initSpecialList() {
        RequestParams params = new RequestParams();
        params.put("id", code);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");

        AsyncHttpUtils.getIntance().post("https://mobile.esports-portal.example/v2/index.php?m=special&a=getArticleBySpecial", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("special list: ", result);
                try {
                    SpecialNews news = GsonUtil.json2Bean(result, SpecialNews.class);
                    if (news != null && news.getStatus() == 1) {
                        // Page 1 replaces the list and later pages append to it. The share url is
                        // updated from every successful response.
                        if (page == 1) {
                            newsList.clear();
                        }
                        url = news.getData().getShare_url();
                        newsList.addAll(news.getData().getArticle_list());

                        if (adapter == null) {
                            adapter = new SpecialNewAdapter(ActivitySpecial.this, R.layout.item_zixun_huabian,
                                    newsList);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh animation whether the request succeeded or not.
                lv.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                // Placeholder title, text and icon are used while the topic info is not loaded.
                // Once info exists, its title, summary and diagram replace them.
                String title = "资讯分享";
                String content = "资讯分享";
                String imgUrl = ESportApp.AppIconUrl;

                // When isWechatValid fails, a toast is shown and the share call below still runs.
                if (!CommonUtils.isWechatValid()) {
                    ToastShow.show(R.string.no_wechat_client_share);
                }
                if (info != null) {
                    title = info.title;
                    content = info.summary;
                    imgUrl = info.diagram;
                }
                CommonUtils.share(this, url, imgUrl, title, content);

                break;
            case R.id.ll_comment_layout:
                // Opens the comment screen with web_type "zhuanti" and the topic's id, or "0" when
                // info has not loaded. ActivityComments then builds a bind_id such as "zhuanti0".
                Intent intent = new Intent(this, ActivityComments.class);
                intent.putExtra("web_type", "zhuanti");
                if (info != null) {
                    intent.putExtra("id", info.id);
                } else {
                    intent.putExtra("id", "0");
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds article rows that use the item_zixun_huabian layout; a row with any other layout id is
     * left unchanged.
     */
    class SpecialNewAdapter extends CommonAdapter<SpecialNews.DataBean.ArticleListBean> {

        public SpecialNewAdapter(Context context, int layoutId,
                                 List<SpecialNews.DataBean.ArticleListBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, SpecialNews.DataBean.ArticleListBean entity, int position) {

            switch (holder.getLayoutId()) {
                case R.layout.item_zixun_huabian:
                    View v = holder.getView(R.id.item_zixun_huabian);
                    RelativeLayout ll_zx = holder.getView(R.id.ll_zx);
                    RelativeLayout ll_tj = holder.getView(R.id.ll_tj);

                    TextView tv_time = holder.getView(R.id.tv_news_time);

                    // The row view carries its article and its image view as tags keyed by
                    // resource ids.
                    v.setTag(R.layout.item_zixun_huabian, entity);
                    v.setTag(R.id.img, holder.getView(R.id.img));
                    displayImg(holder.getView(R.id.img), entity.getThumb());
                    // Only the ll_zx part of the row layout is shown for these rows; ll_tj is
                    // hidden.
                    ll_zx.setVisibility(View.VISIBLE);
                    ll_tj.setVisibility(View.GONE);
                    holder.setText(R.id.title, entity.getTitle());
                    final String tidText = entity.getTid();
                    final String movieText = entity.getIs_movie();


                    AppUtils.setPubTime(ActivitySpecial.this.context, tv_time, entity.getCtime());

                    // Tid values from 1 to 11 show the flag Constant.flags[tid - 1], e.g. "3"
                    // shows flags[2]. Values above 11 become -1 and, like 0 or negative values,
                    // hide the flag while keeping its space. An empty tid leaves the view as the
                    // recycled row had it.
                    if (!TextUtils.isEmpty(tidText)) {
                        int tid = Integer.parseInt(tidText) > 11 ? -1 : Integer.parseInt(tidText);
                        if (tid > 0) {
                            holder.getView(R.id.tid).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.tid, Constant.flags[tid - 1]);
                        } else {
                            holder.getView(R.id.tid).setVisibility(View.INVISIBLE);
                        }
                    }

                    // An is_movie of 1 shows the movie marker and 0 removes it. Other values and
                    // an empty string leave the view unchanged.
                    if (!TextUtils.isEmpty(movieText)) {
                        int movie = Integer.parseInt(movieText);
                        if (movie == 0) {
                            holder.getView(R.id.ismovie).setVisibility(View.GONE);
                        } else if (movie == 1) {
                            holder.getView(R.id.ismovie).setVisibility(View.VISIBLE);
                        }
                    }

                    // Articles marked read by the item click get a grey title and the rest a
                    // near-black one. Both branches set the color because rows are reused.
                    if (SpUtils.getBoolean(ActivitySpecial.this.context, entity.getId(), false)) {
                        holder.setTextColor(R.id.title, Color.parseColor("#969696"));
                    } else {
                        holder.setTextColor(R.id.title, Color.parseColor("#121212"));
                    }


                    break;

                default:
                    break;
            }

        }

        /**
         * The thumbnail loads only for a non-null view and a non-empty url, with a default
         * placeholder image.
         */
        private void displayImg(final ImageView img, final String thumb) {
            if (null != img && !TextUtils.isEmpty(thumb)) {
                ImageManager.display(img, thumb, R.drawable.default_news_item);
            }
        }
    }

    /**
     * Pull-to-refresh restarts from page 1 and reloads both the header info and the article list.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        initSpecialInfo();
        initSpecialList();
    }

}
