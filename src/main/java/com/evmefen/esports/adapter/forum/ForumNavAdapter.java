/*
 * Draws each cell of a dynamic grid from a JSON object. The cell shows the object's "name". When
 * its "ischoose" flag is true it gets a red title on the chosen background with the check icon
 * visible; otherwise it gets the themed text color on the gray background with the icon hidden.
 * getView inflates a cell only when no recycled view is offered, keeps the holder in the view's
 * tag for reuse, and hands the item at that position to the holder's build.
 */
package com.evmefen.esports.adapter.forum;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.view.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumNavAdapter extends BaseDynamicGridAdapter {



    public ForumNavAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_forum_grid, null);
            holder = new NavViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NavViewHolder) convertView.getTag();
        }
        // Every item in the list must be a JSONObject; any other type fails this cast.
        holder.build((JSONObject) getItem(position));

        return convertView;
    }

    private class NavViewHolder {
        private TextView titleText;
        private JSONObject item;
        private ImageView ivChoose;

        private NavViewHolder(View view) {
            titleText = view.findViewById(R.id.item_title);
            ivChoose = view.findViewById(R.id.iv_choose);
            titleText.setTag(item);
        }

        void build(JSONObject item) {
            try {
                titleText.setText(item.getString("name"));
                // Both branches set the icon, the text color and the background, so a recycled
                // cell never keeps the look of the item it showed before.
                if (item.getBoolean("ischoose")) {
                    ivChoose.setVisibility(View.VISIBLE);
                    titleText.setTextColor(Color.parseColor("#f34d4e"));
                    titleText.setBackgroundResource(R.drawable.bg_forum_nav_choosed);
                } else {
                    ivChoose.setVisibility(View.GONE);
                    titleText.setTextColor(ESportApp.context.getResources().getColor(R.color.rss_text_color));
                    titleText.setBackgroundResource(R.drawable.bg_forum_nav_gray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
