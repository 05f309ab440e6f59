/*
 * Shows the user's followed entries in a horizontal strip above a four-page pager, and keeps the
 * strip, the pager and a tab bar in step. On create it builds the pages, hooks page changes, posts
 * a request for the follow list, registers on the default EventBus and then builds the tab bar.
 * The follow list lives in concernList: the network callback replaces it, while the delete handler
 * and the refreshMyConcern subscriber change it in place, each followed by notifying mAdapter and
 * showing or hiding llFindConcern. Tab taps and page swipes both rewrite every isSelected flag in
 * navList. Back presses end the screen through a posted finish event.
 */
package com.evmefen.esports.activity.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseFragmentActivity;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.adapter.CommonFragmentPagerAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.CommonNavData;
import com.evmefen.esports.domain.find.MyConcernData;
import com.evmefen.esports.event.FindActivityFinishEvent;
import com.evmefen.esports.event.FindConcernEvent;
import com.evmefen.esports.event.MainActivityEvent;
import com.evmefen.esports.fragment.FindConcernFragment;
import com.evmefen.esports.fragment.FindConcernReporterFragment;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FindConcernActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.vp_find) ViewPager vpFind;
    @BindView(R.id.rv_find_concern) RecyclerView rvFindConcern;
    @BindView(R.id.ll_find_concern) LinearLayout llFindConcern;
    @BindView(R.id.rl_progress) RelativeLayout rlProgress;
    @BindView(R.id.rv_concern_nav)
    RecyclerView rvNav;

    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    /**
     * Index order matters: page 0 is the reporter page and pages 1 to 3 are FindConcernFragment
     * with 1, 2 and 3, lining up with the four navList tabs by index.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Replaced wholesale when the load succeeds, so mAdapter only sees later in-place changes to
     * the list it was built with.
     */
    List<MyConcernData.MyConcern> concernList = new ArrayList<>();

    BaseRecycleAdapter navAdapter;
    List<CommonNavData> navList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_find_concern;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewPager();
        setListener();
        getMyConcernData();
        // The load is asynchronous, so events can arrive before mAdapter exists; refreshMyConcern
        // handles that with its null check.
        EventBus.getDefault().register(this);

        setNavView();
    }

    private void setNavView() {
        // Only the first tab starts selected, matching the pager's starting page 0.
        navList.add(new CommonNavData("电竞专栏",true));
        navList.add(new CommonNavData("英雄联盟",false));
        navList.add(new CommonNavData("DOTA2",false));
        navList.add(new CommonNavData("其它",false));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNav.setLayoutManager(layoutManager);
        navAdapter = new BaseRecycleAdapter(this,navList) {
            @Override
            public int getItemLayoutId(int layoutID) {
                return R.layout.item_find_nav;
            }

            @Override
            public void bindData(BaseViewHolder holder, final int position, Object item) {
                final CommonNavData data = (CommonNavData) item;
                TextView tv = holder.getTextView(R.id.tv);
                TextView tvNew = holder.getTextView(R.id.tv_new);
                RelativeLayout rl = holder.getView(R.id.rl);

                tv.setText(data.name);
                // The tv_new badge shows only on the first tab, whatever the selection.
                if(position == 0){
                    tvNew.setVisibility(View.VISIBLE);
                }else{
                    tvNew.setVisibility(View.GONE);
                }
                if(data.isSelected){
                    tv.setTextColor(Color.parseColor("#f54e56"));
                    tv.setBackgroundResource(R.drawable.bg_line_red);
                }else{
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setBackgroundColor(Color.TRANSPARENT);
                }
                // Each tab takes an equal share of the display width, for example 1080 / 4 = 270;
                // integer division drops any remainder.
                rl.getLayoutParams().width = Constant.Config.DISPLAY_WIDTH/navList.size();
                holder.setClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time; the loop marks only the tapped tab,
                        // and setCurrentItem then fires onPageSelected, which repeats the same
                        // marking when the page actually changes.
                        for(int i=0;i<navList.size();i++){
                            if(position == i){
                                navList.get(i).isSelected = true;
                            }else{
                                navList.get(i).isSelected = false;
                            }
                        }
                        navAdapter.notifyDataSetChanged();
                        vpFind.setCurrentItem(position);
                    }
                });
            }
        };
        rvNav.setAdapter(navAdapter);
    }

    /**
     * Sends the uid; on status 1 it keeps only entries with a tid and builds the strip adapter,
     * otherwise the list is left as it was.
     */
    private void getMyConcernData() {
        final RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=MyExports&a=getFocuson", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    MyConcernData mConcernData = GsonUtil.json2Bean(content, MyConcernData.class);
                    if (mConcernData != null && mConcernData.getStatus() == 1){
                        concernList = mConcernData.getData();
                        //去除tid为空的内容
                        concernList = removeNullData(concernList);
                        setMyConcernAdapter();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try so the spinner is hidden even when the status is not 1 or
                // parsing throws.
                rlProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                rlProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns a new list and leaves the input untouched; TextUtils.isEmpty drops both null and
     * empty tids, and empty input gives an empty list.
     */
    private List<MyConcernData.MyConcern> removeNullData(List<MyConcernData.MyConcern> concernList) {
        List<MyConcernData.MyConcern> datas = new ArrayList<>();
        for(int i=0;i<concernList.size();i++){
            if(!TextUtils.isEmpty(concernList.get(i).getTid())){
                datas.add(concernList.get(i));
            }
        }
        return datas;
    }

    BaseRecycleAdapter mAdapter;
    /**
     * Called after the load or, if no adapter exists yet, from refreshMyConcern; the adapter wraps
     * the current concernList by reference, and the strip is hidden when the list is empty.
     */
    private void setMyConcernAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFindConcern.setLayoutManager(layoutManager);
        mAdapter = new BaseRecycleAdapter(this,concernList) {
            @Override
            public int getItemLayoutId(int layoutID) {
                return R.layout.item_my_find_concern;
            }

            @Override
            public void bindData(BaseViewHolder holder, int position, Object item) {
                final MyConcernData.MyConcern concern = (MyConcernData.MyConcern) item;
                ImageManager.displayCircleImg(holder.getImageView(R.id.img), concern.getThumb(), R.drawable.default_avatar);
                holder.setText(R.id.tv_name,concern.getName());
                // The delete button acts on the item captured for this row.
                holder.setClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delConcern(concern);
                    }
                });
            }
        };
        rvFindConcern.setAdapter(mAdapter);
        llFindConcern.setVisibility(concernList.size() > 0? View.VISIBLE : View.GONE);
    }


    //删除关注
    private static final int LOL = 1;
    private static final int DOTA2 = 2;
    private static final int OTHER = 3;
    /**
     * Type 1 goes to one endpoint with uid and tid; any other type goes to another with sid and
     * the tid sent as aid.
     */
    private void delConcern(final MyConcernData.MyConcern myConcern) {
        final String url;
        RequestParams params = new RequestParams();
        if (myConcern.getType() == LOL){
            url = "https://mobile.esports.example/v2/index.php?m=MyExports&a=delAccountTag";
            params.put("uid",ESportApp.user_id);
            params.put("tid",myConcern.getTid());
        }else{
            url = "https://mobile.esports.example/v2/index.php?m=MyExports&a=unsubscribeColumnist";
            params.put("sid", ESportApp.sid);
            params.put("aid", myConcern.getTid());
        }
        AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jObject = new JSONObject(content);
                    if (jObject.optInt("status") == 1) {
                        //判断要取消关注的这个是不是主页收藏的界面的
                        if (myConcern.getTid().equals(SpUtils.getCommonString(FindConcernActivity.this, "favourite_concern_id", ""))) {
                            EventBus.getDefault().post(new MainActivityEvent("removeFavourite"));
                        }
                        // The list is changed only if the item is still in it; the removed item is
                        // then posted as refreshFragment so the pages can update too.
                        if(concernList.contains(myConcern)){
                            concernList.remove(myConcern);
                            mAdapter.notifyDataSetChanged();
                            llFindConcern.setVisibility(concernList.size()>0? View.VISIBLE : View.GONE);
                            EventBus.getDefault().post(new FindConcernEvent("refreshFragment",myConcern));
                        }
                    } else {
                        // A reply with any status but 1 shows the same failure toast as a network
                        // failure.
                        ToastShow.show(getString(R.string.concern_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                ToastShow.show(getString(R.string.concern_failed));
            }
        });
    }

    private void setListener() {
        vpFind.addOnPageChangeListener(this);
    }

    /**
     * The pager adapter is created once; later calls refill fragmentList, which the adapter was
     * built with, and just notify it.
     */
    private void initViewPager() {
        fragmentList.clear();
        fragmentList.add(new FindConcernReporterFragment(this));
        fragmentList.add(new FindConcernFragment(this,1));
        fragmentList.add(new FindConcernFragment(this,2));
        fragmentList.add(new FindConcernFragment(this,3));
        if (commonFragmentPagerAdapter == null){
            commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
            vpFind.setAdapter(commonFragmentPagerAdapter);
            vpFind.setCurrentItem(0);
        }else{
            commonFragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    //重新加载关注数据
    @Subscribe
    public void refreshMyConcern(FindConcernEvent event){
        // Only refreshAct messages act: type 1 appends the item, type 2 removes entries by tid
        // rather than by object, and other types change nothing but still refresh the strip.
        if ("refreshAct".equals(event.getMsg())){
            MyConcernData.MyConcern concernData = event.getMyConcern();
            switch (event.getType()) {
                //添加关注刷新
                case 1:
                    concernList.add(concernData);
                    break;
                //取消关注刷新
                case 2:
                    //判断要取消关注的这个是不是主页收藏的界面的
                    if (concernData.getTid().equals(SpUtils.getCommonString(FindConcernActivity.this, "favourite_concern_id", ""))) {
                        EventBus.getDefault().post(new MainActivityEvent("removeFavourite"));
                    }

                    if (concernList.size() > 0){
                        for (int i = 0;i<concernList.size();i++){
                            if (concernList.get(i).getTid().equals(concernData.getTid())){
                                concernList.remove(i);
                            }
                        }
                    }
                    break;
            }
            // No adapter yet means the load has not finished or failed, so one is built over
            // whatever the list now holds.
            if (mAdapter == null){
                setMyConcernAdapter();
            }else{
                mAdapter.notifyDataSetChanged();
                llFindConcern.setVisibility(concernList.size() > 0? View.VISIBLE : View.GONE);
            }
        }
    }

    @Subscribe
    public void finishEvent(FindActivityFinishEvent event){
        // Reached through onBackPressed's post, so this and any other subscriber to the event
        // finishes together.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping marks the tab whose index equals the new page, keeping the tab bar in sync with
        // the pager.
        for(int i=0;i<navList.size();i++){
            if(position == i){
                navList.get(i).isSelected = true;
            }else{
                navList.get(i).isSelected = false;
            }
        }
        navAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Routes by view id; the back icon goes through onBackPressed so it ends the screen the
        // same way as the hardware key.
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                startActivity(new Intent(this,FindFavouriteActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity ends only when finishEvent receives
        // this event.
        EventBus.getDefault().post(new FindActivityFinishEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unbind sets the bound view fields to null.
        if (vpFind != null){
            vpFind.removeOnPageChangeListener(this);
        }
        // Unregisters so events posted after destruction no longer reach this instance.
        EventBus.getDefault().unregister(this);
    }

}
