/*
 * Binds forum posts into list rows through CommonAdapter.convert. Each row shows the author
 * avatar, nickname, publish time, category, title, body text, a marker for posts with positive
 * weight and the comment count, and a row tap opens the post detail. setMultiMediaView picks the
 * media area: posts whose from field is "1" always take the image path, while others switch on
 * content type into images, a video cover or text only. setImgView holds the shared image logic.
 * Body text and media area alternate: whenever media is visible the text view is hidden, and the
 * text returns when there is nothing to show.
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
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.forum.ForumDetailWebActivity;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.domain.Forum.ForumListData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.view.MyGridView;
import com.evmefen.esports.view.contest.CommonAdapter;
import com.evmefen.esports.view.contest.ViewHolder;

import java.util.List;

public class TabForumListAdapter extends CommonAdapter<ForumListData.ForumList> {

    public TabForumListAdapter(Context context, int layoutId, List<ForumListData.ForumList> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final ForumListData.ForumList item, int position) {
        ImageView tvType = holder.getImageView(R.id.tv_type);
        ImageManager.displayCircleImg(holder.getImageView(R.id.iv_avatar), item.getAvatar(), R.drawable.default_avatar);
        holder.setText(R.id.tv_name, item.getNick_name());
        AppUtils.setPubTime(mContext, holder.getTextView(R.id.tv_time), item.getCtime());
        holder.setText(R.id.tv_categary, "发布于 " + item.getCname());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.getTextView(R.id.tv_content);
        holder.setText(R.id.tv_content, item.getContent());
        // Weight is a numeric string. A null, empty or "0" value hides the marker and "3" shows
        // it, while a non-numeric value such as "abc" makes parseInt throw.
        if (!TextUtils.isEmpty(item.getWeight()) && Integer.parseInt(item.getWeight()) > 0) {
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
        }
        setMultiMediaView(mContext, item, holder);
        holder.setText(R.id.tv_comment, item.getComment_count());
        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForumDetailWebActivity.class);
                // Here the detail page gets the post's own id under "circleId".
                intent.putExtra("circleId", item.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private void setMultiMediaView(final Context context, final ForumListData.ForumList item, final ViewHolder holder) {
        RelativeLayout rlMultiMedia = holder.getView(R.id.rl_multimedia);
        MyGridView gvForum = holder.getView(R.id.gv_forum);
        ImageView ivImg = holder.getImageView(R.id.iv_img);
        ImageView ivVideo = holder.getImageView(R.id.iv_video);
        ImageView ivGif = holder.getImageView(R.id.iv_gif);
        TextView tvContent = holder.getTextView(R.id.tv_content);
        final List<String> imgList = item.getImg_list();
        List<String> smallImgList = item.getSmall_img_list();
        // For posts with from "1" the content type is ignored and only the image lists decide the
        // media area; a null from simply fails this check.
        if ("1".equals(item.getFrom())) {
            setImgView(context, rlMultiMedia, gvForum, ivImg, ivVideo, ivGif, tvContent, imgList, smallImgList);
        } else {
            // A null content type makes this String switch throw, and an unlisted value leaves the
            // text and media views as the recycled holder last had them.
            switch (item.getContent_type()) {
                case "1"://图片
                    setImgView(context, rlMultiMedia, gvForum, ivImg, ivVideo, ivGif, tvContent, imgList, smallImgList);
                    break;
                case "2"://视频
                    if (!TextUtils.isEmpty(item.getVideo())) {
                        rlMultiMedia.setVisibility(View.VISIBLE);
                        // The video cover takes the place of the body text.
                        tvContent.setVisibility(View.GONE);
                        ivVideo.setVisibility(View.VISIBLE);
                        // The gif badge is hidden because a video row shows the video icon
                        // instead.
                        ivGif.setVisibility(View.GONE);
                        gvForum.setVisibility(View.GONE);
                        ivImg.setVisibility(View.VISIBLE);
                        ImageManager.display(ivImg, item.getVideo_img(), R.drawable.forum_list_default);
                        // One listener is passed for both the video icon and the cover, so either
                        // opens the player with the video URL.
                        holder.setSimClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WEBVideoPlayerActivity.class);
                                intent.putExtra("movie_url", item.getVideo());
                                context.startActivity(intent);
                            }
                        }, R.id.iv_video, R.id.iv_img);
                    } else {
                        // With no video URL the row falls back to text only.
                        rlMultiMedia.setVisibility(View.GONE);
                        tvContent.setVisibility(View.VISIBLE);
                    }
                    break;
                case "0"://无图片视频
                    tvContent.setVisibility(View.VISIBLE);
                    rlMultiMedia.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //显示图片的view
    private void setImgView(final Context context, RelativeLayout rlMultiMedia, MyGridView gvForum, ImageView ivImg, ImageView ivVideo,
                            ImageView ivGif, TextView tvContent, final List<String> imgList, List<String> smallImgList) {
        // A null or empty image list goes to the final else and shows the text instead.
        if (imgList != null && imgList.size() > 0) {
            rlMultiMedia.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
            // The gif badge is hidden up front; only the single-image branch may show it again.
            ivGif.setVisibility(View.GONE);
            // Two or more images fill the thumbnail grid and hide the single image view.
            if (imgList.size() > 1) {//多张图片
                gvForum.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                // The URLs are copied into an array because the gallery takes them through
                // Bundle.putStringArray; the click listener captures it.
                final String[] imgs = new String[imgList.size()];
                for (int i = 0; i < imgList.size(); i++) {
                    imgs[i] = imgList.get(i);
                }
                gvForum.setAdapter(new ForumListAdapter.ForumGridAdapter(mContext, smallImgList, imgList));
                gvForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ImgGalleryScale.class);
                        // The tapped index travels as a string, for example "1" for the second
                        // thumbnail.
                        intent.putExtra("position", "" + position);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("imgs", imgs);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {//单张图片
                if (!TextUtils.isEmpty(imgList.get(0))) {
                    gvForum.setVisibility(View.GONE);
                    ivImg.setVisibility(View.VISIBLE);
                    // The part after the last dot decides the badge, case-sensitively: "x/y.gif"
                    // shows it and "x/y.GIF" does not. A URL without a dot is compared whole,
                    // because lastIndexOf gives -1.
                    if ("gif".equals(imgList.get(0).substring(imgList.get(0).lastIndexOf(".") + 1))) {
                        ivGif.setVisibility(View.VISIBLE);
                    } else {
                        ivGif.setVisibility(View.GONE);
                    }
                    ImageManager.displayUnDeal(ivImg, imgList.get(0), R.drawable.forum_list_default);
                    // setOnClickListener replaces any listener a video row left on this view, and
                    // the video icon was hidden above, so its old listener can no longer be
                    // reached.
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A one-element array makes the gallery open on just this image at
                            // position "0".
                            String[] imgs = new String[1];
                            imgs[0] = imgList.get(0);
                            Intent intent = new Intent(context, ImgGalleryScale.class);
                            intent.putExtra("position", "" + 0);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("imgs", imgs);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // A blank single URL shows the text instead of an empty image.
                    rlMultiMedia.setVisibility(View.GONE);
                    tvContent.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rlMultiMedia.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }
    }
}
