/*
 * Shows one of two paged lists from the same server, chosen by type: a columnist's articles or the
 * comments on one article. Both requests post aid, page and page size. onCreate reads type and aid
 * from the arguments, wires the views and calls getUserData, which starts the request for the
 * current page. Each response goes to a parse method that appends to its list and then either
 * creates or refreshes the adapter, or shows the empty panel. Load-more raises page and repeats
 * the same route. An EventBus subscription, registered in onCreate and removed in onDestroy,
 * reloads the comment list from page 1 after a comment is sent.
 */
package com.evmefen.esports.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.find.SendCommentActivity;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.reporter.ReporterArticleData;
import com.evmefen.esports.domain.reporter.ReporterCommentData;
import com.evmefen.esports.event.SendReporterCommentEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReporterFragment extends BaseFragment implements OnLoadMoreListener{

    SwipeToLoadLayout swipeLayout;
    RecyclerView mRecyclerView;
    RelativeLayout rlNo;
    TextView tvNo;
    TextView tvCommentDesc;
    Button btnComment;

    /**
     * Pages count from 1. onLoadMore raises page before each request, a failed load-more lowers it
     * again, and only the comment refresh event resets it to 1; pageSize is sent as the "pagesize"
     * parameter.
     */
    int page=1;
    int pageSize=10;

    /**
     * articleList is never cleared, so each article page is appended to the ones before it;
     * commentList is cleared whenever a response arrives while page is 1.
     */
    List<ReporterArticleData.ReporterArticle> articleList=new ArrayList<>();
    List<ReporterCommentData.DataBean.ReporterComment> commentList=new ArrayList<>();
    ArticleAdapter articleAdapter;
    CommentAdapter commentAdapter;
    Activity mActivity;
    //type==1 专栏文章列表 type==2 专栏评论列表
    int type;
    String aid;
    /**
     * Values of type: ARTICLE shows the article list, COMMENT shows the comment list with the count
     * header and comment button.
     */
    private static final int ARTICLE=1;
    private static final int COMMENT=2;
    /**
     * The type picks which list this page loads, and aid is sent with every request and handed to
     * SendCommentActivity. Both are kept in the arguments too, from which onCreate reads them when
     * the system re-creates the fragment through the no-argument constructor.
     */
    public  ReporterFragment(){
    }
    /**
     * The activity kept here is used only until onCreate replaces it with getActivity().
     */
    public  ReporterFragment(Activity activity,int type,String aid){
        mActivity = activity;
        this.type=type;
        this.aid=aid;
        Bundle args=new Bundle();
        args.putInt("type",type);
        args.putString("aid",aid);
        setArguments(args);
    }
    @Override
    protected View getContentView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The view pager found in the activity is passed only as the parent for layout parameters;
        // false keeps the inflated view from being added to it.
        return inflater.inflate(R.layout.fragment_reporter, (ViewGroup) mActivity.findViewById(R.id.vp_reporter),false);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These three are set before super.onCreate runs, so they are already in place if the base
        // class calls getContentView from there. The arguments must exist, and only the
        // three-argument constructor sets them.
        mActivity = getActivity();
        type=getArguments().getInt("type");
        aid=getArguments().getString("aid");
        super.onCreate(savedInstanceState);
        swipeLayout = mView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = mView.findViewById(R.id.swipe_target);
        rlNo = mView.findViewById(R.id.rl_no);
        tvNo = mView.findViewById(R.id.tv_no);
        tvCommentDesc = mView.findViewById(R.id.tv_comment_desc);
        btnComment = mView.findViewById(R.id.btn_comment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        swipeLayout.setOnLoadMoreListener(this);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mActivity, SendCommentActivity.class);
                intent.putExtra("aid",aid);
                mActivity.startActivity(intent);
            }
        });
        getUserData();
        EventBus.getDefault().register(this);
    }
    /**
     * Only a comment page reacts. Setting page to 1 makes parseCommentData clear the old list, so
     * the reload replaces it instead of adding duplicates; article pages ignore the event.
     */
    @Subscribe
    public void refreshCommentList(SendReporterCommentEvent event){
        if(type==COMMENT){
            page=1;
            getCommentData();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The type selects which request runs and whether the count header and comment button show. A
     * type other than ARTICLE or COMMENT starts no request and leaves the views as they are.
     */
    private void getUserData() {
        switch (type){
            case ARTICLE:
                tvCommentDesc.setVisibility(View.GONE);
                btnComment.setVisibility(View.GONE);
                getArticleData();
                break;
            case COMMENT:
                getCommentData();
                tvCommentDesc.setVisibility(View.VISIBLE);
                btnComment.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getArticleData() {
        RequestParams params = new RequestParams()  ;
        params.put("aid", aid);
        params.put("page", page+"");
        params.put("pagesize", pageSize+"");
        AsyncHttpUtils.getIntance().post("https://mobile.reporter-api.example/v2/index.php?m=Article&a=getColumnistArticle", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MyLog.e("reporter article:　",s);
                parseArticleData(s);
                // This ends the load-more indicator after parsing, whatever the parse showed.
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                MyLog.e("reporter article falil:　",s);
                // A failure on the first page shows no toast. Only failed load-more attempts tell
                // the user, and step the page back so the next attempt asks for it again.
                if (page > 1) {
                    ToastShow.show(R.string.net_error_forlogin);
                    page--;
                }
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    /**
     * Status 1 appends that page's data. Because articleList is never cleared, an empty later page
     * still finds earlier items, so the adapter is only refreshed; the empty panel appears only
     * when nothing has ever loaded. If the parse yields null or another status, an already filled
     * list gets an end-of-list toast and page keeps its value. An empty list gets the panel
     * instead. Any exception in parsing or appending hides the list, even when earlier pages are
     * shown.
     */
    private void parseArticleData(String s) {
        try {
            ReporterArticleData articleData= GsonUtil.json2Bean(s,ReporterArticleData.class);
            if(articleData!=null&&articleData.getStatus()==1){
                articleList.addAll(articleData.getData());
                if(articleList.size()>0){
                    if(articleAdapter==null){
                        articleAdapter=new ArticleAdapter(mActivity,articleList);
                        mRecyclerView.setAdapter(articleAdapter);
                    }else {
                        articleAdapter.notifyDataSetChanged();
                    }
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    rlNo.setVisibility(View.VISIBLE);
                    tvNo.setText("别走～.~ 小编憋大招中");
                }

            }else {
                if(articleList.size()>0){
                    ToastShow.show(R.string.loding_finish);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    rlNo.setVisibility(View.VISIBLE);
                    tvNo.setText("别走～.~ 小编憋大招中");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            mRecyclerView.setVisibility(View.GONE);
            rlNo.setVisibility(View.VISIBLE);
            tvNo.setText("别走～.~ 小编憋大招中");
        }
    }

    /**
     * Runs the same request flow as getArticleData, against the comment action.
     */
    private void getCommentData() {
        RequestParams params = new RequestParams()  ;
        params.put("aid", aid);
        params.put("page", page+"");
        params.put("pagesize", pageSize+"");
        AsyncHttpUtils.getIntance().post("https://mobile.reporter-api.example/v2/index.php?m=Article&a=getColumnistComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                parseCommentData(s);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                if (page > 1) {
                    ToastShow.show(R.string.net_error_forlogin);
                    page--;
                }
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    private void parseCommentData(String s) {
        // An empty response body changes nothing: the views stay as they are, and page is not
        // stepped back.
        if(!TextUtils.isEmpty(s)){
            try {
                ReporterCommentData commentData=GsonUtil.json2Bean(s,ReporterCommentData.class);
                if(commentData!=null&&commentData.getStatus()==1&&commentData.getData()!=null){
                    // The header shows the count field from the server, not the size of
                    // commentList, which holds only the pages loaded so far.
                    tvCommentDesc.setText("全部评论: "+commentData.getData().getCount());
                    // Page 1 comes either from the first load or from refreshCommentList. Clearing
                    // here means a reload shows only the fresh first page.
                    if(page==1){
                        commentList.clear();
                    }
                    commentList.addAll(commentData.getData().getList());
                    if(commentList.size()>0){
                        // Shown again, as a reload after a posted comment may end an empty list.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvCommentDesc.setVisibility(View.VISIBLE);
                        rlNo.setVisibility(View.GONE);
                        if(commentAdapter==null){
                            commentAdapter=new CommentAdapter(mActivity,commentList);
                            mRecyclerView.setAdapter(commentAdapter);
                        }else {
                            commentAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // The count header is hidden along with the list, so the empty panel
                        // stands alone.
                        mRecyclerView.setVisibility(View.GONE);
                        tvCommentDesc.setVisibility(View.GONE);
                        rlNo.setVisibility(View.VISIBLE);
                        tvNo.setText("荒芜之地,等着你开垦呢~");
                    }

                }else {
                    // A filled list with a failed status means no further comments could be added,
                    // so it stays on screen and only a toast appears.
                    if(commentList.size()>0){
                        ToastShow.show(R.string.loding_finish);
                    }else {
                        mRecyclerView.setVisibility(View.GONE);
                        tvCommentDesc.setVisibility(View.GONE);
                        rlNo.setVisibility(View.VISIBLE);
                        tvNo.setText("荒芜之地,等着你开垦呢~");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                mRecyclerView.setVisibility(View.GONE);
                tvCommentDesc.setVisibility(View.GONE);
                rlNo.setVisibility(View.VISIBLE);
                tvNo.setText("荒芜之地,等着你开垦呢~");
            }
        }
    }

    /**
     * page is raised before the request so that the next page is fetched. For example, after page
     * 1 a pull asks for page 2. If that request fails, page drops back to 1, so the next pull asks
     * for page 2 again.
     */
    @Override
    public void onLoadMore() {
        page++;
        getUserData();
    }
    /**
     * Binds each comment row: a round avatar with a default image, the nick name, the text, and a
     * publish time formatted by AppUtils.
     */
    class CommentAdapter extends BaseRecycleAdapter<ReporterCommentData.DataBean.ReporterComment> {

        public CommentAdapter(Context context, List<ReporterCommentData.DataBean.ReporterComment> datas) {
            super(context, datas);
        }

        @Override
        public int getItemLayoutId(int layoutID) {
            return R.layout.item_reporter_comment;
        }

        @Override
        public void bindData(BaseViewHolder holder, int position, ReporterCommentData.DataBean.ReporterComment item) {
            ImageManager.displayCircleImg(holder.getImageView(R.id.iv_avatar),
                    item.getAvatar(),R.drawable.default_avatar);
            holder.setText(R.id.tv_name,item.getNick_name());
            holder.setText(R.id.tv_content,item.getContent());
            AppUtils.setPubTime(mContext, holder.getTextView(R.id.tv_time), item.getCtime() );
        }
    }
    /**
     * An inner class, so its click handler can reach the fragment's articleAdapter and refresh the
     * whole list after a row is opened.
     */
    class ArticleAdapter extends BaseRecycleAdapter<ReporterArticleData.ReporterArticle> {

        public ArticleAdapter(Context context, List<ReporterArticleData.ReporterArticle> datas) {
            super(context, datas);
        }

        @Override
        public int getItemLayoutId(int layoutID) {
            return R.layout.item_reporter_article;
        }

        @Override
        public void bindData(BaseViewHolder holder, int position, ReporterArticleData.ReporterArticle item) {
            TextView tvTitle = holder.getTextView(R.id.title);

            String tidText = item.getTid();
            ImageManager.display(holder.getImageView(R.id.img),item.getThumb(),R.drawable.default_news_item);

            tvTitle.setText(item.getTitle());
            AppUtils.setPubTime(mContext, holder.getTextView(R.id.tv_news_time), item.getCtime() );
            // The tid string is turned into a flag icon. Values above 11 become -1, and anything
            // up to 0 makes the flag invisible while keeping its space. Values 1 to 11 index
            // Constant.flags from zero, so tid 3 shows flags[2].
            if (!TextUtils.isEmpty(tidText)) {
                int tid = Integer.parseInt(tidText);
                if(tid>11) tid = -1;
                if(tid >0) {
                    holder.getView(R.id.tid).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.tid,Constant.flags[tid-1]);
                }else {
                    holder.getView(R.id.tid).setVisibility(View.INVISIBLE);
                }

            }
            // Whether an article has been opened is stored under its id through SpUtils. Opened
            // titles turn grey and the rest stay dark.
            if(SpUtils.getBoolean(mContext,item.getId(),false))
                tvTitle.setTextColor(Color.parseColor("#969696"));
            else
                tvTitle.setTextColor(Color.parseColor("#121212"));
            holder.setClickListener(R.id.rl_article, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The article is marked as read before ActivityNews opens with its id. The
                    // notifyDataSetChanged call then rebinds the rows so this title turns grey.
                    SpUtils.putBoolean(mContext,item.getId(),true);
                    Intent newsIntent = new Intent(mContext, ActivityNews.class);
                    newsIntent.putExtra("id",item.getId());
                    mContext.startActivity(newsIntent);
                    articleAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
