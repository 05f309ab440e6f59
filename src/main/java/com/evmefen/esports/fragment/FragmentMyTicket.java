/*
 * Shows the user's two props (a ticket prop and a blood prop), their coin and blood counts, and a
 * paged list of owned vouchers, and lets the user buy either prop with coins through a bottom
 * dialog. onCreate inflates the view once, starts the props request and the first voucher page,
 * and adds a scroll listener that loads further pages into the shared tickets list. A purchase
 * goes from onClick to showBottomDialog, whose confirm button calls exchange, and a successful
 * exchange reloads the props. The dialog field is shared between showBottomDialog and onClick,
 * which hides it when the dialog's iv_cancle icon is tapped.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.user.ActivityLottery;
import com.evmefen.esports.adapter.MyTicketAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.MyScore;
import com.evmefen.esports.domain.MyTickets;
import com.evmefen.esports.domain.ToolData;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.DialogUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UserEncrypt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the prop icons, the buy labels and the dialog's cancel icon, and
 * tells them apart by view id in onClick.
 */
public class FragmentMyTicket extends Fragment implements View.OnClickListener {

	/**
	 * Inflated in onCreate rather than onCreateView, so the same view object is returned every
	 * time the view is rebuilt.
	 */
	private View mMainView;
	Context context;
	/**
	 * Holds the dialog most recently built by showBottomDialog. Each call replaces it, so hide
	 * acts only on the latest one.
	 */
	Dialog dialog;
	/**
	 * Set by initToolData on success and null until then; the buy handlers refuse to open the
	 * dialog while it is null. props index 0 is read as the ticket prop and index 1 as the blood
	 * prop.
	 */
	private ToolData toolData;
	MyTickets myTickets;
	Button btn_duihuan1;
	TextView tv_coin,tv_ticket_num, tv_ticket_price,tv_ticket_ifo;
	TextView tv_blood_num, tv_blood_price,tv_blood_ifo,tv_blood,tv_ticket_buy,tv_blood_buy;
	ImageView iv_ticket,iv_blood;
	ListView lv_ticket;
	RelativeLayout rl_pb;
	/**
	 * 1-based number of the last voucher page requested. Page 1 replaces the list and later pages
	 * append to it.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Holds every loaded page in order and is the list handed to the adapter.
	 */
	List<MyTickets.MyTicket> tickets = new ArrayList<MyTickets.MyTicket>();
	MyTicketAdapter myTicketAdapter;
	Activity act;
	/**
	 * Appended to every price and total in the dialog and to the toast shown when there are not
	 * enough coins.
	 */
	String coinUnit = "竞豆";
	
	/**
	 * Keeps the activity passed in, though onCreate overwrites act with getActivity().
	 */
	public FragmentMyTicket(Activity act) {
		super();
		this.act = act;
	}

	/** Used when the system restores the fragment; onCreate takes the activity it is attached to. */
	public FragmentMyTicket() {
	}

	/**
	 * 创建时加载布局并请求道具和兑换券数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taking act and context from the attached activity lets the fragment work after the
		// system recreates it through the no-argument constructor.
		act = getActivity();
		context = act;
		LayoutInflater inflater = act.getLayoutInflater();
		// The view pager is passed only so the layout params resolve; attachToRoot false leaves
		// the view unattached.
		mMainView = inflater.inflate(R.layout.fragment_myticket,
				(ViewGroup) act.findViewById(R.id.viewpager), false);
		// When the app-wide user id is empty it falls back to the "UID" preference, because both
		// requests send it as uid.
		if (TextUtils.isEmpty(ESportApp.user_id)) {
			ESportApp.user_id = ESportApp.sp.getString("UID", "");
		}
		tv_coin = mMainView.findViewById(R.id.tv_cost);
		tv_ticket_num = mMainView.findViewById(R.id.tv_ticket_num);
		tv_ticket_price = mMainView.findViewById(R.id.tv_ticket_price);
		tv_blood_num = mMainView.findViewById(R.id.tv_blood_num);
		tv_blood_price = mMainView.findViewById(R.id.tv_blood_price);
		tv_ticket_ifo = mMainView.findViewById(R.id.tv_ticket_info);
		tv_blood_ifo = mMainView.findViewById(R.id.tv_blood_info);
		rl_pb = mMainView.findViewById(R.id.rl_progress);
		tv_blood = mMainView.findViewById(R.id.tv_blood);
		lv_ticket = mMainView.findViewById(R.id.lv_myticket);
		iv_ticket = mMainView.findViewById(R.id.iv_ticket);
		iv_blood = mMainView.findViewById(R.id.iv_blood);
		tv_ticket_buy = mMainView.findViewById(R.id.tv_ticket_buy);
		tv_blood_buy = mMainView.findViewById(R.id.tv_blood_buy);
		
		iv_ticket.setOnClickListener(this);
		iv_blood.setOnClickListener(this);
		tv_ticket_buy.setOnClickListener(this);
		tv_blood_buy.setOnClickListener(this);
		
		// Both requests start together, but only the props request hides the progress overlay
		// rl_pb.
		initToolData();
	    getMyTicket(page, pageSize);
	    
	    lv_ticket.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 // The next page loads only when scrolling stops with the last row visible. page
				 // is advanced before the request is sent, and stepped back if it fails.
				 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				            && isLastShow) {
					 page++;
					 getMyTicket(page, pageSize);
				 }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 // True when the last adapter row is on screen. For example, with 10 rows loaded
				 // and getLastVisiblePosition returning 9, it is true.
				 isLastShow = (lv_ticket.getLastVisiblePosition()) == (lv_ticket
						    .getCount() - 1);
			}
		});
	}
	
	/**
	 * Written by onScroll and read by onScrollStateChanged. It starts false, so an idle state
	 * before any scroll loads nothing.
	 */
	boolean isLastShow;

	/**
	 * 创建显示的View时调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 因为共用一个Fragment视图
		// 所以当前这个Fragment需要从View中脱离开来
		ViewGroup p = (ViewGroup) mMainView.getParent();
		// A view can have only one parent, so mMainView must be detached from its previous
		// container before it is returned again.
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mMainView;
	}
	
	/**
	 * The page parameter shadows the field and is captured as final. Each response therefore
	 * decides between replacing and appending by the page it asked for, while the failure branch
	 * changes the field through FragmentMyTicket.this.
	 */
	private void getMyTicket(final int page,int pageSize){
		RequestParams params = new RequestParams();
		params.put("uid", ESportApp.user_id);
		params.put("page", page+"");
		params.put("pagesize", pageSize+"");
		
		AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/v2/index.php?m=Props&a=getMyMallBonus", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MyLog.e("newlog--> my ticket:  ", page+content);
				try {
					JSONObject object = new JSONObject(content);
					int status = object.optInt("status");
					// Only status 1 is handled. Any other status leaves the list as it was and
					// shows no message.
					if(status == 1){
						JSONObject obj = object.getJSONObject("data");
					    myTickets = GsonUtil.json2Bean(obj.toString(), MyTickets.class);
					    if(myTickets.mall_bonus!=null){
					    	// Clearing on page 1 lets refresh and the first load replace old rows.
					    	// For example, pages 1 and 2 of 10 rows give 20 rows, and a later
					    	// refresh brings the list back to 10.
					    	if(page==1){
					    		tickets.clear();
					    	}
					    	tickets.addAll(myTickets.mall_bonus);
					    	// The adapter is created on the first successful page. Later pages
					    	// pass the same list to setData and redraw the view.
					    	if(myTicketAdapter==null){
					    		myTicketAdapter = new MyTicketAdapter(context, tickets);
								lv_ticket.setAdapter(myTicketAdapter);
					    	}else{
					    		myTicketAdapter.setData(tickets);
					    		myTicketAdapter.notifyDataSetChanged();
					    	}
					    }
					}
				} catch (JSONException e) {
					// A malformed response shows the exception text as a toast.
					ToastShow.show("exception: "+e.toString());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The failed page is asked for again by the next load-more.
				if (page > 1) {
					FragmentMyTicket.this.page--;
				}
			}
		});
	}
	/**
	 * Fetches the user's props, coin count and blood count and fills the top part of the page. The
	 * progress overlay is set to GONE on success, on failure and again in onFinish.
	 */
	private void initToolData() {

		RequestParams params = new RequestParams();
		params.put("uid", ESportApp.user_id);
		AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/v2/index.php?m=Props&a=getMyProps",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						rl_pb.setVisibility(View.GONE);
						MyLog.e("newlog--> tool data:  ", content);
						try {
							JSONObject object = new JSONObject(content);
							int status = object.optInt("status");
							if (status == 1) {
								JSONObject obj = object.getJSONObject("data");
								toolData = GsonUtil.json2Bean(obj.toString(),
										ToolData.class);

								if (toolData != null) {
									// props is read by position, with index 0 filling the ticket
									// row and index 1 the blood row, the same order onClick uses
									// when buying.
									ToolData.Props ticketProps = toolData.props
											.get(0);
									ToolData.Props bloodProps = toolData.props
											.get(1);
									tv_coin.setText("竞豆 "+toolData.coin+" 个");
									tv_blood.setText("血量 "
											+ toolData.blood_num + " 滴");
									tv_ticket_num
											.setText(ticketProps.num + "");
									tv_ticket_price.setText(ticketProps.price+"竞豆");
									// A blank activity text leaves the label's existing text in
									// place.
									if(!TextUtils.isEmpty(ticketProps.activity))
									  tv_ticket_ifo.setText(ticketProps.activity);
									tv_blood_num.setText(bloodProps.num + "");
									tv_blood_price.setText(bloodProps.price+"竞豆");
									if(!TextUtils.isEmpty(bloodProps.activity))
									  tv_blood_ifo.setText(bloodProps.activity);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						rl_pb.setVisibility(View.GONE);
						ToastShow.show("请求数据失败");
					}

					@Override
					public void onFinish() {
						rl_pb.setVisibility(View.GONE);
						super.onFinish();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause are reported in pairs under the class's simple
		// name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());

	}

	@Override
	public void onClick(View v) {
		// iv_cancle belongs to the buy dialog, whose cancel icon registers this fragment as its
		// listener in showBottomDialog.
		switch (v.getId()) {
		case R.id.iv_cancle:
			dialog.hide();
			break;
		// The ticket icon opens ActivityLottery with a page address in the "url" extra rather than
		// the buy dialog; only the buy label opens the ticket dialog.
		case R.id.iv_ticket:
			Intent intent = new Intent(context, ActivityLottery.class);
			intent.putExtra("url", "https://mobile.esports-app.example/v2/index.php?m=Lottery&a=showLottery");
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_ticket_buy:
			if(toolData!=null){
				ToolData.Props props = toolData.props.get(0);
				showBottomDialog(1,props.id,props.price,props.activity);
			}else{
				ToastShow.show("数据有误，暂时不能兑换");
			}
			break;
		// The blood icon and the blood buy label both open the buy dialog for prop index 1.
		case R.id.iv_blood:
		case R.id.tv_blood_buy:
			if(toolData!=null){
				ToolData.Props props = toolData.props.get(1);
				showBottomDialog(2,props.id,props.price,props.activity);
			}else{
				ToastShow.show("数据有误，暂时不能兑换");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * position selects the icon (1 for ticket, 2 for blood) and is passed on to exchange. id and
	 * price come from the chosen prop, and sum is its activity text shown under the price. A new
	 * view and dialog are built on every call.
	 */
	private void showBottomDialog(int position,String id,int price,String sum) {
		View view = act.getLayoutInflater().inflate(R.layout.dialog_tool_duihuan, null);
		Button button = view.findViewById(R.id.btn_duihuan);
		// Stored in a field, but no listener is set on it here.
		btn_duihuan1 = view.findViewById(R.id.btn_duihuan1);
		Button btn_plus = view.findViewById(R.id.btn_plus);
		Button btn_minus = view.findViewById(R.id.btn_minus);
		Button btn_duihuan = (Button) view
				.findViewById(R.id.btn_duihuan);
		final TextView tv_price = view.findViewById(R.id.tv_name);
		final TextView tv_num = view.findViewById(R.id.tv_num);
		final TextView tv_total = view.findViewById(R.id.tv_total);
		final TextView tv_sum = view.findViewById(R.id.tv_sum);
		ImageView iv_icon = view.findViewById(R.id.iv_icon);
		ImageView iv_cancle = view.findViewById(R.id.iv_cancle);
		final EditText et_num = view.findViewById(R.id.et_num);
		iv_cancle.setOnClickListener(this);
		
		switch (position) {
		case 1:
			iv_icon.setImageResource(R.drawable.dialogticket);
			break;
        case 2:
        	iv_icon.setImageResource(R.drawable.dialogblood);
			break;
		default:
			break;
		}
		
		// The dialog opens showing a count of 1 and a total of one price. For example, a price of
		// 50 shows "x1" and a total of 50 coinUnit.
		tv_price.setText(price+coinUnit);
		tv_num.setText("x1");
		tv_total.setText("共计:"+price+coinUnit);
		if(!TextUtils.isEmpty(sum)){
		    tv_sum.setText(sum);
		}
		// Number-only input keeps et_num to digits, which the watcher and the buttons parse as an
		// int.
		et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The total is the price times the typed count; price 50 with text "3" shows x3
				// and a total of 150. An empty field shows x0 and a total of 0.
				if(s.toString()!=null&&!s.toString().equals("")){
					int count = Integer.valueOf(s.toString());
					tv_price.setText(price+coinUnit);
					tv_num.setText("x"+count);
					tv_total.setText("共计:"+price*count+coinUnit);
				}else{
					tv_price.setText(price+coinUnit);
					tv_num.setText("x0");
					tv_total.setText("共计:0"+coinUnit);
				}
			}
		});

		dialog = new Dialog(context,
				R.style.mytool);
		// The window is made full width, placed at the bottom of the screen and given the pop-up
		// animation style.
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();// 获得window窗口的属性
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(wl); // 应用窗口属性，从底部弹出
		dialog.setCanceledOnTouchOutside(true); // 外部点击取消
		dialog.setCancelable(true); // 设置可取消
		dialog.show();
		
		btn_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input becomes 1; otherwise the count goes up by one. Setting the text
				// fires the watcher, which redraws the count and the total.
				String numStr = et_num.getText().toString().trim();
				if (!TextUtils.isEmpty(numStr)) {
				int num = Integer.parseInt(numStr);
				num=num+1;
				et_num.setText(num+"");
				}else{
					et_num.setText("1");
				}
			}
		});
		
		btn_minus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count stops at 0, so this button never makes it negative, and empty input
				// stays empty.
				String numStr = et_num.getText().toString().trim();
				if (!TextUtils.isEmpty(numStr)) {
					int num = Integer.parseInt(numStr);
				    if(num>0){
				     num=num-1;
				     et_num.setText(num+"");
				     }
				}
			}
		});
		 // 立即兑换
		btn_duihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming needs a count of at least 1. When it passes, the exchange starts and
				// the dialog is hidden without waiting for the server reply.
				String numStr = et_num.getText().toString().trim();
				if (TextUtils.isEmpty(numStr)) {
					ToastShow.show("请输入兑换数量");
				}else{
					int num = Integer.parseInt(numStr);
					if(num<=0){
						 ToastShow.show("兑换数量至少为1");
					}else{
						 exchange(position,id,numStr);
						 dialog.hide();
					}
				}
			}
		});
	}

	/**
	 * Sends a timestamp and a code that UserEncrypt builds from the prop id, the count and that
	 * same timestamp. The reply status means 1 success, 2 not enough coins, and any other value
	 * failure.
	 */
	protected void exchange(final int pos,String id,final String num) {
		final RequestParams params = new RequestParams();
		String time = UserEncrypt.getTime();
		params.put("date", time);
		params.put("code",
				UserEncrypt.authCodeToToolExchange(id, num, time));

		AsyncHttpUtils.getIntance().post(
				"https://mobile.esports-app.example/v2/index.php?m=Props&a=changePropsByCoin", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MyLog.e("newlog--> tool exchange success: ", content);
						try {
							JSONObject object = new JSONObject(content);
							int status = object.optInt("status");
							switch (status) {
							case 1:
								// For blood (pos 2), the first success shows a task dialog when
								// taskData has more than 11 entries, and a toast otherwise. The
								// "blood_task" flag is then set to true, so later blood purchases
								// read it back and only show the toast.
								if(pos==2){
									boolean bloodTask = SpUtils.getTask(act, "blood_task", false);
									if(bloodTask){
										ToastShow.show("兑换成功");
									}else{
										if(ESportApp.taskData != null && ESportApp.taskData.size()>11){
											MyScore.TaskInfo info = ESportApp.taskData.get(11);
											DialogUtils.getInstance().showTaskDialog(act, 2, "一血购买成功 +"+num+"血量", "", "", null);
										}else{
											ToastShow.show("兑换成功");
										}
									}
									SpUtils.putTask(act, "blood_task", true);
								}else{
									ToastShow.show("兑换成功");
								}
								
								// Reloading the props after a success updates the coin, blood and
								// prop counts on the page.
								initToolData();
								break;
							case 2:
								ToastShow.show(coinUnit+"不足");
								break;
							default:
								ToastShow.show("兑换失败");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastShow.show("兑换失败!");
					}
				});
	}

	/**
	 * Reloads the props and restarts the voucher list at page 1. The accumulated rows are cleared
	 * when that reply arrives.
	 */
	public void refresh() {
		initToolData();
		page =1;
	    getMyTicket(page, pageSize);
	}
}
