/*
 * Binds a user's replies to forum posts into recycler rows. Each row shows the reply time with a
 * reply label, the post title and the reply text, and a tap on the row opens the post detail page.
 * setMultiMediaView fills the media area from the content type: a thumbnail grid for several
 * images, one image for a single picture, or a video cover, each opening the image gallery or the
 * video player on tap. Rows are recycled, so the branches reset the visibility of the views they
 * use and replace click listeners left by earlier rows.
 */
package com.evmefen.esports.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.forum.ForumDetailWebActivity;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.domain.Forum.UserCommentData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.view.MyGridView;

import java.util.List;

/**
 * 用户中心 回复的帖子
 */
public class ForumUserCommentdapter extends BaseRecycleAdapter<UserCommentData.DataBean.UserComment> {

    public ForumUserCommentdapter(Context context, List<UserCommentData.DataBean.UserComment> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int layoutID) {
        // There is one layout for every row; the argument is not consulted.
        return R.layout.item_user_comment;
    }


    @Override
    public void bindData(final BaseViewHolder holder, int position, final UserCommentData.DataBean.UserComment item) {
        holder.setText(R.id.tv_time, item.getDatetime() + " 回复");
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        setMultiMediaView(mContext, item, holder);
        holder.setClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForumDetailWebActivity.class);
                // The detail page is opened with the comment's circle id as its key, not with an
                // id of the comment itself.
                intent.putExtra("circleId", item.getCircle_id());
                mContext.startActivity(intent);
            }
        });
    }

    private void setMultiMediaView(final Context context, final UserCommentData.DataBean.UserComment item, final BaseViewHolder holder) {
        RelativeLayout rlMultiMedia = holder.getView(R.id.rl_multimedia);
        MyGridView gvForum = holder.getView(R.id.gv_forum);
        ImageView ivImg = holder.getImageView(R.id.iv_img);
        ImageView ivVideo = holder.getImageView(R.id.iv_video);
        final List<String> imgList = item.getImg_list();
        List<String> smallImgList = item.getSmall_img_list();
        // A null content type makes this String switch throw. Any value other than "0", "1" or "2"
        // matches no case, so the media views keep the state the recycled holder last had.
        switch (item.getContent_type()) {
            case "1"://图片
                if (imgList != null && imgList.size() > 0) {
                    rlMultiMedia.setVisibility(View.VISIBLE);
                    ivVideo.setVisibility(View.GONE);
                    // Two or more images go into the grid, with the single image view hidden; for
                    // example, three URLs give three grid cells.
                    if (imgList.size() > 1) {//多张图片
                        gvForum.setVisibility(View.VISIBLE);
                        ivImg.setVisibility(View.GONE);
                        // The URLs are copied into an array because the gallery receives them
                        // through Bundle.putStringArray; the listener below captures this array.
                        final String[] imgs = new String[imgList.size()];
                        for (int i = 0; i < imgList.size(); i++) {
                            imgs[i] = imgList.get(i);
                        }
                        // The grid adapter is given both the small image list and the full image
                        // list.
                        gvForum.setAdapter(new ForumListAdapter.ForumGridAdapter(mContext, smallImgList, imgList));
                        gvForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(context, ImgGalleryScale.class);
                                // The tapped cell index is sent as a string, so tapping the third
                                // cell opens the gallery with "2".
                                intent.putExtra("position", "" + position);
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("imgs", imgs);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                    } else {//单张图片
                        // An empty single URL hides the whole media area instead of showing a
                        // blank image.
                        if (!TextUtils.isEmpty(imgList.get(0))) {
                            gvForum.setVisibility(View.GONE);
                            ivImg.setVisibility(View.VISIBLE);
                            // The extension is the text after the last dot, compared
                            // case-sensitively. "a/b.gif" gives "gif" and "a/b.GIF" does not
                            // match. A URL with no dot is compared whole, since lastIndexOf
                            // returns -1.
                            if ("gif".equals(imgList.get(0).substring(imgList.get(0).lastIndexOf(".") + 1))) {
                                // In this row layout the video icon view doubles as the gif
                                // marker.
                                ivVideo.setVisibility(View.VISIBLE);
                            } else {
                                ivVideo.setVisibility(View.GONE);
                            }
                            ImageManager.displayUnDeal(ivImg, imgList.get(0), R.drawable.forum_list_default);
                            // Also on the gif mark, which may still hold a video row's listener.
                            holder.setSimClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A fresh one-element array is built so the gallery opens on
                                    // this image alone at position "0".
                                    String[] imgs = new String[1];
                                    imgs[0] = imgList.get(0);
                                    Intent intent = new Intent(context, ImgGalleryScale.class);
                                    intent.putExtra("position", "" + 0);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArray("imgs", imgs);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }, R.id.iv_img, R.id.iv_video);
                        } else {
                            rlMultiMedia.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rlMultiMedia.setVisibility(View.GONE);
                }
                break;
            case "2"://视频
                // The video branch needs a non-empty video URL; the cover shown comes from the
                // separate video image URL.
                if (!TextUtils.isEmpty(item.getVideo())) {
                    rlMultiMedia.setVisibility(View.VISIBLE);
                    ivVideo.setVisibility(View.VISIBLE);
                    gvForum.setVisibility(View.GONE);
                    ivImg.setVisibility(View.VISIBLE);
                    ImageManager.display(ivImg, item.getVideo_img(), R.drawable.forum_list_default);
                    // The play icon and the cover both open the player, so the cover drops the
                    // listener of an image row it may have shown before.
                    holder.setSimClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WEBVideoPlayerActivity.class);
                            intent.putExtra("movie_url", item.getVideo());
                            context.startActivity(intent);
                        }
                    }, R.id.iv_video, R.id.iv_img);
                } else {
                    // Without a video URL the row shows no media at all.
                    rlMultiMedia.setVisibility(View.GONE);
                }
                break;
            case "0"://无图片视频
                // Content type "0" means text only, so just the container is hidden; its children
                // keep their last state but are not drawn.
                rlMultiMedia.setVisibility(View.GONE);
                break;
        }
    }
}
