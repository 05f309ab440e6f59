/*
 * Pull-to-refresh header for the swipe-to-load layout that inflates a row with a text and an image
 * and spins the image while refreshing. onPrepare shows the to-refresh text and cancels the spin,
 * and onRefresh shows the refreshing text and starts it. The other trigger callbacks do nothing.
 */
package com.evmefen.esports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.evmefen.esports.R;

public class CustomerHeadView extends RelativeLayout implements SwipeTrigger, SwipeRefreshTrigger
{

	TextView tvHead;
	ImageView ivHead;
	RotateAnimation animation;

	public CustomerHeadView(Context context)
	{
		super(context);
		initView(context);
	}

	public CustomerHeadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public CustomerHeadView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context)
	{
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inflated with no parent, so the row takes its size from the params passed to addView:
		// full width and wrapped height.
		View view = View.inflate(getContext(), R.layout.item_refresh_header,
				null);
		addView(view, lp);
		tvHead = view.findViewById(R.id.tv_header);
		ivHead = view.findViewById(R.id.iv_header);

		// Rotates a full turn about the image's own center.
		animation = new RotateAnimation(
				0f,
				360f,
				RotateAnimation.RELATIVE_TO_SELF,
				0.5f,
				RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(500);
		// One run plus 20 repeats of 500 ms each gives 21 turns, about 10.5 seconds, unless
		// onPrepare cancels it first.
		animation.setRepeatCount(20);
		ivHead.setAnimation(animation);
	}

	@Override
	public void onRefresh()
	{
		tvHead.setText(getContext().getString(R.string.is_refreshing));
		animation.start();
	}

	@Override
	public void onPrepare()
	{
		tvHead.setText(getContext().getString(R.string.to_refresh));
		animation.cancel();
	}

	@Override
	public void onMove(int yScrolled, boolean isComplete, boolean automatic)
	{
	}

	@Override
	public void onRelease()
	{
	}

	@Override
	public void onComplete()
	{
	}
	
	@Override
	public void onReset()
	{
	}

}
