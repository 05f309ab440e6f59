/*
 * Binds a list of string maps to cells that each show an image and a caption, with at most four
 * cells. Each map's "thumb" value is loaded as the image and its "name" value becomes the caption.
 * The constructor picks white or black captions for all cells; setData replaces the list by
 * reference, and getCount treats a null list as empty.
 */
package com.evmefen.esports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter{

	
	private LayoutInflater inflater;
	Context context;
	private class ViewHolder {
		CircleImageView iv;
		TextView tv;
	}
	/**
	 * Starts empty, so getCount returns 0 before setData is called.
	 */
	List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	
	public void setData(List<HashMap<String, String>> data) {
		this.data = data;
	}


	// Shows at most four items
	@Override
	public int getCount(){

		// Seven entries give 4, two give 2, and null gives 0.
		return data != null ? (data.size() > 4 ? 4 : data.size()) : 0;
	}
	
	@Override
	public Object getItem(int position){

		// Returns the position itself, not the map at that position.
		return position;
	}
	
	@Override
	public long getItemId(int position){


		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder vh;
		// A new cell stores its image and text views in its tag; a recycled cell reads them back.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_img_txt, null);
			vh.iv = convertView.findViewById(R.id.img);
			vh.tv = convertView.findViewById(R.id.txt);
			
			convertView.setTag(vh);
		} else {
			
			vh = (ViewHolder) convertView.getTag();
		}
		MyLog.e("name>>>>>>", data.get(position).get("name"));
		MyLog.e("thumb>>>>>>", data.get(position).get("thumb"));
		// A fully transparent colour clears any background left on a recycled view.
		vh.iv.setBackgroundColor(Color.TRANSPARENT);
		
		// ImageManager loads the thumb value into the circular image view.
		ImageManager.display(vh.iv, data.get(position).get("thumb"));
		vh.tv.setTextColor(whiteText?Color.WHITE:Color.BLACK);
		vh.tv.setText(data.get(position).get("name"));
		return convertView;
	}
	/**
	 * Set only by the constructor, so every cell of one adapter has the same caption colour.
	 */
	boolean whiteText;
	public VideoGridAdapter(Context context, boolean whiteText) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.whiteText = whiteText;
	}

}
