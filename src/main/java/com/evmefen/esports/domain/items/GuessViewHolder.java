/*
 * Holds direct references to the TextView, RelativeLayout and ImageView widgets of one item, so
 * code that fills the item can set them without looking each one up again. It has no methods, and
 * every field stays null until a caller assigns it.
 */
package com.evmefen.esports.domain.items;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GuessViewHolder {
	/**
	 * The nine TextViews from here to renshuright form three groups, each with a left, a ping and
	 * a right member.
	 */
	public TextView zongleft;
	public TextView zongping;
	public TextView zongright;
	public TextView peilvleft;
	public TextView peilvping;
	public TextView peilvright;
	public TextView renshuleft;
	public TextView renshuping;
	public TextView renshuright;	
	public RelativeLayout gambling_1;
	public RelativeLayout gambling_2;
	public RelativeLayout gambling_3;
	public RelativeLayout gambling_info_view;
	public TextView gamblinginfo1;
	public TextView gamblinginfo2;
	public TextView money1;
	public TextView money2;
	public TextView money3;
	public TextView time;
	public TextView wanfa;
	
	
	public RelativeLayout gambling3;
	public RelativeLayout gambling4;
	public RelativeLayout gambling_info_view2;
	public RelativeLayout gambling_info2;
	public RelativeLayout rela_yazhu;
	
	
	public ImageView iv_gift3;
	public ImageView iv_gift1;
	public ImageView iv_gift2;

}
