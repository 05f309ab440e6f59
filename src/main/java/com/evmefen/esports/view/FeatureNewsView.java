/*
 * Shows one news category as a vertical pager with one article per page, loaded 20 items at a
 * time. The constructor reads the category from the JSON "id" and sends the request for page 1. It
 * then builds the pager over list_data, which the adapter shares by reference, and when offline it
 * refills that list from getDataByCode. onAdd moves nowPage when a response has items, and both
 * selecting the last page and pulling up on its image call RequestData for the page after nowPage.
 * The arrow images step the pager from mPosition, and a tap on the image opens ActivityNews with
 * the item's id.
 */
package com.evmefen.esports.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.news.TabNewsPageList;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.news.FeatureNewsData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.FixedSpeedScroller;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 焦点图片新闻详情
 */
public class FeatureNewsView extends TabNewsPageList implements ViewPager.OnPageChangeListener
{

	private static final long serialVersionUID = 1L;
	VerticalViewPager mPager;
	/**
	 * Last page whose response held at least one item; the next request asks for nowPage + 1.
	 */
	int nowPage = 1;
	Context context;
	/**
	 * IsLastItem is true while the last page is selected, and IsReturn lets only one pull-up per
	 * touch send a request.
	 */
	boolean IsLastItem;
	boolean IsReturn = true;
	/**
	 * downY is the Y of the last ACTION_DOWN; mPosition is the selected page that the arrow buttons
	 * move from.
	 */
	int downY, mPosition;
	FixedSpeedScroller scroller;

	public FeatureNewsView(Activity activity, JSONObject obj)
	{
		super(activity);
		try
		{
			// If "id" is missing or not an int, the trace is printed and code keeps the value it
			// already had, which the request below then sends.
			code = obj.getInt("id");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("cid", code + "");
		// The first request sends nowPage itself, so page 1, while RequestData sends the page
		// after its argument.
		params.put("page", nowPage + "");
		params.put("pagesize", "20");

		AsyncHttpUtils.getIntance().get("https://mobile.esports-news.example/index.php?m=List&a=getNewByList", params, mHttpResponseHandler);

		View.inflate(activity, R.layout.fragment_texie_tow, this);
		mPager = findViewById(R.id.pager);
		context = activity;
		mAdapter = new HorizontalPagerAdapter(activity, code, list_data);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		// When offline, the shown list is replaced with the category's cached items, converted by
		// JArray2List, and the pager is redrawn.
		if (!CommonUtils.getIntance().isNetworkAvailable())
		{
			String cacheData = ESportApp.sp.getString("1" + "_" + code, "");
			if (cacheData != null)
			{
				list_data.clear();
				list_data.addAll(CommonUtils.getIntance().JArray2List(getDataByCode(code)));
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onAdd(String responseStr, int currentPage)
	{
		super.onAdd(responseStr, currentPage);
		// The parent handles the response first, and it is then parsed again only to see whether
		// its list holds any items.
		Gson gson = new Gson();
		FeatureNewsData info = gson.fromJson(responseStr, FeatureNewsData.class);
		// An empty response leaves nowPage alone, so the same page is asked for again, e.g.
		// nowPage 2, page 3 empty, next pull asks for 3 again.
		if (info.getList().size() > 0)
			nowPage = currentPage;
	}

	/**
	 * As an inner class, its listeners read and write the outer view's mPager, mPosition,
	 * IsLastItem, IsReturn and downY.
	 */
	public class HorizontalPagerAdapter extends PagerAdapter
	{
		Context mContext;
		LayoutInflater mLayoutInflater;
		int code = 0;
		List<Map<String, String>> list_data;

		public HorizontalPagerAdapter(Context context, int code, List<Map<String, String>> list_data)
		{
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
			this.code = code;
			this.list_data = list_data;

		}

		@Override
		public int getCount()
		{
			return list_data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page view itself as its key, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			View v = mLayoutInflater.inflate(R.layout.page, container, false);

			PageInfo pg = new PageInfo();
			pg.texie_img = ((ImageView) v.findViewById(R.id.texieIMG));
			pg.bjre = ((RelativeLayout) v.findViewById(R.id.Re));
			pg.title = ((TextView) v.findViewById(R.id.textView1));
			pg.texie_Author = ((TextView) v.findViewById(R.id.textView3));
			pg.texie_time = ((TextView) v.findViewById(R.id.time));
			pg.texie_source = ((TextView) v.findViewById(R.id.textView5));
			pg.texie_content = ((TextView) v.findViewById(R.id.textView6));
			pg.texie_topImgView = v.findViewById(R.id.imageView1);
			pg.texie_bottomImg = v.findViewById(R.id.imageView4);
			pg.rl_top = v.findViewById(R.id.rl_top);
			// A null entry gives a page view that is returned but never added to the container.
			if (list_data.get(position) != null)
			{
				// The header row's top padding comes from rl_txpt1 before KitKat and from rl_txpt2
				// from KitKat on.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				{
					pg.rl_top.setPadding(0, mContext.getResources().getDimensionPixelOffset(R.dimen.rl_txpt1), 0, 0);
				} else
				{
					pg.rl_top.setPadding(0, mContext.getResources().getDimensionPixelOffset(R.dimen.rl_txpt2), 0, 0);
				}
				String url = list_data.get(position).get("feature_img");
				ImageManager.displaylittleImg(pg.texie_img, url);
				pg.title.setText(list_data.get(position).get("title"));
				pg.texie_Author.setText(list_data.get(position).get("author"));
				pg.texie_time.setText(list_data.get(position).get("ctime"));
				pg.texie_source.setText(list_data.get(position).get("from"));
				pg.texie_content.setText(list_data.get(position).get("summary"));
				// With three items, page 0 shows only the down arrow, page 2 only the up arrow,
				// and page 1 both; a hidden down arrow keeps its space because it is INVISIBLE.
				if (position == 0)
				{
					pg.texie_topImgView.setVisibility(View.GONE);
				} else
				{
					pg.texie_topImgView.setVisibility(View.VISIBLE);
				}

				if (position == list_data.size() - 1)
				{
					pg.texie_bottomImg.setVisibility(View.INVISIBLE);
				} else
				{
					pg.texie_bottomImg.setVisibility(View.VISIBLE);
				}
				if (list_data.size() > 0)
				{
					Map<String, String> map = list_data.get(position);
					// The item map is stored on the image as its tag, for the click listener below
					// to read back.
					pg.texie_img.setTag(map);
				}

				pg.texie_bottomImg.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Steps from mPosition, the page onPageSelected last recorded.
						mPager.setCurrentItem(mPosition + 1);
					}
				});

				pg.texie_topImgView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Taken once: a move made here selects the page at once and changes mPosition.
						int previous = mPosition - 1;
						try
						{
							// Swap in a faster scroller for the jump back to the previous page
							// Reads ViewPager's private mScroller. If that fails, the exception is
							// printed and the default scroller stays.
							Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
							scrollerField.setAccessible(true);

							// A new scroller is made on each tap and stays set on mPager
							// afterwards.
							scroller = new FixedSpeedScroller(mPager.getContext(), new AccelerateInterpolator());
							scroller.setTime(160);
							scrollerField.set(mPager, scroller);
							mPager.setCurrentItem(previous);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Runs even when reflection failed, so the page still goes back; after the move
						// above it asks for the same page and changes nothing.
						mPager.setCurrentItem(previous);
					}
				});

				pg.texie_img.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Map<String, String> map = (Map<String, String>) v.getTag();
						// Opens the article only when the tag map holds a non-empty "id".
						if (map != null && map.containsKey("id") && !TextUtils.isEmpty(map.get("id")))
						{
							Intent intent = new Intent(mContext, ActivityNews.class);
							intent.putExtra("id", map.get("id"));
							mContext.startActivity(intent);
						}
					}
				});

				pg.texie_img.setOnTouchListener(new View.OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Acts only on the last page. For example, a down at y 500 and a move to y
						// 470 give pulledUp 30, which is above 20, so one request for the next
						// page goes out; IsReturn then blocks further requests until the next
						// ACTION_DOWN.
						if (IsLastItem)
						{
							switch (event.getAction())
							{
							case MotionEvent.ACTION_DOWN:
								IsReturn = true;
								downY = (int) event.getY();
								break;
							case MotionEvent.ACTION_MOVE:
								float pulledUp = downY - event.getY();
								if (pulledUp > 20 && IsReturn)
								{
									IsReturn = false;
									RequestData(nowPage);

								}
								break;
							}
						}
						// Returning false leaves the view's own handling, and so the click
						// listener, to run.
						return false;
					}
				});
				container.addView(v);
			}
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		class PageInfo
		{
			ImageView texie_img, texie_topImgView, texie_bottomImg;
			TextView title, texie_Author, texie_source, texie_time, texie_content;
			RelativeLayout bjre, rl_top;

		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		mPosition = position;
		// Each time the last page is selected another request goes out. For example, with 20 items
		// and nowPage 1, selecting position 19 asks for page 2.
		if (position == mAdapter.getCount() - 1)
		{
			IsLastItem = true;
			RequestData(nowPage);
		}
		if (position != mAdapter.getCount() - 1)
		{
			IsLastItem = false;
		}
	}

	/**
	 * Asks for the page after the given one and reuses the first load's response handler.
	 */
	private void RequestData(int page)
	{
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("cid", code + "");
		// With nowPage 1 this sends "2".
		params.put("page", (page + 1) + "");
		params.put("pagesize", "20");

		AsyncHttpUtils.getIntance().get("https://mobile.esports-news.example/index.php?m=List&a=getNewByList", params, mHttpResponseHandler);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

}
