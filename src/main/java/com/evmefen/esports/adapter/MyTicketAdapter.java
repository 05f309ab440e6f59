/*
 * Feeds a ListView with the user's tickets, reusing row views through a ViewHolder stored in each
 * view's tag. A discount of "0" gives the row a red background with white text, and any other
 * discount gives a white background with red text. A value of "0" shows the ticket name as the
 * title, while any other value shows the number and a fixed title. The use button finishes the
 * hosting Activity and posts a SwitchTabEvent for MainActivity's shop tab, so the context must be
 * an Activity.
 */
package com.evmefen.esports.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.domain.MyTickets;
import com.evmefen.esports.event.SwitchTabEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyTicketAdapter extends BaseAdapter{

	List<MyTickets.MyTicket> tickets;
	Context context;
	String redColor = "#ff5c5d";
	String whiteColor = "#ffffff";
	
	public MyTicketAdapter(Context context, List<MyTickets.MyTicket> tickets){
		this.tickets = tickets;
		this.context = context;
	}

	/**
	 * This only swaps the list, so the caller must call notifyDataSetChanged for the ListView to
	 * redraw.
	 */
	public void setData(List<MyTickets.MyTicket> tickets){
		this.tickets = tickets;
	}

	@Override
	public int getCount() {
		return tickets != null ? tickets.size() : 0;
	}

	@Override
	public MyTickets.MyTicket getItem(int position) {
		return tickets.get(position);
	}

	/**
	 * Every row reports id 0, so row ids cannot tell items apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		// A new row is inflated and its views looked up once, and reused rows get the cached
		// holder back from the tag.
		if(convertView == null){
			convertView = View.inflate(context,R.layout.item_myticket,null);
			vh = new ViewHolder();
			vh.rl_bg = convertView.findViewById(R.id.rl_bg);
			vh.btn_use = convertView.findViewById(R.id.btn_use);
			vh.tv_num = convertView.findViewById(R.id.tv_num);
			vh.tv_title = convertView.findViewById(R.id.tv_title);
			vh.tv_sum = convertView.findViewById(R.id.tv_sum);
			vh.tv_utime = convertView.findViewById(R.id.tv_utime);
			vh.tv_time = convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyTickets.MyTicket ticket = getItem(position);

		// "0".equals tolerates a null discount, but the value check below calls equals on
		// ticket.value, which therefore must be non-null.
		if("0".equals(ticket.discount)){
			vh.rl_bg.setBackgroundResource(R.drawable.bg_myticket_red);
			vh.btn_use.setBackgroundResource(R.drawable.bg_use_red);
			changeColor(vh,whiteColor);
		}else {
			vh.rl_bg.setBackgroundResource(R.drawable.bg_myticket_white);
			vh.btn_use.setBackgroundResource(R.drawable.bg_use_white);
			changeColor(vh,redColor);
		}

		if(ticket.value.equals("0")){
			vh.tv_num.setVisibility(View.GONE);
			vh.tv_title.setText(ticket.name);
		}else {
			vh.tv_num.setText(ticket.value);
			vh.tv_num.setVisibility(View.VISIBLE);
			vh.tv_title.setText("折券");
		}
		// Every "|" is removed from the description, so "a|b" becomes "ab", and description must
		// be non-null.
		vh.tv_sum.setText(ticket.description.replace("|",""));
		vh.tv_time.setText(ticket.start_time+" 至 "+ticket.end_time);
		// The listener is set again on each bind. On tap it casts the context to Activity and
		// finishes it before posting on the default EventBus.
		vh.btn_use.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				((Activity)context).finish();
				EventBus.getDefault().post(new SwitchTabEvent(MainActivity.TAB_SHOP));
			}
		});

		return convertView;
	}

	/**
	 * The same hex string is parsed once per view, covering all six text-bearing views, including
	 * tv_utime.
	 */
	private void changeColor(ViewHolder vh,String color){
		vh.btn_use.setTextColor(Color.parseColor(color));
		vh.tv_num.setTextColor(Color.parseColor(color));
		vh.tv_title.setTextColor(Color.parseColor(color));
		vh.tv_sum.setTextColor(Color.parseColor(color));
		vh.tv_utime.setTextColor(Color.parseColor(color));
		vh.tv_time.setTextColor(Color.parseColor(color));
	}


	static class ViewHolder{
		RelativeLayout rl_bg;
		Button btn_use;
		TextView tv_num,tv_title,tv_sum,tv_utime,tv_time;
	}

}
