/*
 * Binds each league entry of a contest tab to a cover image, a shade, and the ended and title
 * labels. The entry's numeric status chooses both the image loader and the shade. The tab's
 * contestId picks a bundled fallback image when an entry has no list image. Tapping the image
 * opens ContestListActivity with the entry's fields and the contestId.
 */
package com.evmefen.esports.adapter.contest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.contest.ContestListActivity;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.domain.contest.TabContestData;
import com.evmefen.esports.manager.ImageManager;

import java.util.List;

public class TabContestListAdapter extends BaseRecycleAdapter<TabContestData.ListEntity> {

    /**
     * Tab id; only 20 and 21 have a bundled fallback image.
     */
    int contestId;

    public TabContestListAdapter(Context context, List<TabContestData.ListEntity> datas, int contestId) {
        super(context, datas);
        this.contestId = contestId;
    }

    @Override
    public int getItemLayoutId(int layoutID) {
        return R.layout.item_tab_contest_list;
    }

    @Override
    public void bindData(BaseViewHolder holder, int position, final TabContestData.ListEntity item) {
        ImageView ivShade =  holder.getImageView(R.id.qianlan);
        ImageView imageView = holder.getImageView(R.id.image);
        TextView tvEnded = holder.getTextView(R.id.textView2);
        TextView tvTitle = holder.getTextView(R.id.textView3);

        // With no list image and a contestId other than 20 or 21, the image view is left as the
        // recycled row had it.
        if (TextUtils.isEmpty(item.getList_img())){
            if (contestId == 20) {
                ImageManager.dispContestRes(imageView, R.drawable.head_top_lol2);
            }
            if (contestId == 21) {
                ImageManager.dispContestRes(imageView, R.drawable.head_top_dota2);
            }
        } else {
            if(!TextUtils.isEmpty(item.getStatus())) {
                // Statuses 1 and 2 load through ImageManager.display and 3 through dispContest. An
                // empty status also uses dispContest, and any other value loads nothing. A
                // non-numeric status makes Integer.valueOf throw NumberFormatException.
                switch (Integer.valueOf(item.getStatus())) {
                    case 1:
                    case 2:
                        ImageManager.display(imageView, item.getList_img(), R.drawable.forum_list_default);
                        break;

                    case 3:
                        ImageManager.dispContest(imageView, item.getList_img(), R.drawable.forum_list_default);
                        break;
                    default:
                        break;
                }
            } else {
                ImageManager.dispContest(imageView, item.getList_img(), R.drawable.forum_list_default);
            }
        }

        // The labels are hidden first and shown again only for status 3. An empty status hides
        // them and the shade too; an unknown one leaves the shade alpha unchanged.
        if(!TextUtils.isEmpty(item.getStatus()))  {
            tvEnded.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            switch (Integer.valueOf(item.getStatus())) {
                case 1:
                    ivShade.getBackground().setAlpha(0);
                    break;
                case 2:
                    ivShade.getBackground().setAlpha(0);
                    break;
                case 3:
                    tvEnded.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);

                    tvEnded.setText("已结束");
                    // 179 of 255 is about 70 percent opacity, darkening the cover of a finished
                    // entry behind its labels.
                    ivShade.getBackground().setAlpha(179);
                    tvTitle.setText(item.getTitle());
                    break;
                default:
                    break;
            }
        } else {
            tvEnded.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            ivShade.getBackground().setAlpha(0);
        }

        // The contest id is sent as a string, while the other extras pass the entry's values as
        // they are.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ContestListActivity.class);
                intent.putExtra("code", item.getId());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("thumb", item.getThumb());
                intent.putExtra("date_start", item.getDate_start());
                intent.putExtra("is_live", item.getIs_live());
                intent.putExtra("status", item.getStatus());
                intent.putExtra("saishitopimg", item.getGame_img());
                intent.putExtra("saishitopimg2", item.getDetail_img());
                intent.putExtra("saishitopimg2ID", String.valueOf(contestId));
                mContext.startActivity(intent);
            }
        });
    }

}
