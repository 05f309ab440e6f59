/*
 * Shows a single weibo post and its comments. onCreate binds the views, reads the post id and
 * comment count from the launching Intent, and posts the id to the server. parseData turns the
 * JSON reply into wbDetail, the comments list and at most one forwarded item. initView then fills
 * the comment list and picks the plain or forwarded layout, depending on whether wbForward was
 * set. Each layout shows either a video tile that opens the URL in another app, or an image grid
 * that opens a gallery at the tapped picture.
 */
package com.evmefen.esports.activity.find;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.news.ActivityComments;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.domain.WbComment;
import com.evmefen.esports.domain.WbDetail;
import com.evmefen.esports.domain.WbForward;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博详情
 */
public class WeiboDetailActivity extends BaseActivity implements View.OnClickListener {

	AutoListView lv;

	/**
	 * Filled once by parseData before the adapter is created; CommentAdapter reads this list
	 * directly for its count and rows.
	 */
	List<WbComment> comments = new ArrayList<WbComment>();

	/**
	 * Holds only the last comment parsed; the rows themselves come from the comments list.
	 */
	WbComment wbComment;

	/**
	 * Non-null only when the reply's forward array had an entry; initView uses this to choose
	 * setForwardContentView over setContentView.
	 */
	WbForward wbForward;

	TextView tv_forward;

	TextView tv_from;

	TextView tv_name;

	TextView tv_text;

	ImageView img;

	ImageView iv_comment;

	GridView gv_wb;

	LinearLayout ll_text;

	ImageView iv_video;

	ImageView iv_preview;

	RelativeLayout rl_video;

	RelativeLayout rl_progress;
	ProgressBar pb;

	ImageView iv_tid;

	TextView tv_commentNum;
	TextView tv_time;
	TextView tv_comment;

	View line;

	TextView tvCommentNum;

	/**
	 * Kept as text from the Intent and formatted by setCommentNum; the default "0" is shown when
	 * no count is passed.
	 */
	String comment_num = "0";

	@Override
	protected int getContentView() {
		return R.layout.activity_wb_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen metrics are handed to InitHandler before any view is bound.
		InitHandler.initScreenInfo(getResources().getDisplayMetrics());
		pb = findViewById(R.id.pb);
		rl_progress = findViewById(R.id.rl_progress);
		iv_comment = findViewById(R.id.iv_comment);
		tv_commentNum = findViewById(R.id.tv_comment_num);
		tv_time = findViewById(R.id.tv_time);
		iv_tid = findViewById(R.id.tid);
		line = findViewById(R.id.line);
		// Comment icon, count, time, tid marker and divider start hidden on this screen, so the
		// tv_time text set later is not visible.
		iv_comment.setVisibility(View.GONE);
		tv_commentNum.setVisibility(View.GONE);
		tv_time.setVisibility(View.GONE);
		iv_tid.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		lv = findViewById(R.id.lv);
		tv_forward = findViewById(R.id.tv_forward);
		tv_from = findViewById(R.id.tv_from);
		tv_name = findViewById(R.id.tv_name);
		tv_text = findViewById(R.id.tv_text);
		ll_text = findViewById(R.id.ll_text);
		img = findViewById(R.id.img);
		gv_wb = findViewById(R.id.gv_wb);
		iv_video = findViewById(R.id.iv_video);
		iv_preview = findViewById(R.id.iv);
		rl_video = findViewById(R.id.rl_video);
		tv_comment = findViewById(R.id.tv_comment);
		tvCommentNum = findViewById(R.id.tv_comments_num); // 评论数量
																		// 暂无评论的下面
		if (getIntent().hasExtra("id")) {
			// The id extra stays null when absent, and that null is still sent as the request
			// parameter.
			id = getIntent().getStringExtra("id");
		}
		if (getIntent().hasExtra("comment_num")) {
			comment_num = getIntent().getStringExtra("comment_num");
		}
		setCommentNum();
		// The progress overlay covers the content until a reply with status 1 hides it.
		rl_progress.setVisibility(View.VISIBLE);
		initData(id);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row taps are ignored until a reply has been parsed into wbDetail.
				if (wbDetail != null) {
					Intent intent = new Intent(WeiboDetailActivity.this, ActivityComments.class);
					intent.putExtra("web_type", "wid");
					intent.putExtra("id", wbDetail.id);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Counts above 9999 are shown in units of ten thousand with one decimal, and a zero decimal is
	 * dropped. For example, 12345 gives 1.2345, formatted "1.2", so "1.2万" is shown; 20000 gives
	 * "2.0", whose third character is '0', so it becomes "2万". A non-numeric count makes
	 * parseDouble throw.
	 */
	private void setCommentNum() {
		if (!TextUtils.isEmpty(comment_num) && !TextUtils.isEmpty(comment_num)) {
			double num = Double.parseDouble(comment_num);
			if (num > 9999) {
				double tenThousands = num / 10000;
				String s = String.format("%.1f", tenThousands);
				// substring(2, 3) reads the character after "d.", which is the first decimal digit
				// when the whole part has one digit.
				if ("0".equals(s.substring(2, 3))) {
					s = String.format("%.0f", tenThousands);
				}
				tvCommentNum.setText(s + "万");
			} else {
				tvCommentNum.setText(comment_num);
			}
		}
	}

	String id;

	/**
	 * Without a network a toast is shown and the spinner is hidden, leaving the overlay up, but
	 * the request is still sent.
	 */
	private void initData(String id) {
		boolean isNetworkAvailable = CommonUtils.getIntance().isNetworkAvailable();
		if (!isNetworkAvailable) {
			rl_progress.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			ToastShow.show(R.string.data_error);
		}
		RequestParams params = new RequestParams();
		params.put("id", id);
		// 微博
		String url = "https://mobile.sample-host.example/v2/index.php?m=MyExports&a=getDetailByWeibo";
		// The reply arrives in these callbacks, which call parseData on success and on failure
		// hide the spinner and keep the overlay shown.
		AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MyLog.e("mylog--> wb detail ", content);
				parseData(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastShow.show(R.string.request_data_error);
				pb.setVisibility(View.GONE);
				rl_progress.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * Only status 1 counts as success. Its data object must hold comment and forward arrays, or
	 * getJSONArray throws and the catch shows the empty overlay.
	 */
	private void parseData(String content) {
		try {
			JSONObject reply = new JSONObject(content);
			int status = reply.optInt("status");
			if (status == 1) {
				rl_progress.setVisibility(View.GONE);
				JSONObject object = reply.getJSONObject("data");
				// Gson maps the whole data object into WbDetail; the comment and forward arrays
				// are then read separately from the same object.
				wbDetail = GsonUtil.json2Bean(object.toString(), WbDetail.class);

				// 评论
				JSONArray jarray = object.getJSONArray("comment");
				if (jarray.length() > 0) {
					for (int i = 0; i < jarray.length(); i++) {
						wbComment = GsonUtil.json2Bean(jarray.get(i).toString(), WbComment.class);
						// Comments are appended, so parsing a second reply would add to the
						// entries already held.
						comments.add(wbComment);
					}

				}
				// 转发
				JSONArray jforward = object.getJSONArray("forward");
				if (jforward.length() > 0) {
					// Only the first forward entry is used; any later ones are ignored.
					wbForward = GsonUtil.json2Bean(jforward.get(0).toString(), WbForward.class);

				}

				// Views are filled only after all three parts are parsed, because initView reads
				// wbDetail, comments and wbForward together.
				initView();
			} else {
				// A non-1 status leaves the overlay up without the spinner and shows a no-data
				// toast.
				rl_progress.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				ToastShow.show("暂无数据!");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			rl_progress.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			rl_progress.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The comments header is visible only when at least one comment was parsed. The adapter is set
	 * even for an empty list, so the list shows zero rows.
	 */
	private void initView() {
		if (comments.size() > 0) {
			tv_comment.setVisibility(View.VISIBLE);
		} else {
			tv_comment.setVisibility(View.GONE);
		}
		CommentAdapter adapter = new CommentAdapter();
		lv.setAdapter(adapter);
		if (wbDetail != null) {
			if (wbForward == null) {
				setContentView();
			} else {
				setForwardContentView();
			}
		}
	}

	WbDetail wbDetail;

	/**
	 * Plain layout: the author's avatar, text, name and time come from wbDetail itself, on a white
	 * background.
	 */
	private void setContentView() {
		tv_forward.setVisibility(View.GONE);
		ll_text.setBackgroundColor(Color.WHITE);
		ImageManager.displayCircleImg(img, wbDetail.user.avatar_large);
		tv_text.setTextColor(Color.parseColor("#000000"));
		tv_text.setText(wbDetail.text);
		// Text is set first and then passed to AppUtils.setHyperlink with the same string, to add
		// link handling.
		AppUtils.setHyperlink(tv_text, wbDetail.text);
		tv_name.setText(wbDetail.user.name);
		tv_time.setText(wbDetail.created_at);

		// A non-empty videoUrl replaces the picture grid with one video tile; pics[0], if any, is
		// used as its preview.
		if (!TextUtils.isEmpty(wbDetail.videoUrl)) {
			rl_video.setVisibility(View.VISIBLE);
			gv_wb.setVisibility(View.GONE);
			if (wbDetail.pics != null && wbDetail.pics.length > 0) {
				ImageManager.display(iv_preview, wbDetail.pics[0]);
			}

			rl_video.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(wbDetail.videoUrl);
					intent.setData(content_url);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});

		} else {
			rl_video.setVisibility(View.GONE);
			gv_wb.setVisibility(View.VISIBLE);
			// The grid adapter is an inner class of TabFindActivity, so an outer instance is
			// created only to construct it with this post's pics.
			TabFindActivity tabFind = new TabFindActivity();
			TabFindActivity.MyGridAdapter myGridAdapter = tabFind.new MyGridAdapter(wbDetail.pics, this);
			gv_wb.setAdapter(myGridAdapter);
			gv_wb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(WeiboDetailActivity.this, ImgGalleryScale.class);
					// The gallery gets the tapped index as a string together with the full picture
					// array, so it can start at that picture.
					intent.putExtra("position", "" + position);
					Bundle bundle = new Bundle();
					bundle.putStringArray("imgs", wbDetail.pics);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Forwarded layout: the top text (tv_forward) holds wbDetail's own text, and the grey box
	 * holds the forwarded text, prefixed with the forwarded author's name.
	 */
	private void setForwardContentView() {

		tv_forward.setVisibility(View.VISIBLE);
		ll_text.setBackgroundColor(Color.parseColor("#f7f7f7"));
		ImageManager.display(img, wbDetail.user.avatar_large);
		tv_text.setTextColor(Color.parseColor("#666666"));

		// The name is wrapped in an orange font tag and prepended to wbForward.text, so
		// Html.fromHtml below renders it coloured. Calling this again would prepend it a second
		// time.
		if (!TextUtils.isEmpty(wbForward.name)) {
			String html = " <font color=\"#ff9900\">@" + wbForward.name + ":</font>";
			wbForward.text = html + wbForward.text;
		}
		tv_text.setText(Html.fromHtml(wbForward.text));
		tv_forward.setText(wbDetail.text);
		AppUtils.setHyperlink(tv_forward, wbDetail.text);
		AppUtils.setHyperlink(tv_text, wbForward.text);
		tv_name.setText(wbDetail.user.name);
		tv_time.setText(wbDetail.created_at);

		// Whether a video tile is shown depends on wbDetail.videoUrl, while the preview and the
		// grid pictures come from wbForward.pics.
		if (!TextUtils.isEmpty(wbDetail.videoUrl)) {
			rl_video.setVisibility(View.VISIBLE);
			gv_wb.setVisibility(View.GONE);
			if (wbForward.pics != null && wbForward.pics.length > 0) {
				ImageManager.display(iv_preview, wbForward.pics[0]);
			}

			rl_video.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(wbDetail.videoUrl);
					intent.setData(content_url);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});

		} else {
			rl_video.setVisibility(View.GONE);
			gv_wb.setVisibility(View.VISIBLE);
			TabFindActivity tabFind = new TabFindActivity();
			TabFindActivity.MyGridAdapter myGridAdapter = tabFind.new MyGridAdapter(wbForward.pics, this);
			gv_wb.setAdapter(myGridAdapter);
			gv_wb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(WeiboDetailActivity.this, ImgGalleryScale.class);
					intent.putExtra("position", "" + position);
					Bundle bundle = new Bundle();
					bundle.putStringArray("imgs", wbForward.pics);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		// Opens the comment screen with the same extras as a list-row tap, reading wbDetail.id
		// without the null check that the row handler has.
		case R.id.ll_comment_layout:

			Intent intent = new Intent(WeiboDetailActivity.this, ActivityComments.class);
			intent.putExtra("web_type", "wid");
			intent.putExtra("id", wbDetail.id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled: a new row is inflated and its views cached in a holder set as its
		 * tag, and a reused row gets its holder back from the tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new CommentViewHolder();
				convertView = View.inflate(WeiboDetailActivity.this, R.layout.item_wb_comment, null);
				viewHolder.civ = convertView.findViewById(R.id.iv_img);
				viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
				viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
				viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
				viewHolder.tv_zan = convertView.findViewById(R.id.tv_zan);
				viewHolder.iv_zan = convertView.findViewById(R.id.iv_zan);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}
			WbComment comment = comments.get(position);
			// The avatar is loaded only when non-empty, so a recycled row with no avatar keeps the
			// previous row's image.
			if (!TextUtils.isEmpty(comment.user.avatar)) {
				ImageManager.displayCircleImg(viewHolder.civ, comment.user.avatar);
			}
			viewHolder.tv_name.setText(comment.user.nick_name);
			viewHolder.tv_time.setText(comment.ctime);
			viewHolder.tv_content.setText(comment.content);
			viewHolder.tv_zan.setText(comment.up);
			return convertView;
		}

		private class CommentViewHolder {
			ImageView civ;
			TextView tv_name;
			TextView tv_time;
			TextView tv_content;
			TextView tv_zan;
			ImageView iv_zan;
		}
	}

	/**
	 * Closes the screen directly and then resets the app-wide ESportApp.isClickSpan flag.
	 */
	@Override
	public void onBackPressed() {
		finish();
		ESportApp.isClickSpan = false;
	}

}
