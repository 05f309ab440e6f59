/*
 * Binds rows of the forum post list: each row shows the author, publish time, category, title,
 * text and comment count, plus a pinned marker when the post's weight is positive. The media area
 * shows either an image grid, a single image or a video thumbnail. When it does, the text is
 * hidden, and when there is no media the text shows instead. A tap on a row opens the post detail;
 * taps on media open the image gallery or the web video player. ForumGridAdapter draws the
 * thumbnails for posts with several images.
 */
package com.evmefen.esports.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.forum.ForumDetailWebActivity;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.domain.Forum.ForumListData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.view.MyGridView;

import java.util.List;

/**
 *帖子列表Adapter
 */
public class ForumListAdapter extends BaseRecycleAdapter<ForumListData.ForumList>{
    public ForumListAdapter(Context context, List<ForumListData.ForumList> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int layoutID) {
        // Every row uses the same layout whatever value is passed.
        return R.layout.item_forum_list;
    }

    @Override
    public void bindData(BaseViewHolder holder, int position, final ForumListData.ForumList item) {
        ImageView tvType = holder.getImageView(R.id.tv_type);

        //加载头像
        ImageManager.displayCircleImg(holder.getImageView(R.id.iv_avatar), item.getAvatar(), R.drawable.default_avatar);
        holder.setText(R.id.tv_name, item.getNick_name());
        // The raw ctime is handed to AppUtils, which writes the formatted time into the view.
        AppUtils.setPubTime(mContext, holder.getTextView(R.id.tv_time), item.getCtime());
        holder.setText(R.id.tv_categary, "发布于 "+item.getCname());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        //置顶类型区分
        if(!TextUtils.isEmpty(item.getWeight()) && Integer.parseInt(item.getWeight()) > 0){
            tvType.setVisibility(View.VISIBLE);
        }else {
            tvType.setVisibility(View.GONE);
        }

        // Media is bound before the comment count, and it decides whether tv_content stays
        // visible.
        setMultiMediaView(mContext, item, holder);
        holder.setText(R.id.tv_comment, item.getComment_count());

        //跳转详情
        holder.setClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(mContext, ForumDetailWebActivity.class);
                    intent.putExtra("circleId", item.getId());
                    mContext.startActivity(intent);
            }
        });
    }

    /**
     * 多媒体
     * @param context
     * @param item
     * @param holder
     */
    private void setMultiMediaView(Context context, ForumListData.ForumList item, BaseViewHolder holder) {
        RelativeLayout rlMultiMedia = holder.getView(R.id.rl_multimedia);
        MyGridView gvForum = holder.getView(R.id.gv_forum);
        ImageView ivImg = holder.getImageView(R.id.iv_img);
        ImageView ivVideo = holder.getImageView(R.id.iv_video);
        ImageView ivGif = holder.getImageView(R.id.iv_gif);
        TextView tvContent = holder.getTextView(R.id.tv_content);
        //原图url
        List<String> imgList = item.getImg_list();
        //九宫格小图url
        List<String> smallImgList = item.getSmall_img_list();
       // A from value of "1" always takes the image path and ignores content_type. Other posts
       // branch on content_type "0" text, "1" images and "2" video.
       if("1".equals(item.getFrom())){
           setImg(context, rlMultiMedia, gvForum, ivImg, ivVideo, ivGif, tvContent, imgList, smallImgList);
       }else{
           switch (item.getContent_type()){
               case "0":
                   tvContent.setVisibility(View.VISIBLE);
                   rlMultiMedia.setVisibility(View.GONE);
                   break;
               case "1":
                   setImg(context, rlMultiMedia, gvForum, ivImg, ivVideo, ivGif, tvContent, imgList, smallImgList);
                   break;
               case "2":
                   // A video post with an empty url falls back to showing the text only.
                   if(!TextUtils.isEmpty(item.getVideo())){
                       rlMultiMedia.setVisibility(View.VISIBLE);
                       tvContent.setVisibility(View.GONE);
                       ivVideo.setVisibility(View.VISIBLE);
                       ivGif.setVisibility(View.GONE);
                       gvForum.setVisibility(View.GONE);
                       ivImg.setVisibility(View.VISIBLE);

                       // The thumbnail comes from video_img. The same listener is registered for
                       // iv_video and iv_img, so tapping the play mark or the picture opens the
                       // player.
                       ImageManager.display(ivImg, item.getVideo_img(), R.drawable.forum_list_default);
                       holder.setSimClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               Intent intent = new Intent(context, WEBVideoPlayerActivity.class);
                               intent.putExtra("movie_url", item.getVideo());
                               context.startActivity(intent);
                           }
                       }, R.id.iv_video, R.id.iv_img);
                   }else {
                       rlMultiMedia.setVisibility(View.GONE);
                       tvContent.setVisibility(View.VISIBLE);
                   }
                   break;
           }
       }
    }

    /**
     * 设置图片
     * @param context
     * @param rlMultiMedia
     * @param gvForum
     * @param ivImg
     * @param ivVideo
     * @param ivGif
     * @param tvContent
     * @param imgList
     * @param smallImgList
     */
    private void setImg(Context context, RelativeLayout rlMultiMedia, MyGridView gvForum, ImageView ivImg, ImageView ivVideo, ImageView ivGif, TextView tvContent, final List<String> imgList, List<String> smallImgList) {
        // A null or empty list hides the media area and shows the text; a non-empty list hides the
        // text and the video and gif marks first.
        if(imgList != null && imgList.size() > 0){
            rlMultiMedia.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
            ivGif.setVisibility(View.GONE);

            if(imgList.size() > 1){
                gvForum.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                //处理用于传到下一级的大图url的String[]
                final String[] imgs = new String[imgList.size()];
                for(int i=0;i<imgList.size();i++){
                    imgs[i] = imgList.get(i);
                }
                //下载小图展示，大图传给下一级
                gvForum.setAdapter(new ForumGridAdapter(mContext, smallImgList, imgList));
                gvForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ImgGalleryScale.class);
                        intent.putExtra("position", ""+position);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("imgs", imgs);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }else {
                // A single empty url counts as no media and shows the text instead.
                if(!TextUtils.isEmpty(imgList.get(0))){
                    gvForum.setVisibility(View.GONE);
                    ivImg.setVisibility(View.VISIBLE);

                    // The suffix is the text after the last dot, so "x/y.gif" gives "gif" and
                    // shows the gif mark. A url with no dot is compared whole, and the match is
                    // case-sensitive.
                    String postfix = imgList.get(0).substring(imgList.get(0).lastIndexOf(".")+1);
                    //如果是gif则修改默认原色为gif图片示意
                    if("gif".equals(postfix)){
                        ivGif.setVisibility(View.VISIBLE);
                    }else {
                        ivGif.setVisibility(View.GONE);
                    }

                    ImageManager.displayUnDeal(ivImg, imgList.get(0), R.drawable.forum_list_default);
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //处理用于传到下一级的大图url的String[]
                            String[] imgs = new String[1];
                            // The gallery always gets a one-element array starting at "0".
                            imgs[0] = imgList.get(0);
                            Intent intent = new Intent(context, ImgGalleryScale.class);
                            intent.putExtra("position", "0");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("imgs", imgs);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }else {
                    rlMultiMedia.setVisibility(View.GONE);
                    tvContent.setVisibility(View.VISIBLE);
                }
            }
        }else {
            rlMultiMedia.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forum list gridView adapter
     */
    public static class ForumGridAdapter extends BaseAdapter {
        List<String> imgList;   //小图或者gif动图
        List<String> originalImgList;   //原图或者gif动图
        Context context;

        public ForumGridAdapter(Context context, List<String> imgList) {
            this.context = context;
            this.imgList = imgList;
        }

        public ForumGridAdapter(Context context, List<String> imgList, List<String> originalImgList) {
            this.context = context;
            this.imgList = imgList;
            this.originalImgList = originalImgList;
        }

        @Override
        public int getCount() {
            // The small list sets the cell count, so a null small list gives an empty grid.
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
            GridViewHolder vh;
            if (convertView == null) {
                vh = new GridViewHolder();
                convertView = View.inflate(context, R.layout.item_grid_wb, null);
                vh.iv = convertView.findViewById(R.id.iv_wb);
                vh.ivPlay = convertView.findViewById(R.id.iv_play);
                convertView.setTag(vh);
            } else {
                vh = (GridViewHolder) convertView.getTag();
            }
            //如果是gif则显示gif标识
            String postfix;
            // The gif mark uses the full-size url's suffix when that list is non-empty, so it must
            // be at least as long as the small list.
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
            // Each cell is a third of the grid width minus 30 pixels, for example 270 for a
            // 900-pixel grid.
            vh.iv.getLayoutParams().width = parent.getWidth()/3-30;
            return convertView;
        }

        /**
         * Kept in the inflated view's tag so recycled cells reuse both image views.
         */
        class GridViewHolder {
            ImageView iv;
            ImageView ivPlay;
        }
    }
}
