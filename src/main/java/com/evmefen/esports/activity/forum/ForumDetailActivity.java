/*
 * Shows one forum post with its comments. The post body is a header row inflated into the comment
 * ListView, and the comments below it are shown one page at a time. Loading runs as two chained
 * requests: the detail request fills the header, the hot comments and the page count, and only on
 * success does it fire the comment-list request for the current page. The paging state (page,
 * totalPage, totalCommentCount) is shared by the pull gestures, the previous/next buttons and both
 * parse methods. EventBus reply and login events re-run the detail load, and the follow button
 * toggles isConcern through its own request.
 */
package com.evmefen.esports.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.adapter.forum.ForumCommentAdapter;
import com.evmefen.esports.adapter.forum.ForumListAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.Forum.ForumCommentData;
import com.evmefen.esports.domain.Forum.ForumDetailData;
import com.evmefen.esports.event.ForumPostEvetn;
import com.evmefen.esports.event.LoginSuccessEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.DialogUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.AutoListView;
import com.evmefen.esports.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情
 */
public class ForumDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.btn_reply)
    Button btnReply;
    /**
     * Post id taken from the launching intent; it is sent as circle_id with every detail and
     * comment request and passed on to the reply screen.
     */
    String circleId;
    //下面两个标志
    private static final int HOTCOMMENT_TYPE = 0;
    /**
     * Passed to ForumCommentAdapter to tell the hot-comment list (0) from the paged comment list
     * (1).
     */
    private static final int COMMENT_TYPE = 1;
    //头部试图布局
    ImageView ivAvatar, ivConcern;
    /**
     * These belong to the inflated header layout, not to the activity layout, so they cannot be
     * bound and are found in initContentView.
     */
    TextView tvName, tvTime, tvTitle, tvContent;
    MyGridView gvForum;
    RelativeLayout rlMultiMedia;
    AutoListView lvHotcomments;
    LinearLayout llContent, llNoComment;
    ImageView ivImg, ivVideo, ivGif;
    //ListView数据适配器
    ForumCommentAdapter commentAdapter;
    @BindView(R.id.swipe_target)
    ListView lvComments;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.pb)
    ProgressBar pb;
    //下拉刷新、上拉加载
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    //分页
    @BindView(R.id.foot_view)
    LinearLayout footView;
    @BindView(R.id.tv_page)
    TextView tvPage;

    /**
     * One-based current comment page; page 1 is the only page that shows the post body.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * First visible row seen at the previous touch-drag callback; comparing against it gives the
     * scroll direction.
     */
    int lastVisibleItemPosition;
    @BindView(R.id.ll_page)
    LinearLayout llPage;
    /**
     * Null until the first successful detail parse, which is why the share branch in onClick
     * checks it.
     */
    ForumDetailData.ForumDetail.DetailInfo detailInfo;
    List<ForumCommentData.ForumComment.CommentBean> hotCommentList = new ArrayList<>();
    List<ForumCommentData.ForumComment.CommentBean> commentList = new ArrayList<>();

    /**
     * Counts arrive from the server as strings and are handed to the adapters unchanged;
     * commentCount is also parsed into totalCommentCount for paging.
     */
    String hotCommentCount = "0";
    String commentCount = "0";
    double totalCommentCount;
    /**
     * Only set when the comment count exceeds pageSize, so it stays 0 for a post with 10 or fewer
     * comments, and page < totalPage then blocks paging forward.
     */
    int totalPage;
    String userId, userName;
    /**
     * Whether the current user follows the post's author; it mirrors the follow icon and selects
     * the follow or unfollow request.
     */
    boolean isConcern;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any request is made, since getForumDetailData and getCommentData both send
        // it.
        circleId = getIntent().getStringExtra("circleId");
        footView.setVisibility(View.GONE);
        // The header is added before initListView calls setAdapter, because older Android versions
        // reject addHeaderView once an adapter is set.
        initContentView();
        // Starts the detail request, which in turn loads the first comment page.
        getForumDetailData();
        initListView();
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Registration lets replySuccess and loginEvent receive events; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 回复成功
     */
    @Subscribe
    public void replySuccess(ForumPostEvetn event) {
        // Only the "reply" message is handled; any other message is ignored.
        switch (event.getMsg()) {
            case "reply":
                // A new reply reloads counts and comments only while page 1 is showing, so a
                // reader on a later page keeps their place.
                if (page == 1) {
                    getForumDetailData();
                }
                break;
        }
    }

    /**
     * 登陆成功
     */
    @Subscribe
    public void loginEvent(LoginSuccessEvent event) {
        // Logging in changes the uid and sid that are sent, so the detail is requested again, for
        // example to pick up the follow state.
        getForumDetailData();
    }

    private void initContentView() {
        //动态解析
        View contentView = View.inflate(this, R.layout.activity_forum_detail_content, null);
        ivAvatar = contentView.findViewById(R.id.iv_avatar);
        //中间图片
        ivImg = contentView.findViewById(R.id.iv_img);
        ivVideo = contentView.findViewById(R.id.iv_video);
        ivGif = contentView.findViewById(R.id.iv_gif);
        //名字时间
        tvName = contentView.findViewById(R.id.tv_name);
        tvTime = contentView.findViewById(R.id.tv_time);

        tvTitle = contentView.findViewById(R.id.tv_title);
        tvContent = contentView.findViewById(R.id.tv_content);
        gvForum = contentView.findViewById(R.id.gv_forum);
        rlMultiMedia = contentView.findViewById(R.id.rl_multimedia);

        lvHotcomments = contentView.findViewById(R.id.lv_forum_hotcomments);
        llContent = contentView.findViewById(R.id.ll_content);
        llNoComment = contentView.findViewById(R.id.ll_no_comment);
        ivConcern = contentView.findViewById(R.id.iv_concern);
        lvComments.addHeaderView(contentView);
    }

    private void initListView() {
        swipeToLoadLayout.setOnRefreshListener(this);
        // The adapter is given the commentList object itself, so parseCommentData updates that
        // same list in place rather than building a new adapter.
        commentAdapter = new ForumCommentAdapter(this, R.layout.item_forum_comment, commentList, COMMENT_TYPE, commentCount);
        lvComments.setAdapter(commentAdapter);

        lvComments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollFlag is true only while a finger drags the list; fling and idle turn it
                // off, so onScroll reacts to touch drags only.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 0
                        scrollFlag = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://1
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://2
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!scrollFlag) {
                    return;
                }
                // A larger first visible row means the content moved up toward later comments, so
                // the page bar is hidden.
                if (firstVisibleItem > lastVisibleItemPosition) { // 上滑
                    llPage.setVisibility(View.GONE);
                }
                if (firstVisibleItem < lastVisibleItemPosition) { // 下滑
                    // Scrolling back shows the page bar again, but only when there is more than
                    // one page.
                    if (totalPage > 1) {
                        llPage.setVisibility(View.VISIBLE);
                    }
                }
                if (firstVisibleItem == lastVisibleItemPosition) {
                    return;
                }
                // Remember this row for the next direction check.
                lastVisibleItemPosition = firstVisibleItem;
            }
        });
    }

    /**
     * Posts the detail request with the login ids, or "0" for both uid and sid when logged out. On
     * success it parses the header, chains getCommentData for the current page and hides the
     * loading overlay; on failure it hides only the spinner and shows a toast.
     */
    private void getForumDetailData() {
        RequestParams params = new RequestParams();
        params.put("circle_id", circleId);
        if (ESportApp.login) {
            params.put("uid", ESportApp.user_id);
            params.put("sid", ESportApp.sid);
        } else {
            params.put("uid", "0");
            params.put("sid", "0");
        }
        MyLog.e("forum comment: ", circleId + "\n" + ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.forum-host.example/v2/index.php?m=Forum&a=getDetail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parseForumDetailData(content);
                // Comment paging relies on totalPage and totalCommentCount set by the parse just
                // above, so the comment request is sent only after that parse.
                getCommentData();
                rlProgress.setVisibility(View.GONE);
                MyLog.e("forum detail: ", content);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                pb.setVisibility(View.GONE);
                ToastShow.show(R.string.request_data_error);
            }
        });
    }

    /**
     * 详情内容
     */
    private void parseForumDetailData(String content) {
        // An exception thrown anywhere in the parse is caught and printed below, leaving whatever
        // views had already been set before the error.
        if (!TextUtils.isEmpty(content)) {
            try {
                ForumDetailData detailData = GsonUtil.json2Bean(content, ForumDetailData.class);
                if (detailData != null) {
                    // Only status 1 counts as success; any other status changes nothing.
                    if (detailData.getStatus() == 1) {
                        //帖子详情部分
                        detailInfo = detailData.getData().getInfo();
                        if (detailInfo != null) {
                            ImageManager.displayCircleImg(ivAvatar, detailInfo.getAvatar(), R.drawable.default_avatar);
                            // Kept so the unfollow confirmation dialog can show the author's name.
                            userName = detailInfo.getNick_name();
                            tvName.setText(detailInfo.getNick_name());
                            tvTime.setText(detailInfo.getCtime());
                            tvTitle.setText(detailInfo.getTitle());
                            tvContent.setText(detailInfo.getContent());
                            //多媒体
                            setMultiMediaView(detailInfo);

                            hotCommentCount = detailInfo.getHot_comment_count();
                            commentCount = detailInfo.getComment_count();
                            // Parsed as a double so the division below is not integer division.
                            totalCommentCount = Double.parseDouble(commentCount);
                            if (totalCommentCount > pageSize) {
                                llPage.setVisibility(View.VISIBLE);
                                // For example, 23 comments with pageSize 10 gives ceil(2.3) = 3,
                                // shown as "1/3" on page 1; exactly 10 comments takes the else
                                // branch and leaves totalPage unchanged.
                                totalPage = (int) Math.ceil(totalCommentCount / pageSize);
                                tvPage.setText(page + "/" + totalPage);
                            } else {
                                llPage.setVisibility(View.GONE);
                            }
                            if (totalCommentCount > 0) {
                                llNoComment.setVisibility(View.GONE);
                            } else {
                                llNoComment.setVisibility(View.VISIBLE);
                            }

                            userId = detailInfo.getUid();
                            // The follow button is hidden when the post's author id equals the
                            // stored user id.
                            if (userId.equals(ESportApp.user_id)) {
                                ivConcern.setVisibility(View.GONE);
                            } else {
                                ivConcern.setVisibility(View.VISIBLE);
                                if (detailInfo.getIs_concern() == 1) {
                                    ivConcern.setImageResource(R.drawable.forum_detail_concern1);
                                    isConcern = true;
                                } else {
                                    ivConcern.setImageResource(R.drawable.forum_detail_concern0);
                                    isConcern = false;
                                }
                            }
                        }
                        // Hot comments are replaced only when the response contains some; an empty
                        // or missing list keeps the previous hot comments and adapter.
                        if (detailData.getData().getHot_comment() != null && detailData.getData().getHot_comment().size() > 0) {
                            hotCommentList.clear();
                            hotCommentList.addAll(detailData.getData().getHot_comment());
                            // A new adapter is made on each load, given the HOTCOMMENT_TYPE flag
                            // and the hot-comment count.
                            lvHotcomments.setAdapter(new ForumCommentAdapter(this, R.layout.item_forum_comment, hotCommentList, HOTCOMMENT_TYPE, hotCommentCount));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 评论列表
     */
    private void getCommentData() {
        // Requests one page of comments using page and pageSize; unlike the detail request it
        // sends only sid. Both success and failure stop the swipe layout's refresh and load-more
        // indicators, so the gesture can be repeated.
        RequestParams params = new RequestParams();
        params.put("circle_id", circleId);
        if (ESportApp.login) {
            params.put("sid", ESportApp.sid);
        } else {
            params.put("sid", "0");
        }
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        AsyncHttpUtils.getIntance().post("https://mobile.forum-host.example/v2/index.php?m=Forum&a=getCommentList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                parseCommentData(content);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                ToastShow.show(R.string.request_data_error);
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Set by the list's scroll-state callback; it is true only during a touch drag.
     */
    private boolean scrollFlag = false;

    /**
     * Replaces commentList with the returned page, so the list shows one page at a time rather
     * than appending to earlier pages.
     */
    private void parseCommentData(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                ForumCommentData commentData = GsonUtil.json2Bean(content, ForumCommentData.class);
                if (commentData != null) {
                    if (commentData.getStatus() == 1) {
                        // An empty page leaves the previous comments in place; beyond page 1 a
                        // toast reports that loading is finished.
                        if (commentData.getData().getComment() != null && commentData.getData().getComment().size() > 0) {
                            commentList.clear();
                            commentList.addAll(commentData.getData().getComment());
                            commentAdapter.setCommentCount(commentCount);
                            tvPage.setText(page + "/" + totalPage);
                            // Beyond page 1 the post body (llContent) is hidden and the adapter is
                            // told not to show its top view, so later pages show only comments.
                            if (page > 1) {
                                llContent.setVisibility(View.GONE);
                                commentAdapter.setShowTopView(false);
                            } else {
                                llContent.setVisibility(View.VISIBLE);
                                commentAdapter.setShowTopView(true);
                            }
                            // The footer appears after page 1 loads when there are more than 10
                            // comments, 10 being the same value as pageSize.
                            if (page == 1 && totalCommentCount > 10) {
                                footView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (page > 1) {
                                ToastShow.show(R.string.loding_finish);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置各种多媒体
     */
    private void setMultiMediaView(final ForumDetailData.ForumDetail.DetailInfo detailData) {
        // Chooses the header's media block by content_type: "0" is text only, "1" is images and
        // "2" is video. Any other value leaves the media views as they were.
        final List<String> imgList = detailData.getImg_list();

        switch (detailData.getContent_type()) {
            case "0":
                rlMultiMedia.setVisibility(View.GONE);
                break;
            case "1":
                // An images post with no image URLs hides the block and returns early.
                if (imgList == null || imgList.size() <= 0) {
                    rlMultiMedia.setVisibility(View.GONE);
                    return;
                }
                rlMultiMedia.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.GONE);
                ivGif.setVisibility(View.GONE);

                // Two or more images use the grid; a single image uses the large ImageView.
                if (imgList.size() > 1) {
                    gvForum.setVisibility(View.VISIBLE);
                    ivImg.setVisibility(View.GONE);
                    // Copied into an array once so that every grid click can hand the full set to
                    // the gallery as a string array.
                    final String[] imgs = new String[imgList.size()];
                    for (int i = 0; i < imgList.size(); i++) {
                        imgs[i] = imgList.get(i);
                    }
                    gvForum.setAdapter(new ForumListAdapter.ForumGridAdapter(this, imgList));
                    gvForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ForumDetailActivity.this, ImgGalleryScale.class);
                            // The position is passed as a String, for example "2" for the third
                            // image.
                            intent.putExtra("position", "" + position);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("imgs", imgs);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    // A single empty URL hides the block instead of showing a blank image.
                    if (!TextUtils.isEmpty(imgList.get(0))) {
                        gvForum.setVisibility(View.GONE);
                        ivImg.setVisibility(View.VISIBLE);

                        // Takes the text after the last dot to decide on the GIF badge, so
                        // "pic.gif" gives "gif". The match is case sensitive, so "GIF" hides the
                        // badge, and a URL with no dot yields the whole string.
                        String postfix = imgList.get(0).substring(imgList.get(0).lastIndexOf(".") + 1);
                        if ("gif".equals(postfix)) {
                            ivGif.setVisibility(View.VISIBLE);
                        } else {
                            ivGif.setVisibility(View.GONE);
                        }
                        ImageManager.displayUnDeal(ivImg, imgList.get(0), R.drawable.forum_list_default);
                        ivImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The gallery is opened with a one-element array at position 0.
                                String[] imgs = new String[1];
                                imgs[0] = imgList.get(0);
                                Intent intent = new Intent(ForumDetailActivity.this, ImgGalleryScale.class);
                                intent.putExtra("position", "0");
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("imgs", imgs);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        rlMultiMedia.setVisibility(View.GONE);
                    }
                }
                break;
            case "2":
                // With no video URL the block is hidden; otherwise the cover image is shown under
                // the play icon.
                if (TextUtils.isEmpty(detailData.getVideo())) {
                    rlMultiMedia.setVisibility(View.GONE);
                } else {
                    rlMultiMedia.setVisibility(View.VISIBLE);
                    ivVideo.setVisibility(View.VISIBLE);
                    gvForum.setVisibility(View.GONE);
                    ivImg.setVisibility(View.VISIBLE);
                    ImageManager.display(ivImg, detailData.getVideo_img(), R.drawable.forum_list_default);
                    // The play icon and the cover image both open the player with the same video
                    // URL.
                    ivVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ForumDetailActivity.this, WEBVideoPlayerActivity.class);
                            intent.putExtra("movie_url", detailData.getVideo());
                            startActivity(intent);
                        }
                    });

                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ForumDetailActivity.this, WEBVideoPlayerActivity.class);
                            intent.putExtra("movie_url", detailData.getVideo());
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Avatar, name and time all open the author's profile using userId, which is null
            // until a detail response has been parsed.
            case R.id.iv_avatar:
            case R.id.tv_name:
            case R.id.tv_time:
                Intent userIntent = new Intent(this, ForumUserActivity.class);
                userIntent.putExtra("userId", userId);
                startActivity(userIntent);
                break;
            case R.id.iv_share:
                if (detailInfo != null) {
                    CommonUtils.share(this, detailInfo.getShare_url(), detailInfo.getAvatar(),
                            detailInfo.getTitle(), detailInfo.getContent());
                }
                break;
            case R.id.btn_reply:
                // Replying requires login; a logged-out user is sent to login and nothing else
                // happens.
                if (!ESportApp.login) {
                    AppUtils.toLogin(this);
                    return;
                }
                Intent replyIntent = new Intent(this, PostActivity.class);
                replyIntent.putExtra("circleId", circleId);
                startActivity(replyIntent);
                break;
            case R.id.iv_pre:
                // Previous page; on page 1 it reloads the whole post instead, which also reloads
                // page 1's comments.
                if (page > 1) {
                    page--;
                    getCommentData();
                } else {
                    getForumDetailData();
                }
                break;
            case R.id.iv_next:
                // Next page stops at totalPage; with totalPage 0 (10 or fewer comments) it always
                // shows the end toast.
                if (page < totalPage) {
                    page++;
                    getCommentData();
                } else {
                    ToastShow.show(R.string.loding_finish);
                }
                break;
            case R.id.iv_concern:
                //关注
                if (!ESportApp.login) {
                    AppUtils.toLogin(this);
                    return;
                }
                // Unfollowing asks for confirmation first, while following is sent at once.
                if (isConcern) {
                    DialogUtils.getInstance().showUnconcernDialog(this, userName, new DialogUtils.onUnConcernBtnClick() {
                        @Override
                        public void onYesClick() {
                            changeConcernState();
                        }
                    });
                } else {
                    changeConcernState();
                }
                break;
        }
    }

    /**
     * 关注/取消关注
     */
    private void changeConcernState() {
        // Sends follow or unfollow depending on the current isConcern. On status 1 it swaps the
        // icon and flips isConcern; otherwise it shows a failure toast, so the icon changes only
        // after the server accepts.
        RequestParams params = new RequestParams();
        params.put("self_uid", ESportApp.user_id);
        params.put("uid", userId);
        String url = isConcern ? "https://mobile.forum-host.example/v2/index.php?m=user&a=cancelConcernUser"
                : "https://mobile.forum-host.example/v2/index.php?m=user&a=toConcernUser";
        AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.optInt("status") == 1) {
                        if (isConcern) {
                            ivConcern.setImageResource(R.drawable.forum_detail_concern0);
                        } else {
                            ivConcern.setImageResource(R.drawable.forum_detail_concern1);
                        }
                        // Flipped after the icon update, because that update reads the old value.
                        isConcern = isConcern ? false : true;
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
                ToastShow.show(R.string.net_error_forlogin);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-down steps back one page; on page 1 it reloads the whole post, and the chained
        // getCommentData then ends the refresh.
        if (page > 1) {
            page--;
            getCommentData();
        } else {
            getForumDetailData();
        }
    }

    @Override
    public void onLoadMore() {
        // Pull-up steps forward one page; at the last page the load-more indicator is stopped
        // here, since no request will stop it.
        if (page < totalPage) {
            page++;
            getCommentData();
        } else {
            ToastShow.show(R.string.loding_finish);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
