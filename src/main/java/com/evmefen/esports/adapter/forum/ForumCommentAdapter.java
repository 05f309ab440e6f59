/*
 * Binds forum comment rows: convert fills the avatar, name, time, like count and body, shows a
 * section header on the first row only, shows the target's nick and text when the comment is type
 * 1, and lays out any images or video link. A tap on the like icon posts a like or unlike request;
 * on success it changes the bean and refreshes the whole list. Taps on the comment icon, avatar,
 * name or time start other activities with ids taken from the bean. commentCount, commentType and
 * showTopView are shared by all rows, so their setters refresh the list to redraw the header. The
 * nested grid adapter draws thumbnails for comments with several images.
 */
package com.evmefen.esports.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.forum.ForumUserActivity;
import com.evmefen.esports.activity.forum.PostActivity;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.Forum.ForumCommentData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.MyGridView;
import com.evmefen.esports.view.contest.CommonAdapter;
import com.evmefen.esports.view.contest.ViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumCommentAdapter extends CommonAdapter<ForumCommentData.ForumComment.CommentBean> {
    /**
     * Text appended after the header label; it is shown only in the first row's header.
     */
    String commentCount;
    /**
     * Picks the header label and colour in convert: 0 is the hot-comments header, 1 the
     * all-comments header.
     */
    int commentType;

    /**
     * When false, the header and divider stay hidden even on row 0.
     */
    boolean showTopView = true;

    public ForumCommentAdapter(Context context, int layoutId, List<ForumCommentData.ForumComment.CommentBean> datas, int commentType, String commentCount) {
        super(context, layoutId, datas);
        this.commentCount = commentCount;
        this.commentType = commentType;
    }

    public void setShowTopView(boolean showTopView) {
        this.showTopView = showTopView;
        // Refreshing the list makes convert run again, so row 0 picks up the new header
        // visibility.
        notifyDataSetChanged();
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        // The count appears only in the header text, which is rebuilt on the next convert after
        // this refresh.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final ForumCommentData.ForumComment.CommentBean commentBean, int position) {
        TextView tvDesc = holder.getTextView(R.id.tv_comment_desc);
        View divider = holder.getView(R.id.divider);
        LinearLayout llReply = holder.getView(R.id.ll_reply);
        final ImageView ivPraise = holder.getImageView(R.id.iv_praise);
        //加载头像
        ImageManager.displayCircleImg(holder.getImageView(R.id.iv_avatar), commentBean.getAvatar(), R.drawable.default_avatar);
        holder.setText(R.id.tv_name, commentBean.getNick_name());
        holder.setText(R.id.tv_time, commentBean.getDatetime());
        holder.setText(R.id.tv_praise_num, commentBean.getLike_count());
        holder.setText(R.id.tv_content, commentBean.getContent());

        // Views are recycled, so visibility is set for every row: visible at position 0, gone
        // elsewhere. The showTopView check below can only hide, never show.
        tvDesc.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if(!showTopView){
            tvDesc.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Any commentType other than 0 or 1 leaves the header text and colour as the recycled view
        // last had them.
        switch (commentType){
            case 0:
                tvDesc.setText(mContext.getString(R.string.hot_comment)+" "+commentCount);
                tvDesc.setTextColor(Color.parseColor("#f54e56"));
                break;
            case 1:
                tvDesc.setText(mContext.getString(R.string.all_comment)+" "+commentCount);
                tvDesc.setTextColor(Color.parseColor("#333333"));
                break;
        }
        // Type 1 rows show the quoted nick followed by a colon and the quoted comment; every other
        // type hides that block.
        if(commentBean.getType() == 1){
            llReply.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_to_name, commentBean.getTo_nick_name() + ":");
            holder.setText(R.id.tv_to_content, commentBean.getTo_comment());
        }else {
            llReply.setVisibility(View.GONE);
        }
        //是否点赞
        if("1".equals(commentBean.getIs_like())){
            ivPraise.setImageResource(R.drawable.forum_comment_praise1);
        }else {
            ivPraise.setImageResource(R.drawable.forum_comment_praise0);
        }

        // Media and listeners are reset on every bind so a recycled row never keeps the previous
        // comment's images or click targets.
        setMultiMediaView(holder, commentBean);
        setListener(holder, commentBean);
    }

    private void setListener(final ViewHolder holder, final ForumCommentData.ForumComment.CommentBean commentBean) {
        // The listener captures this row's bean, so on a recycled view the next bind replaces it
        // with the new comment's bean.
        holder.setOnClickListener(R.id.iv_praise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ESportApp.login){
                    AppUtils.toLogin(mContext);
                    return;
                }
                // The bean's current flag decides the request: "1" sends the removal, anything
                // else sends a new like.
                if("1".equals(commentBean.getIs_like())){
                    changePraiseState(true, commentBean, holder.getImageView(R.id.iv_praise));
                }else {
                    changePraiseState(false, commentBean, holder.getImageView(R.id.iv_praise));
                }
            }
        });
        holder.setOnClickListener(R.id.iv_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ESportApp.login){
                    AppUtils.toLogin(mContext);
                    return;
                }
                // The post screen gets the circle id and the id of the comment being answered.
                Intent replyIntent = new Intent(mContext, PostActivity.class);
                replyIntent.putExtra("circleId", commentBean.getCircle_id());
                replyIntent.putExtra("commentId", commentBean.getComment_id());
                mContext.startActivity(replyIntent);
            }
        });

        // Avatar, name and time all open the same user screen. Each gets its own listener instance
        // that holds the bean.
        holder.setOnClickListener(R.id.iv_avatar, new ToUserInfoListener(commentBean));
        holder.setOnClickListener(R.id.tv_name, new ToUserInfoListener(commentBean));
        holder.setOnClickListener(R.id.tv_time, new ToUserInfoListener(commentBean));
    }

    /**
     * Opens the user screen for the comment author, passing the bean's uid as "userId".
     */
    class ToUserInfoListener implements View.OnClickListener{
        ForumCommentData.ForumComment.CommentBean commentBean;

        public ToUserInfoListener(ForumCommentData.ForumComment.CommentBean commentBean) {
            this.commentBean = commentBean;
        }

        @Override
        public void onClick(View v) {
           Intent intent = new Intent(mContext, ForumUserActivity.class);
            intent.putExtra("userId", commentBean.getUid());
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends like or removeLike for one comment depending on hasPraised. The bean changes only after
     * the server answers with status 1. A failed or unparsable reply leaves state and count as
     * they were and shows a toast.
     */
    private void changePraiseState(final boolean hasPraised, final ForumCommentData.ForumComment.CommentBean commentBean, final ImageView iv) {
        // The session id goes with every request; circle_id and comment_id name the comment to
        // like or unlike.
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("circle_id", commentBean.getCircle_id());
        params.put("comment_id", commentBean.getComment_id());

        String url;

        if(hasPraised){//点赞了则取消
            url = "https://mobile.esports.example/v2/index.php?m=Forum&a=removeLike";
        }else {
            url = "https://mobile.esports.example/v2/index.php?m=Forum&a=like";
        }

        AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    if(json.optInt("status") == 1){//成功
                        // The count is a string in the bean, so it is parsed, moved by one and
                        // stored back. For example "12" becomes "11" on removal or "13" on a new
                        // like.
                        int likeCount = Integer.parseInt(commentBean.getLike_count());
                        if(hasPraised) {
                            commentBean.setIs_like("0");
                            commentBean.setLike_count(""+(likeCount-1));
                        }else {
                            commentBean.setIs_like("1");
                            commentBean.setLike_count(""+(likeCount+1));
                        }
                        // A full refresh re-runs convert, which redraws the icon from is_like and
                        // the count from like_count.
                        notifyDataSetChanged();
                    }else {//失败
                        ToastShow.show(mContext.getString(R.string.do_failed));
                    }
                } catch (JSONException e) {
                    ToastShow.show(mContext.getString(R.string.do_failed));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                //Toast 失败
                ToastShow.show(mContext.getString(R.string.do_failed));
            }
        });
    }

    /**
     * 多媒体
     * @param holder
     * @param commentBean
     */
    private void setMultiMediaView(ViewHolder holder, final ForumCommentData.ForumComment.CommentBean commentBean) {
        RelativeLayout rlImg = holder.getView(R.id.rl_img);
        MyGridView myGridView = holder.getView(R.id.gv_forum_comment);
        ImageView ivImg = holder.getImageView(R.id.iv_img);
        ImageView ivPlay = holder.getImageView(R.id.iv_play);
        LinearLayout llVideo = holder.getView(R.id.ll_video);

        // content_type "0" is text only, "1" is images and "2" is a video link. Any other value
        // leaves the media views as the recycled row last had them.
        switch (commentBean.getContent_type()){
            case "0":
                rlImg.setVisibility(View.GONE);
                llVideo.setVisibility(View.GONE);
                break;
            case "1":
                llVideo.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                final List<String> imgList = commentBean.getImg_list();
                List<String> smallImgList = commentBean.getSmall_img_list();
                // A null or empty image list hides the image area even when content_type says
                // images.
                if(imgList != null && imgList.size() > 0){
                    rlImg.setVisibility(View.VISIBLE);
                    // Several images use the grid, which shows the small urls and opens the
                    // full-size ones. A single image goes in the large image view instead.
                    if(imgList.size() > 1){
                        ivImg.setVisibility(View.GONE);
                        myGridView.setVisibility(View.VISIBLE);
                        //处理用于传到下一级的大图url的String[]
                        final String[] imgs = new String[imgList.size()];
                        for(int i=0;i<imgList.size();i++){
                            imgs[i] = imgList.get(i);
                        }
                        //下载小图展示，大图传给下一级
                         myGridView.setAdapter(new ForumCommentGridAdapter(mContext, smallImgList, imgList));
                        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(mContext, ImgGalleryScale.class);
                                // The gallery gets its start index as a string, for example "2"
                                // for the third cell.
                                intent.putExtra("position", ""+position);
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("imgs", imgs);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    }else {
                        ivImg.setVisibility(View.VISIBLE);
                        myGridView.setVisibility(View.GONE);

                        // The suffix is the text after the last dot, so "a/b.gif" gives "gif". A
                        // url with no dot gives lastIndexOf -1, so the whole url is compared. The
                        // match is case-sensitive, so "GIF" does not count.
                        String postfix = imgList.get(0).substring(imgList.get(0).lastIndexOf(".")+1);
                        //如果是gif则修改默认原色为gif图片示意
                        if("gif".equals(postfix)){
                            ivPlay.setVisibility(View.VISIBLE);
                        }else {
                            ivPlay.setVisibility(View.GONE);
                        }

                        ImageManager.displayUnDeal(ivImg, imgList.get(0), R.drawable.forum_list_default);
                        ivImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //处理用于传到下一级的大图url的String[]
                                String[] imgs = new String[1];
                                // A one-element array keeps the gallery's input shape the same as
                                // in the grid case, always starting at index "0".
                                imgs[0] = imgList.get(0);
                                Intent intent = new Intent(ESportApp.context, ImgGalleryScale.class);
                                intent.putExtra("position", "0");
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("imgs", imgs);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }else {
                    rlImg.setVisibility(View.GONE);
                }
                break;
            case "2":
                rlImg.setVisibility(View.GONE);
                // For video, the url itself is shown as the row's text, and a tap hands it to the
                // web video player as "movie_url".
                llVideo.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_video, commentBean.getVideo());
                llVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ESportApp.context, WEBVideoPlayerActivity.class);
                        intent.putExtra("movie_url",commentBean.getVideo());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * 动态详情帖子评论九宫格
     */
    public static class ForumCommentGridAdapter extends BaseAdapter {
        /**
         * The small list sets getCount, so a null small list gives an empty grid even when
         * full-size urls exist.
         */
        List<String> imgList;   //小图或者gif动图
        List<String> originalImgList;   //原图或者gif动图
        Context context;

        public ForumCommentGridAdapter(Context context, List<String> imgList) {
            this.context = context;
            this.imgList = imgList;
        }

        public ForumCommentGridAdapter(Context context, List<String> imgList, List<String> originalImgList) {
            this.context = context;
            this.imgList = imgList;
            this.originalImgList = originalImgList;
        }

        @Override
        public int getCount() {
            return imgList != null ? imgList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ForumCommentGridViewHolder vh;
            if (convertView == null) {
                vh = new ForumCommentGridViewHolder();
                convertView = View.inflate(context, R.layout.item_grid_forum_comment, null);
                vh.iv = convertView.findViewById(R.id.iv_wb);
                vh.ivPlay = convertView.findViewById(R.id.iv_play);
                convertView.setTag(vh);
            } else {
                vh = (ForumCommentGridViewHolder) convertView.getTag();
            }
            //如果是gif则显示gif标识
            String postfix;
            // The gif check reads the suffix from the full-size url when that list is non-empty,
            // otherwise from the small one. The full-size list must have at least as many entries
            // as the small list.
            if(originalImgList != null && originalImgList.size() > 0){
                postfix = originalImgList.get(position).substring(originalImgList.get(position).lastIndexOf(".")+1);
            }else {
                postfix = imgList.get(position).substring(imgList.get(position).lastIndexOf(".")+1);
            }
            if("gif".equals(postfix)){
                vh.ivPlay.setVisibility(View.VISIBLE);
            }else {
                vh.ivPlay.setVisibility(View.GONE);
            }

            ImageManager.display(vh.iv, imgList.get(position), R.drawable.default_news_item);
            // Each thumbnail is a third of the grid's current width minus 30 pixels. For example,
            // a 900-pixel grid gives 270.
            vh.iv.getLayoutParams().width = parent.getWidth()/3-30;
            return convertView;
        }

        /**
         * Cached in the inflated view's tag so recycled cells skip findViewById.
         */
        class ForumCommentGridViewHolder {
            ImageView iv;
            ImageView ivPlay;
        }
    }
}
