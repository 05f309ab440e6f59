/*
 * Shows forum comment notifications as recycler rows, filling the layout that getItemLayoutId
 * names. bindData writes a header sentence whose wording and linked nickname depend on whether the
 * logged-in user wrote the comment. It then fills time, content and avatar, lays out any attached
 * images or video through setMultiMediaView, and wires row and avatar taps through setListener.
 * Because rows are reused, the multimedia branches set visibility and click listeners explicitly,
 * so one row's views do not keep a previous item's state.
 */
package com.evmefen.esports.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.forum.ForumDetailWebActivity;
import com.evmefen.esports.activity.forum.ForumUserActivity;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.adapter.forum.ForumListAdapter;
import com.evmefen.esports.domain.Forum.UserCommentData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.view.MyGridView;

import java.util.List;

public class ForumCommentMsgAdapter extends BaseRecycleAdapter<UserCommentData.DataBean.UserComment> {

    public ForumCommentMsgAdapter(Context context, List<UserCommentData.DataBean.UserComment> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_msg_forum_comment;
    }


    /**
     * ESportApp.user_id must be non-null, since equals is called on it. When another user wrote
     * the comment, that user's nickname is linked and followed by post or reply wording. When the
     * current user wrote it, "you" comes first and the recipient's to_nick_name is linked instead.
     * Type 0 picks the post wording and any other type picks the reply wording.
     */
    @Override
    public void bindData(BaseViewHolder holder, final int position, final UserCommentData.DataBean.UserComment item) {
        TextView tvReply = holder.getTextView(R.id.tv_reply);
        if (!ESportApp.user_id.equals(item.getUid())) {
            SpannableString spStr = new SpannableString(item.getNick_name());
            MsgClickSpan clickSpan = new MsgClickSpan(spStr.toString(), item.getUid());
            // The span covers the whole nickname, and its exclusive end keeps the action text
            // appended after it out of the link.
            spStr.setSpan(clickSpan, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvReply.setText(spStr);
            if (item.getType() == 0) {
                tvReply.append("   评论了你的帖子");
            } else {
                tvReply.append("   回复了你的评论");

            }
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
            // the nickname would not open the profile.
            tvReply.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            SpannableString spStr = new SpannableString(item.getTo_nick_name());
            MsgClickSpan clickSpan = new MsgClickSpan(spStr.toString(), item.getTo_uid());
            spStr.setSpan(clickSpan, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (item.getType() == 0) {
                tvReply.setText("你   评论");
                tvReply.append(spStr);
                tvReply.append("的帖子");
            } else {
                tvReply.setText("你   回复");
                tvReply.append(spStr);
                tvReply.append("的评论");
            }
            tvReply.setMovementMethod(LinkMovementMethod.getInstance());
        }

        holder.setText(R.id.tv_time, item.getDatetime());
        holder.setText(R.id.tv_content, item.getContent());

        // The avatar always comes from item.getAvatar(), the comment author, even when the header
        // links the recipient.
        ImageManager.displayCircleImg(holder.getImageView(R.id.iv_avatar), item.getAvatar(), R.drawable.default_avatar);

        setMultiMediaView(mContext, item, holder);
        setListener(holder, item);
    }

    /**
     * Draws the linked nickname in a fixed blue with no underline and opens ForumUserActivity with
     * the stored id as "userId".
     */
    class MsgClickSpan extends ClickableSpan {
        String text;
        String id;

        public MsgClickSpan(String text, String id) {
            this.text = text;
            this.id = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#18bee9"));
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View widget) {
            // A null or empty id makes the tap do nothing, so no profile screen opens without a
            // user id.
            if (!TextUtils.isEmpty(id)) {
                Intent userIntent = new Intent(mContext, ForumUserActivity.class);
                userIntent.putExtra("userId", id);
                mContext.startActivity(userIntent);
            }
        }
    }

    /**
     * Tapping the row opens the post by circle id, and tapping the avatar always opens the
     * author's profile (getUid), not to_uid.
     */
    private void setListener(BaseViewHolder holder, final UserCommentData.DataBean.UserComment item) {
        holder.setClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ForumDetailWebActivity.class);
                intent.putExtra("circleId", item.getCircle_id());
                mContext.startActivity(intent);
            }
        });
        holder.setClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent userIntent = new Intent(mContext, ForumUserActivity.class);
                userIntent.putExtra("userId", item.getUid());
                mContext.startActivity(userIntent);
            }
        });
    }

    /**
     * content_type "0" hides the media block, "1" shows images and "2" shows a video thumbnail.
     * Image lists that are null or empty, or a blank video URL, also hide the block.
     */
    private void setMultiMediaView(Context context, final UserCommentData.DataBean.UserComment item, BaseViewHolder holder) {
        RelativeLayout rlMultiMedia = holder.getView(R.id.rl_multimedia);
        MyGridView gvForum = holder.getView(R.id.gv_forum);
        ImageView ivImg = holder.getImageView(R.id.iv_img);
        ImageView ivVideo = holder.getImageView(R.id.iv_video);
        List<String> imgList = item.getImg_list();
        List<String> smallImgList = item.getSmall_img_list();
        switch (item.getContent_type()) {
            case "0":
                rlMultiMedia.setVisibility(View.GONE);
                break;
            case "1":
                //图片
                if (imgList != null && imgList.size() > 0) {
                    rlMultiMedia.setVisibility(View.VISIBLE);
                    ivVideo.setVisibility(View.GONE);
                    // With two or more images the grid shows them: the adapter receives both the
                    // small and the full lists, and the single ImageView is hidden.
                    if (imgList.size() > 1) {
                        gvForum.setVisibility(View.VISIBLE);
                        ivImg.setVisibility(View.GONE);
                        // The full URLs are copied into a final array because the gallery reads a
                        // String array from the "imgs" extra and the listener needs it captured.
                        final String[] imgs = new String[imgList.size()];
                        for (int i = 0; i < imgList.size(); i++) {
                            imgs[i] = imgList.get(i);
                        }
                        gvForum.setAdapter(new ForumListAdapter.ForumGridAdapter(mContext, smallImgList, imgList));
                        gvForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                                Intent intent = new Intent(context, ImgGalleryScale.class);
                                // The position is sent as a string, so tapping the third cell
                                // sends "2".
                                intent.putExtra("position", "" + pos);
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("imgs", imgs);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // With exactly one image the grid is hidden and that image fills ivImg,
                        // while an empty URL hides the whole block.
                        if (!TextUtils.isEmpty(imgList.get(0))) {
                            gvForum.setVisibility(View.GONE);
                            ivImg.setVisibility(View.VISIBLE);
                            // The suffix is whatever follows the last dot. For "a/b.gif"
                            // lastIndexOf gives 3, so substring(4) is "gif". With no dot, -1 + 1 =
                            // 0 returns the whole string. The match is case-sensitive, so "GIF"
                            // shows no marker.
                            String postfix = imgList.get(0).substring(imgList.get(0).lastIndexOf(".") + 1);
                            if ("gif".equals(postfix)) {
                                ivVideo.setVisibility(View.VISIBLE);
                                // The icon only marks the gif; a reused row may still hold a video's listener.
                                ivVideo.setOnClickListener(null);
                            } else {
                                ivVideo.setVisibility(View.GONE);
                            }
                            ImageManager.displayUnDeal(ivImg, imgList.get(0), R.drawable.forum_list_default);
                            ivImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the gallery with a one-element array at position "0".
                                    String[] imgs = {imgList.get(0)};
                                    Intent intent = new Intent(context, ImgGalleryScale.class);
                                    intent.putExtra("position", "" + 0);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArray("imgs", imgs);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            rlMultiMedia.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rlMultiMedia.setVisibility(View.GONE);
                }
                break;
            case "2":
                //视频
                if (!TextUtils.isEmpty(item.getVideo())) {
                    rlMultiMedia.setVisibility(View.VISIBLE);
                    ivVideo.setVisibility(View.VISIBLE);
                    gvForum.setVisibility(View.GONE);
                    ivImg.setVisibility(View.VISIBLE);
                    ImageManager.display(ivImg, item.getVideo_img(), R.drawable.forum_list_default);
                    // A reused row may still hold an image's gallery listener on the thumbnail.
                    ivImg.setOnClickListener(null);
                    ivVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WEBVideoPlayerActivity.class);
                            intent.putExtra("movie_url", item.getVideo());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    rlMultiMedia.setVisibility(View.GONE);
                }

                break;
        }
    }
}
