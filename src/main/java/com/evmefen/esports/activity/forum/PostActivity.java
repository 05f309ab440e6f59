/*
 * Drives the screen for writing a new forum post or a reply; the intent extra "circleId" switches
 * it into reply mode, which hides the title and the column picker. Pictures chosen in the gallery
 * arrive as a GalleryPickEvent over EventBus and collect in imgList. Publishing uploads each
 * picture first, keeps the returned URLs in uploadImgList, and then sendForum posts the form. On
 * status 1 it broadcasts a ForumPostEvetn and closes. The column list comes from the "forum_nava"
 * preference or from the server, and picking a column in the bottom wheel popup sets categoryId
 * and canPub, which unlock publishing a new post.
 */
package com.evmefen.esports.activity.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.badoo.mobile.util.WeakHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.Forum.ForumNavData;
import com.evmefen.esports.event.ForumPostEvetn;
import com.evmefen.esports.event.GalleryPickEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.GalleryPickUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ImgUtils;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UploasImgUtils;
import com.evmefen.esports.view.wheel.ArrayWheelAdapter;
import com.evmefen.esports.view.wheel.WheelView;
import com.evmefen.esports.view.widget.NoEmojiEditext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PostActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    @BindView(R.id.btn_pub)
    Button btnPub;
    @BindView(R.id.btn_pub_to)
    Button btnPubTo;
    @BindView(R.id.ibt_video)
    ImageButton ibtVideo;
    @BindView(R.id.ibt_img)
    ImageButton ibtImg;
    @BindView(R.id.ll_post_video)
    LinearLayout llPostVideo;
    @BindView(R.id.et_title)
    NoEmojiEditext etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_video)
    EditText etVideo;
    @BindView(R.id.rv_post_img)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_post_title)
    TextView tvPostTitle;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;

    /**
     * Sent as "circle_id" only in reply mode, together with commentId.
     */
    String circleId;
    String commentId;
    String categoryId;
    /**
     * Set only when the intent carries "circleId"; it switches both validation in onClick and
     * button styling in changePubState.
     */
    boolean isReply;

    /**
     * Local file paths of the chosen pictures, also the backing list of mAdapter, so changes show
     * after a notify.
     */
    List<String> imgList = new ArrayList<>();
    /**
     * Remote URLs returned by the uploads, joined into "img_list"; cleared on any failure so a
     * retry starts empty.
     */
    ArrayList<String> uploadImgList = new ArrayList<>();
    BaseRecycleAdapter mAdapter;
    ArrayList<ForumNavData.NavData> forumNavList = new ArrayList<>();
    PopupWindow popupWindow;
    /**
     * How many more pictures the gallery may return, recomputed as 9 minus the pictures already
     * chosen.
     */
    int imgNum = 9;
    boolean canPub = false;
    /**
     * Recomputed by getContentType just before each send.
     */
    String contentType = "0";

    /**
     * Built with the activity on the UI thread, so runnables posted to it run there, whichever
     * thread the network callbacks use.
     */
    WeakHandler handler = new WeakHandler();

    @Override
    protected int getContentView() {
        return R.layout.activity_post;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInitData();

        EventBus.getDefault().register(this);

        etTitle.addTextChangedListener(this);
        etContent.addTextChangedListener(this);
        // Typing in the body collapses the video link row.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    llPostVideo.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getInitData() {
        // A reply has no title or column, so those views are hidden and the heading switches to
        // the reply text.
        if (getIntent().hasExtra("circleId")) {
            circleId = getIntent().getStringExtra("circleId");
            etTitle.setVisibility(View.GONE);
            btnPubTo.setVisibility(View.GONE);
            tvPostTitle.setText(getString(R.string.pub_forum_reply));
            isReply = true;
        }

        if (getIntent().hasExtra("commentId")) {
            commentId = getIntent().getStringExtra("commentId");
        }
        // A cached column list is parsed at once without opening the popup; with no cache it is
        // fetched, also without the popup.
        String navStr = SpUtils.getCommonString(this, "forum_nava", "");
        if (TextUtils.isEmpty(navStr)) {
            getForumNavData(false);
        } else {
            parseForumNavData(navStr, false);
        }
    }

    @Subscribe
    public void setChoosedPhotoView(GalleryPickEvent event) {
        imgList.addAll(event.getPhotoList());
        // The adapter is created on the first pick; later picks only need a refresh and a
        // visibility update.
        if (mAdapter == null) {
            setImgAdapter();
        } else {
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(imgList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Checks run in order, and the first one that fails shows a toast and stops: a reply
            // needs non-blank content, a new post needs a non-blank title and then a chosen
            // column.
            case R.id.btn_pub:
                if (isReply) {
                    if (etContent.getText().toString().trim().length() <= 0) {
                        ToastShow.show("请输入内容");
                        break;
                    }
                } else {
                    if (etTitle.getText().toString().trim().length() <= 0) {
                        ToastShow.show("请输入标题");
                        break;
                    } else {
                        if (!canPub) {
                            ToastShow.show("请选择要发布的栏目");
                            break;
                        }
                    }
                }
                rlProgress.setVisibility(View.VISIBLE);
                // With pictures, sendForum is called from the upload callback instead of here.
                if (imgList.size() > 0) {
                    upLoadImg();
                } else {
                    sendForum();
                }
                break;
            case R.id.btn_pub_to:
                // Without a loaded list, the fetch is started with showPop true so the wheel opens
                // once the data arrives.
                if (forumNavList.size() > 0) {
                    showBottomWheelOption(this);
                } else {
                    getForumNavData(true);
                }
                break;
            case R.id.ibt_video:
                // A video link is allowed only while no pictures are chosen, and pictures only
                // while the link field is empty, so a post carries one kind of media.
                if (imgList.size() <= 0) {
                    llPostVideo.setVisibility(View.VISIBLE);
                    etVideo.requestFocus();
                }
                break;
            case R.id.ibt_img:
                if (etVideo.getText().length() <= 0) {
                    llPostVideo.setVisibility(View.GONE);
                    // For example, with 4 pictures chosen the gallery may return 5 more; with 9 it
                    // gets 0 and only the toast shows.
                    imgNum = 9 - imgList.size();
                    if (imgNum > 0) {
                        GalleryPickUtils.getInstance().ChooseImg(this, imgNum);
                    } else {
                        ToastShow.show(getString(R.string.max_choose_photo));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts one upload per chosen picture in list order; sendForum is called from a success
     * callback, not when this loop ends.
     */
    private void upLoadImg() {
        rlProgress.setVisibility(View.VISIBLE);
        UploasImgUtils.initUpload(this);
        for (int i = 0; i < imgList.size(); i++) {
            String path = imgList.get(i);
            File f = new File(path);
            String fileName = f.getName();
            // The extension is the text after the last dot, so "photo.gif" gives "gif" and skips
            // compression; with no dot, lastIndexOf returns -1 and the whole name is used.
            String postfix = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (!"gif".equals(postfix)) {
                ImgUtils.compressImg(imgList.get(i));
            }
            UploasImgUtils.uploadImgs(imgList.get(i), postfix, new UploasImgUtils.UploadCallBack() {
                @Override
                public void upSuccess(String url, int num) {
                    MyLog.e("upimg success: ", num + url);
                    // Duplicate URLs are stored once.
                    if (!uploadImgList.contains(url)) {
                        uploadImgList.add(url);
                    }
                    // The form is sent when the callback's num equals the number of chosen
                    // pictures.
                    if (num == imgList.size()) {
                        sendForum();
                    }
                }

                @Override
                public void upFailure() {
                    // Drops any URLs already collected and hides the spinner, leaving imgList as
                    // it is so the user can tap publish again.
                    uploadImgList.clear();
                    hideProgressBar();
                    ToastShow.show("图片上传失败，请重试");
                }
            });
        }
    }

    private void sendForum() {
        // Must run first so "content_type" matches the current pictures and link.
        getContentType();
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("cid", categoryId);
        // The title is always sent; in reply mode the field is hidden and normally empty.
        params.put("title", etTitle.getText().toString());
        params.put("content", etContent.getText().toString());
        params.put("content_type", contentType);
        // Joins the URLs with commas and no trailing comma, e.g. ["u1","u2","u3"] gives
        // "u1,u2,u3"; no uploads give "".
        String img_list = "";
        for (int i = 0; i < uploadImgList.size(); i++) {
            img_list = img_list + uploadImgList.get(i);
            if (i != uploadImgList.size() -1) {
                img_list = img_list +",";
            }
        }
        params.put("img_list", img_list);
        params.put("video", etVideo.getText().toString());
        if (isReply) {
            params.put("circle_id", circleId);
            params.put("comment_id", commentId);
        }
        AsyncHttpUtils.getIntance().post("https://mobile.forum-api.example/v2/index.php?m=Forum&a=publish", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                MyLog.e("senforum success", content);
                hideProgressBar();
                try {
                    JSONObject object = new JSONObject(content);
                    // Status 1 means published. Any other status shows the server's "data" field
                    // as the message, and the screen stays open for another try, which uploads
                    // the images again.
                    if (object.optInt("status") == 1) {
                        sendEvent();
                        ToastShow.show("发布成功");
                        finish();
                    } else {
                        String msg = object.optString("data");
                        ToastShow.show(msg);
                        uploadImgList.clear();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON is reported as a network error.
                    ToastShow.show(R.string.net_error_forlogin);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                MyLog.e("senforum fail ", content);
                ToastShow.show(R.string.net_error_forlogin);
                // Clearing the URLs means the next publish uploads every picture again.
                uploadImgList.clear();
                hideProgressBar();
            }
        });
    }

    private void sendEvent() {
        // Posts through the handler so subscribers get the event on the UI thread; the type string
        // is "reply" or "publish" depending on the mode.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isReply) {
                    EventBus.getDefault().post(new ForumPostEvetn("reply"));
                } else {
                    EventBus.getDefault().post(new ForumPostEvetn("publish"));
                }
            }
        });
    }

    private void hideProgressBar(){
        // Network callbacks may call this, so the view change is handed to the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                rlProgress.setVisibility(View.GONE);
            }
        });
    }

    private void getContentType() {
        // Pictures take priority over a link, e.g. no pictures and an empty link give "0", any
        // picture gives "1", and only a link gives "2".
        if (imgList.size() == 0 && TextUtils.isEmpty(etVideo.getText().toString().trim())) {
            contentType = "0";
        } else if (imgList.size() > 0) {
            contentType = "1";
        } else if (!TextUtils.isEmpty(etVideo.getText().toString().trim())) {
            contentType = "2";
        }
    }

    private void setImgAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置 recyclerview 布局方式为横向布局
        mRecycleView.setLayoutManager(layoutManager);
        // Each cell shows one local picture: tapping it opens the full-screen gallery at that
        // index over all chosen paths, and tapping the delete icon removes that path.
        mAdapter = new BaseRecycleAdapter(this, imgList) {
            @Override
            public int getItemLayoutId(int layoutID) {
                return R.layout.item_post_img;
            }

            @Override
            public void bindData(BaseViewHolder holder, final int position, Object item) {
                ImageManager.displayLocal(holder.getImageView(R.id.img), imgList.get(position));
                holder.setClickListener(R.id.img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the current paths into an array, because the viewer receives them
                        // as a string array extra.
                        String[] imgs = new String[imgList.size()];
                        for (int i = 0, j = imgList.size(); i < j; i++) {
                            imgs[i] = imgList.get(i);
                        }
                        Intent intent = new Intent(PostActivity.this, ImgGalleryScale.class);
                        // The index is passed as a String, not an int.
                        intent.putExtra("position", position + "");//当前点击项目的索引
                        intent.putExtra("isLocal", true);//使用本地图片
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("imgs", imgs);//图片路径
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                holder.setClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setVisibility(imgList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open column popup and leaves the screen only when none is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Builds a new full-screen popup on each call, anchored to the first child of the content
     * root, with a wheel listing forumNavList.
     */
    private void showBottomWheelOption(Context context) {
        AppUtils.hideSoftInput(this);
        popupWindow = new PopupWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);
        TextView tv_confirm = view.findViewById(R.id.btnSubmit);
        // Starts unbound and non-cyclic; the item read on confirm is an index into forumNavList.
        final WheelView wv_option = view.findViewById(R.id.wv_option);
        wv_option.setAdapter(new ArrayWheelAdapter(forumNavList));
        wv_option.setCyclic(false);
        wv_option.setTextSize(16);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定
                popupWindow.dismiss();
                // Picking a column is what enables publishing a new post; categoryId becomes the
                // "cid" sent in sendForum.
                canPub = true;
                changePubState();
                categoryId = forumNavList.get(wv_option.getCurrentItem()).getId();
                btnPubTo.setText(forumNavList.get(wv_option.getCurrentItem()).getName());
            }
        });
        //取消
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        // The popup takes no focus and ignores outside touches, so only its own buttons or back
        // dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
    }

    private void getForumNavData(final boolean showPop) {
        // Sends no parameters, and only success is handled, so a failed request leaves the list
        // empty and the popup closed.
        AsyncHttpUtils.getIntance().post("https://mobile.forum-api.example/v2/index.php?m=Forum&a=getClass", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parseForumNavData(content, showPop);
            }
        });
    }

    /**
     * Any non-empty response is cached under "forum_nava" before it is parsed, and the list is
     * replaced only when status is 1 and data is non-empty.
     */
    private void parseForumNavData(String content, boolean showPop) {
        if (!TextUtils.isEmpty(content)) {
            SpUtils.putCommonString(this, "forum_nava", content);
            try {
                ForumNavData data = GsonUtil.json2Bean(content, ForumNavData.class);
                if (data != null && data.getStatus() == 1) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        forumNavList.clear();
                        forumNavList.addAll(data.getData());
                        // The popup opens only when data was parsed and the caller asked for it.
                        if (showPop) {
                            showBottomWheelOption(this);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit to the title or body re-evaluates the publish button's look.
        changePubState();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Changes only the look of the publish button, red when ready and gray when not; it never
     * disables it, and onClick repeats the checks.
     */
    private void changePubState() {
        if (isReply) {
            if (etContent.getText().toString().trim().length() > 0) {
                btnPub.setBackgroundResource(R.drawable.bg_pub_red);
                btnPub.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btnPub.setBackgroundResource(R.drawable.bg_pub_gray);
                btnPub.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            // A new post shows ready only after a column has been chosen and the title is
            // non-blank.
            if (canPub && etTitle.getText().toString().trim().length() > 0) {
                btnPub.setBackgroundResource(R.drawable.bg_pub_red);
                btnPub.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btnPub.setBackgroundResource(R.drawable.bg_pub_gray);
                btnPub.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
