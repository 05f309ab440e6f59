/*
 * Shows the signed-in user's profile header and a paged list of the users they follow, both
 * fetched from the server using ESportApp.user_id. onCreate starts two independent requests. One
 * fills the avatar, name, level and follow count, keeping the count in totalConcern. The other
 * loads page 1 of the list into userLists, and each load-more raises page before asking for the
 * next one, with a failed request rolling it back. An empty page either toasts that loading is
 * done or, when nothing was ever loaded, swaps the list for the empty view. Unfollowing, after a
 * confirm dialog, removes the row and lowers the count locally without refetching.
 */
package com.evmefen.esports.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.forum.ForumUserActivity;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.MyConcern;
import com.evmefen.esports.domain.MyConcernInfo;
import com.evmefen.esports.domain.MyConcernInfo.UserList;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.DialogUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyConcern extends BaseActivity implements View.OnClickListener,OnLoadMoreListener{

	@BindView(R.id.iv_avatar)
	ImageView ivAvatar;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_level)
	TextView tvLevel;
	@BindView(R.id.tv_num)
	TextView tvNum;
	@BindView(R.id.rl_progress)
	RelativeLayout rlProgress;
	@BindView(R.id.pb)
	ProgressBar pb;
	@BindView(R.id.rl_no)
	RelativeLayout rlNo;
	@BindView(R.id.swipe_target)
	RecyclerView mRecycleView;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeLoadLayout;
	/**
	 * Created lazily on the first non-empty page; it wraps userLists itself, so later changes to
	 * that list only need notifyDataSetChanged.
	 */
	BaseRecycleAdapter<UserList> mAdapter;

	/**
	 * Set only when the server sends a non-empty count, otherwise it stays 0; lowered by one per
	 * successful unfollow so the header text can be rewritten without a new request.
	 */
	int totalConcern;
	/**
	 * One-based page number read when each list request is built; onLoadMore raises it before
	 * requesting and onFailure lowers it again, never below 1.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Backing list shared with mAdapter: page 1 replaces its contents, later pages append, and
	 * unConcern removes from it.
	 */
	List<UserList> userLists = new ArrayList<>();
	@Override
	protected int getContentView() {
		return R.layout.activity_myconcern;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pulling up at the end of the list calls onLoadMore.
		swipeLoadLayout.setOnLoadMoreListener(this);
		mRecycleView.setLayoutManager(new LinearLayoutManager(this));

		// The two requests run concurrently and neither depends on the other's result.
		getUserInfo();
		getConcernList();
	}

	//获取我的关注
	private void getUserInfo() {
		RequestParams params = new RequestParams();
		params.put("uid", ESportApp.user_id);
		AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=User&a=getUserInfoByConcern", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// The loading overlay is hidden as soon as any response arrives, whatever its
				// status.
				rlProgress.setVisibility(View.GONE);
				try{
					JSONObject object = new JSONObject(s);
					// Only status 1 fills the header; any other status leaves the views as laid
					// out.
					if(object.optInt("status") == 1) {
						JSONObject obj = object.getJSONObject("data");
						MyConcern concern = GsonUtil.json2Bean(obj.toString(), MyConcern.class);
						ImageManager.displayCircleImg(ivAvatar, concern.avatar, R.drawable.default_avatar);
						tvName.setText(concern.user_name);
						tvLevel.setText("lv." + concern.level);
						if(!TextUtils.isEmpty(concern.concern_user_num)){
							// Kept as a number so unConcern can decrement it and redraw the text.
							totalConcern = Integer.parseInt(concern.concern_user_num);
							tvNum.setText("已关注  " + concern.concern_user_num + "人");
						}else{
							tvNum.setText("已关注 0人");
						}
					}
				} catch (JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				ToastShow.show(R.string.net_error_forlogin);
				pb.setVisibility(View.GONE);
			}
		});
	}


	//获取关注列表
	private void getConcernList(){
		RequestParams params = new RequestParams();
		params.put("uid",ESportApp.user_id);
		// Page and page size are sent as strings; page is read here, so callers must adjust it
		// before calling this method.
		params.put("page",""+page);
		params.put("pagesize",""+pageSize);
		AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=User&a=getConcernUserList", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String s) {
				// The footer spinner is stopped before parsing, so it stops even when the page
				// turns out empty or unparsable.
				swipeLoadLayout.setLoadingMore(false);
				parseConcernListData(s);

				super.onSuccess(s);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The failed page is asked for again by the next load-more.
				if (page > 1) {
					page--;
				}
				swipeLoadLayout.setLoadingMore(false);
				ToastShow.show(R.string.net_error_forlogin);
			}
		});
	}

	//解析关注列表
	private void  parseConcernListData(String data){
		try {
			JSONObject object = new JSONObject(data);
			if(object.optInt("status") == 1){
				JSONObject obj = object.getJSONObject("data");
				JSONArray userArray = obj.getJSONArray("user_list");
				// A non-empty page goes into the list: e.g. 10 rows on page 1 and 4 on page 2
				// leave 14 rows shown.
				if(userArray != null && userArray.length() > 0){
					MyConcernInfo myConcernInfo = GsonUtil.json2Bean(obj.toString(), MyConcernInfo.class);
					// Page 1 clears first so a fresh load does not duplicate rows already held.
					if(page == 1){
						userLists.clear();
					}
					userLists.addAll(myConcernInfo.user_list);
					setConcernAdapter();
				}else{
					// An empty page after earlier rows means the end was reached; with no rows at
					// all the empty-state view replaces the list.
					if(userLists.size()>0) ToastShow.show(R.string.loding_finish);
					else{
						rlNo.setVisibility(View.VISIBLE);
						mRecycleView.setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call builds and attaches the adapter; later calls only notify it, since it already
	 * holds userLists.
	 */
	private void setConcernAdapter(){
		if( mAdapter == null) {
			mAdapter = new BaseRecycleAdapter<UserList>(this, userLists) {
				@Override
				public int getItemLayoutId(int viewType) {
					return R.layout.item_my_concern;
				}

				@Override
				public void bindData(BaseViewHolder holder, final int position, final UserList item) {
					ImageManager.displayCircleImg(holder.getImageView(R.id.iv_user), item.avatar, R.drawable.default_avatar);
					holder.setText(R.id.tv_name,item.nick_name);
					holder.setText(R.id.tv_level,"lv." + item.level);
					// The follow button opens a confirm dialog, and only its yes button calls
					// unConcern for this row's user.
					holder.setClickListener(R.id.iv_concern, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.getInstance().showUnconcernDialog(ActivityMyConcern.this, item.nick_name, new DialogUtils.onUnConcernBtnClick() {
								@Override
								public void onYesClick() {
									unConcern(item);
								}
							});
						}
					});
					// Tapping the row opens that user's forum profile, passing their id as
					// "userId".
					holder.setClickListener(R.id.root_view, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent userIntent = new Intent(ActivityMyConcern.this, ForumUserActivity.class);
							userIntent.putExtra("userId", item.id);
							startActivity(userIntent);
						}
					});
				}
			};
			mRecycleView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * Handles the back button and the header avatar, which opens the current user's own forum
	 * profile.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: 
			finish();
			break;
		case R.id.iv_avatar:
			Intent userIntent = new Intent(this, ForumUserActivity.class);
			userIntent.putExtra("userId", ESportApp.user_id);
			startActivity(userIntent);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Sends the followed user's id as uid and the current user as self_uid; on status 1 the same
	 * item object is removed from userLists, the count drops by one and the list redraws, while
	 * any other status or bad JSON shows the cancel-failed toast.
	 */
	public void unConcern(final UserList item){
		RequestParams params = new RequestParams();
		params.put("uid",item.id);
		params.put("self_uid",ESportApp.user_id);
		AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=User&a=cancelConcernUser", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try{
					JSONObject object = new JSONObject(s);
					if(object.optInt("status") == 1){
						userLists.remove(item);
						totalConcern--;
						tvNum.setText("已关注  " + totalConcern + "人");
						mAdapter.notifyDataSetChanged();

					}else{
						ToastShow.show(R.string.cancel_failed);
					}
				}catch (JSONException e){
					e.printStackTrace();
					ToastShow.show(R.string.cancel_failed);
				}
			}

			@Override
			public void onFailure(Throwable throwable, String message) {
				super.onFailure(throwable, message);
				ToastShow.show(R.string.net_error_forlogin);
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Raised before the request because getConcernList reads page when it builds its
		// parameters.
		page++;
		getConcernList();
	}
}
