/*
 * Feeds a list view of live match commentary, where each entry is either plain text or a JSON
 * image payload. getView tells them apart by whether the content is wrapped in braces. Text goes
 * on a chat-bubble background; for a payload, the first image of its data array goes on a dark
 * background. Tapping an image opens SpaceImageDetailActivity with a second URL plus the view's
 * screen position and a size. setData swaps in a new list and refreshes.
 */
package com.evmefen.esports.adapter.contest;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.news.SpaceImageDetailActivity;
import com.evmefen.esports.domain.contest.ContestTextData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.view.dbimage.SquareCenterImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestProcessAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is zero until setData supplies a list. The list passed in is held
     * as is, not copied.
     */
    private List<ContestTextData.ContestText> data;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holder of the most recently bound row, kept as a field rather than a local.
     */
    ViewHolder holder;

    public ContestProcessAdapter(Context ctx) {
        mInflater = LayoutInflater.from(ctx);
        data = new ArrayList<ContestTextData.ContestText>();
        context = ctx;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获得holder
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row root's layout attributes are not resolved
            // against a parent.
            convertView = mInflater.inflate(R.layout.jinchengitem, null);
            holder.jifen_text2 = (TextView) convertView
                    .findViewById(R.id.jifen_text2);

            holder.jifen_image2 = (SquareCenterImageView) convertView
                    .findViewById(R.id.jifen_image2);
            // Fit-center scaling keeps the whole picture visible inside the square view.
            holder.jifen_image2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContestTextData.ContestText info = data.get(position);
        // A content string that both starts with "{" and ends with "}" is treated as an image
        // payload. Any other string, including one that only contains JSON, is shown as text.
        if (info.getContent().startsWith("{") && info.getContent().endsWith("}")) {
            convertView.findViewById(R.id.lllayout).setBackgroundColor(0xff32353f);
            try {
                // Only the first element of the "data" array is used. url1 is displayed in the row
                // and url2 is passed to the detail screen. A missing key or array throws
                // JSONException, which is caught below and leaves the row's views as they were.
                JSONObject imageEntry = (JSONObject) new JSONObject(info.getContent()).getJSONArray("data").get(0);
                final String url1 = imageEntry.getString("url1");
                final String url2 = imageEntry.getString("url2");
                holder.jifen_image2.setVisibility(View.VISIBLE);
                holder.jifen_text2.setVisibility(View.GONE);
                ImageManager.display(holder.jifen_image2, url1);

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                MyLog.e("Test", "Bitmap Height == " + options.outHeight);
                MyLog.e("Test", "Bitmap Width == " + options.outWidth);

                // Scales the bounds to a width of 320 and keeps the aspect ratio. For example,
                // 640x480 gives scale 2 and a size of 320x240.
                float targetWidth = 320;// 320是需要显示的宽度
                // With outWidth still 0 the scale is 0, and 0 divided by 0 is NaN, which the int
                // casts below turn into 0.
                float scale = options.outWidth / targetWidth;
                int width = options.outWidth;
                int height = options.outHeight;
                options.outWidth = (int) (width / scale);
                options.outHeight = (int) (height / scale);
                // The layout uses twice the scaled size, so 320x240 becomes 640x480. No bounds are
                // decoded here (the picture loads later), so then the image keeps its layout size.
                if (options.outWidth > 0) {
                    holder.jifen_image2.getLayoutParams().height = options.outHeight * 2 ;
                    holder.jifen_image2.getLayoutParams().width = options.outWidth * 2;
                }

                holder.jifen_image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SpaceImageDetailActivity.class);
                        intent.putExtra("images", url2);
                        int[] location = new int[2];
                        holder.jifen_image2.getLocationOnScreen(location);

                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);

                        // Passes a quarter of the computed bounds; with bounds of 0, both extras
                        // are 0.
                        intent.putExtra("width", options.outWidth / 4);
                        intent.putExtra("height", options.outHeight / 4);
                        context.startActivity(intent);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Text rows reset the background and the visibility of both views, so a recycled image
            // row turns back into a text bubble.
            convertView.findViewById(R.id.lllayout).setBackgroundResource(R.drawable.chatfrom_bg_normal);
            holder.jifen_text2.setText(info.getContent());
            holder.jifen_image2.setVisibility(View.GONE);
            holder.jifen_text2.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    private class ViewHolder {
        public TextView jifen_text2;
        public SquareCenterImageView jifen_image2;
    }

    /**
     * Replaces the list reference and refreshes at once. The list must not be null, since getCount
     * calls size on it.
     */
    public void setData(List<ContestTextData.ContestText> appList) {
        data = appList;
        this.notifyDataSetChanged();
    }

}
