/*
 * Shows a forum user's profile: name, level, avatar and a follow button loaded from the server,
 * above a two-tab pager of ForumUserFragment lists for the user's threads and replies. The user id
 * comes from the "userId" extra, which ForumDetailWebActivity sets. The radio group and the
 * ViewPager keep each other in step through their listeners. The follow button toggles isConcern
 * through a server call, and on success posts ForumDetailRereshEvent so an open thread page
 * reloads.
 */
package com.evmefen.esports.activity.forum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseFragmentActivity;
import com.evmefen.esports.adapter.CommonFragmentPagerAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.Forum.UserInfo;
import com.evmefen.esports.event.ForumDetailRereshEvent;
import com.evmefen.esports.fragment.ForumUserFragment;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.DialogUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumUserActivity extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.iv_concern)
    ImageView ivConcern;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.rg_nav)
    RadioGroup rgNav;
    @BindView(R.id.vp_user)
    ViewPager vpUser;
    @BindView(R.id.rl_nav)
    RelativeLayout rlNav;

    /**
     * Type codes handed to ForumUserFragment: 1 for the threads tab and 2 for the replies tab, in
     * the same order as the nav labels.
     */
    private static final int USER_CIRCLE = 1;
    private static final int USER_COMMENT = 2;
    String userId;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    /**
     * True while the current user follows this profile. It is set from is_concern and flipped
     * after each successful change, and it decides both the dialog in onClick and the endpoint.
     */
    boolean isConcern;
    /**
     * Filled from the profile response and shown in the unfollow dialog; null until that response
     * arrives.
     */
    String userName;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_user;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String codes[] = {"主题", "回复"};
        // The nav buttons must exist before setListener runs, because it walks the group's
        // children.
        AppUtils.updateNavData(this, rgNav, codes, R.layout.rb_forum_user);
        userId = getIntent().getStringExtra("userId");
        getUserInfo();
        initViewPager();
        setListener();
    }

    /**
     * Posts both the viewed user's id and the current user's id so the response can report whether
     * one follows the other; the progress overlay is hidden on both success and failure.
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("self_uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.esports-forum.example/v2/index.php?m=User&a=getUserbyUid", params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                rlProgress.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(content);
                    if(object.optInt("status")==1){
                        JSONObject data = object.getJSONObject("data");
                        UserInfo userInfo = GsonUtil.json2Bean(data.toString(), UserInfo.class);
                        userName = userInfo.user_name;
                        tvName.setText(userInfo.user_name);
                        tvLevel.setText("lv " + userInfo.level);
                        if (!TextUtils.isEmpty(userInfo.avatar)) {
                            ImageManager.displayCircleImg(ivAvatar, userInfo.avatar, R.drawable.default_avatar);
                        }
                        // An empty is_concern leaves the follow button as the layout defines it.
                        // On one's own profile the button is hidden; otherwise "1" shows the
                        // followed icon and any other value shows the unfollowed one.
                        if (!TextUtils.isEmpty(userInfo.is_concern)) {
                           if (userId.equals(ESportApp.user_id)) {
                               ivConcern.setVisibility(View.GONE);
                           }else {
                               ivConcern.setVisibility(View.VISIBLE);
                               if ("1".equals(userInfo.is_concern)) {
                                   isConcern = true;
                                   ivConcern.setImageResource(R.drawable.forum_detail_concern1);
                               }else {
                                   isConcern = false;
                                   ivConcern.setImageResource(R.drawable.forum_detail_concern0);
                               }
                           }
                        }
                    }else{
                        ToastShow.show(R.string.data_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastShow.show(R.string.data_error);
                }
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                ToastShow.show(R.string.toast_network_error);
                rlProgress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * The first call builds the two tab fragments and the adapter and shows the threads tab; later
     * calls only notify the existing adapter.
     */
    private void initViewPager() {
        fragmentList.clear();
        if (commonFragmentPagerAdapter == null) {
            fragmentList.add(new ForumUserFragment(this, USER_CIRCLE, userId));
            fragmentList.add(new ForumUserFragment(this, USER_COMMENT, userId));
            commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            vpUser.setAdapter(commonFragmentPagerAdapter);
            vpUser.setCurrentItem(0);
        } else {
            commonFragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        // Checks the first button and links each button to the pager through the tag stored under
        // R.id.ic__load_id. For example, checking a button tagged "1" while page 0 is shown moves
        // to page 1; a button without a tag does nothing.
        if (rgNav.getChildCount() > 0) {
            for (int i = 0; i < rgNav.getChildCount(); i++) {
                RadioButton rb = (RadioButton) rgNav.getChildAt(i);
                if (i == 0) {
                    rb.setChecked(true);
                }
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Object tag = buttonView.getTag(R.id.ic__load_id);
                        if (vpUser != null && isChecked && tag != null
                                && !tag.equals(vpUser.getCurrentItem() + "")) {
                            vpUser.setCurrentItem(Integer.valueOf(tag + ""));
                        }
                    }
                });
            }
        }
        vpUser.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A swipe checks the matching button. When that button's tag matches the current page
            // index, its listener leaves the pager alone, so the two listeners don't call each
            // other in a loop.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgNav.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_concern:
                // Unfollowing asks for confirmation first; following goes straight to the server.
                if (isConcern) {
                    DialogUtils.getInstance().showUnconcernDialog(this, userName, new DialogUtils.onUnConcernBtnClick() {
                        @Override
                        public void onYesClick() {
                            changeConcernState();
                        }
                    });
                }else {
                    changeConcernState();
                }
                break;
        }
    }

    /**
     * 改变用户的关注状态
     */
    private void changeConcernState() {
        // The endpoint follows from the current state: when already following it cancels,
        // otherwise it follows. On status 1 it notifies ForumDetailRereshEvent subscribers, swaps
        // the icon and flips isConcern. Another status shows the failure toast, a body that cannot
        // be parsed is only printed, and a network failure shows the network message.
        RequestParams params = new RequestParams();
        params.put("self_uid", ESportApp.user_id);
        params.put("uid", userId);
        String concernUrl = isConcern ? "https://mobile.esports-forum.example/v2/index.php?m=user&a=cancelConcernUser"
                : "https://mobile.esports-forum.example/v2/index.php?m=user&a=toConcernUser";
        AsyncHttpUtils.getIntance().post(concernUrl, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optInt("status") == 1) {
                        //刷新帖子内容
                        EventBus.getDefault().post(new ForumDetailRereshEvent());
                        if(isConcern) {
                            ivConcern.setImageResource(R.drawable.forum_detail_concern0);
                        }else {
                            ivConcern.setImageResource(R.drawable.forum_detail_concern1);
                        }
                        isConcern = isConcern ? false:true;
                    } else {
                        //关注失败
                        ToastShow.show(getString(R.string.concern_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                ToastShow.show(R.string.net_error_forlogin);
            }
        });
    }
}
