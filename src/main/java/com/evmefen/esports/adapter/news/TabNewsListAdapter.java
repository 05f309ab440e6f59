/*
 * Binds news entries to list rows through CommonAdapter, handling only the item_zixun_huabian
 * layout. Each row shows either the normal article block or a three-image photo block. It then
 * sets the title, publish time, a flag icon from tid and a video marker, and greys the titles
 * whose id SpUtils has recorded as read. The entity and the image view are stored as tags on the
 * row view.
 */
package com.evmefen.esports.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.domain.news.NewsData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.view.contest.CommonAdapter;
import com.evmefen.esports.view.contest.ViewHolder;

import java.util.List;

public class TabNewsListAdapter extends CommonAdapter<NewsData.ListEntity> {
    Context context;

    public TabNewsListAdapter(Context context, int layoutId, List<NewsData.ListEntity> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }


    @Override
    public void convert(ViewHolder holder, NewsData.ListEntity entity, int position) {
        // Rows inflated from any other layout are left unbound.
        switch (holder.getLayoutId()) {
            // 这里面有两个条目展示方式
            case R.layout.item_zixun_huabian:
                View v = holder.getView(R.id.item_zixun_huabian);
                RelativeLayout ll_zx = holder.getView(R.id.ll_zx);
                RelativeLayout ll_tj = holder.getView(R.id.ll_tj);
                TextView tv_time = holder.getView(R.id.tv_news_time);
                ImageView img = holder.getView(R.id.img);
                List<String> extraThumbs = entity.getExtra_thumb();
                String imgCount = entity.getImage_count()+"";//多图的数量
                // The tags are keyed by resource ids so the entity and the image view can sit on
                // one view side by side.
                v.setTag(R.layout.item_zixun_huabian, entity);
                v.setTag(R.id.img, img);
                displayImg(holder.getView(R.id.img), entity.getThumb());



                // The photo block appears only when there are at least three extra thumbs, the
                // first one is non-empty and the row is at position 4; every other row shows the
                // article block.
                if(extraThumbs.size()>=3){
                    if(!TextUtils.isEmpty(extraThumbs.get(0)) && position == 4){
                        ll_zx.setVisibility(View.GONE);
                        ll_tj.setVisibility(View.VISIBLE);
                        //显示
                        if(!TextUtils.isEmpty(imgCount)) {
                            holder.setText(R.id.tv_nums,imgCount+"张");
                        }
                        holder.setText(R.id.tv_title,entity.getTitle());
                        // The photo block shows the main thumb plus the first two extra thumbs.
                        holder.setImageResourceForNetWorke(R.id.iv1,entity.getThumb());
                        holder.setImageResourceForNetWorke(R.id.iv2,extraThumbs.get(0));
                        holder.setImageResourceForNetWorke(R.id.iv3,extraThumbs.get(1));

                        // A stored true under the entry id marks it as read and turns its title
                        // grey; the same check is repeated below for the shared title view.
                        if(SpUtils.getBoolean(context, entity.getId(), false)){
                            holder.setTextColor(R.id.tv_title, Color.parseColor("#969696"));
                        }else{
                            holder.setTextColor(R.id.tv_title, Color.parseColor("#121212"));
                        }
                        entity.getTitle();
                    }else{
                        ll_zx.setVisibility(View.VISIBLE);
                        ll_tj.setVisibility(View.GONE);
                    }

                }else{
                    ll_zx.setVisibility(View.VISIBLE);
                    ll_tj.setVisibility(View.GONE);
                }

                holder.setText(R.id.title, entity.getTitle());

                String tidText = entity.getTid();

                String movieText = entity.getIs_movie();
                AppUtils.setPubTime(context, tv_time, entity.getCtime());
                // An empty tid leaves the icon's visibility as the recycled row had it, and a
                // non-numeric tid throws, since nothing here catches it.
                if (!TextUtils.isEmpty(tidText)) {
                    int tid = Integer.parseInt(tidText);
                    // Values above 11 fold to -1, so only 1 to 11 index Constant.flags, shifted
                    // down by one: tid "3" shows flags[2], while 0, negatives and 12 hide the
                    // icon.
                    tid = tid > 11 ? -1 : tid;
                    if (tid > 0) {
                        holder.getView(R.id.tid).setVisibility(View.VISIBLE);
                        holder.setImageResource(R.id.tid, Constant.flags[(tid - 1)]);
                    } else {
                        holder.getView(R.id.tid).setVisibility(View.INVISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(movieText)) {
                    int movie = Integer.parseInt(movieText);
                    // Only 0 and 1 change the video marker; any other number keeps its previous
                    // state.
                    if (movie == 0) {
                        holder.getView(R.id.ismovie).setVisibility(View.GONE);
                    } else if (movie == 1) {
                        holder.getView(R.id.ismovie).setVisibility(View.VISIBLE);
                    }
                }
                // 当前的文字点击过了要改变颜色值
                if(SpUtils.getBoolean(context, entity.getId(), false)){
                    holder.setTextColor(R.id.title, Color.parseColor("#969696"));
                }else{
                    holder.setTextColor(R.id.title, Color.parseColor("#121212"));
                }
                break;


        }

    }

    private  void displayImg(ImageView img, String thumb) {
        // Null views and empty urls are skipped, so the view keeps whatever image it already
        // holds.
        if (img != null && !TextUtils.isEmpty(thumb))
            ImageManager.display(img, thumb, R.drawable.default_news_item);
    }
}
