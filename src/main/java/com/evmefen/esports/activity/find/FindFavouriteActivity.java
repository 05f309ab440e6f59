/*
 * Shows the user's followed entries as a letter-indexed list and lets the user mark one of them as
 * the favourite. On creation it fires two independent requests: one fills the favourite header,
 * and the other fills the list, which is filtered, given sort letters, sorted and handed to a new
 * MyConcernAdapter. Touching the side index bar scrolls to the first row of the touched letter,
 * and pull-to-refresh repeats only the list request. Choosing a favourite in a row posts to the
 * server. On success it updates the header, the stored preferences, a MainActivityEvent and the
 * favourite flag on every row.
 */
package com.evmefen.esports.activity.find;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.find.MyConcernData;
import com.evmefen.esports.domain.find.MyFindFavourite;
import com.evmefen.esports.event.FindActivityFinishEvent;
import com.evmefen.esports.event.MainActivityEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.CharacterParser;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.SpellComparator;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.SideIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFavouriteActivity extends BaseActivity implements OnRefreshListener, View.OnClickListener {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecycleView;
    @BindView(R.id.index_bar)
    SideIndexBar indexBar;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    /**
     * Kept as a field because the index bar listener scrolls through it after onCreate has
     * returned.
     */
    LinearLayoutManager layoutManager;
    MyConcernAdapter mAdapter;
    @BindView(R.id.favourite)
    RelativeLayout favoutireView;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Rows of the latest load. parseConcernData replaces this reference with the filtered list, so
     * setFavourite walks the entries the current adapter was built from.
     */
    List<MyConcernData.MyConcern> concernList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_find_favourite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout manager is attached before any adapter exists, so each adapter set later by
        // parseConcernData can lay out at once.
        layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        setListener();
        // The two requests are not chained and may answer in either order. Neither reads what the
        // other produces.
        getFavouriteData();
        getConcernData();
    }

    private void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        indexBar.setOnTouchingLetterChangedListener(new SideIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The list may not be loaded yet
                if (mAdapter == null) {
                    return;
                }
                // Maps the touched letter to the first row whose sort letter matches it. For rows
                // with letters A, A, C, touching B gives -1, so nothing scrolls.
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    // An offset of 0 puts the matching row at the top edge of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    // Not from the end: that would put the row at the bottom when those below it
                    // do not fill the list.
                    layoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    /**
     * Asks for the current favourite of ESportApp.user_id. The header is only made visible when
     * the status is 1 and data is present. Parse errors are printed and nothing else changes.
     */
    private void getFavouriteData() {
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=MyFavourite&a=getFavourite", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    MyFindFavourite mFavourite = GsonUtil.json2Bean(content, MyFindFavourite.class);
                    if (mFavourite != null && mFavourite.getStatus() == 1) {
                        if (mFavourite.getData() != null) {
                            setFavouriteView(mFavourite.getData().getThumb(), mFavourite.getData().getName(), mFavourite.getData().getTid());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by the initial load and by a successful set in the adapter. The preferences are
     * written before the event is posted, so a subscriber that reads these two keys sees the new
     * avatar and tid.
     */
    private void setFavouriteView(String thumb, String name, String tid) {
        favoutireView.setVisibility(View.VISIBLE);
        ImageManager.displayCircleImg(ivAvatar, thumb, R.drawable.default_avatar);
        tvName.setText(name);
        SpUtils.putCommonString(this, "favourite_concern_url", thumb);
        SpUtils.putCommonString(this, "favourite_concern_id", tid);
        EventBus.getDefault().post(new MainActivityEvent("setFavourite"));
    }


    /**
     * Loads the followed list and is reused by onRefresh. Both callbacks stop the refresh spinner
     * and hide the progress overlay. Only a network failure shows a toast; a reply with a status
     * other than 1 leaves the rows as they were.
     */
    private void getConcernData() {
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=MyExports&a=getFocuson", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MyLog.e("concern data ", content);
                swipeToLoadLayout.setRefreshing(false);
                parseConcernData(content);
                rlProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                swipeToLoadLayout.setRefreshing(false);
                ToastShow.show(R.string.request_data_error);
                rlProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns a list reply into rows. Nothing changes unless the status is 1, and parse errors are
     * only printed.
     */
    private void parseConcernData(String content) {
        try {
            MyConcernData mConcernData = GsonUtil.json2Bean(content, MyConcernData.class);
            if (mConcernData != null && mConcernData.getStatus() == 1) {
                // Clearing first makes a refresh replace the rows instead of appending to them. If
                // the response has no entries, no new adapter is set: the one shown holds the
                // cleared list and is told so.
                concernList.clear();
                concernList.addAll(mConcernData.getData());
                // This size is taken before filtering. A reply whose entries are all dropped by
                // removeNullData therefore still installs a new adapter, with zero rows.
                if (concernList.size() > 0) {
                    concernList = removeNullData(concernList);
                    // Sort letters are set after filtering and before the adapter is built,
                    // because each row's index header and getPositionForSection read them.
                    concernList = convertData(concernList);
                    Collections.sort(concernList, new SpellComparator());
                    // A new adapter on each load keeps mAdapter tied to the list sorted just
                    // above, so positions found by the index bar match the rows shown.
                    mAdapter = new MyConcernAdapter(this, concernList);
                    mRecycleView.setAdapter(mAdapter);
                } else if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list with only the entries that have a non-empty tid and type 1, in their
     * original order. For example, (tid 5, type 1), (empty tid, type 1) and (tid 7, type 2) keep
     * only the first. The tid check also keeps getTid().equals in setFavourite from meeting an
     * empty tid.
     */
    private List<MyConcernData.MyConcern> removeNullData(List<MyConcernData.MyConcern> concernList) {
        List<MyConcernData.MyConcern> datas = new ArrayList<>();
        for (int i = 0; i < concernList.size(); i++) {
            if (!TextUtils.isEmpty(concernList.get(i).getTid()) && 1 == concernList.get(i).getType()) {
                datas.add(concernList.get(i));
            }
        }
        return datas;
    }

    /**
     * Sets each entry's sort letter in place from the first character of what
     * CharacterParser.getSelling returns for its name, upper-cased. A letter A to Z is kept and
     * anything else becomes #: a first character k gives K, and 3 gives #. Returns the same list.
     */
    private List<MyConcernData.MyConcern> convertData(List<MyConcernData.MyConcern> datas) {
        for (int i = 0; i < datas.size(); i++) {
            String letter = CharacterParser.getSelling(datas.get(i).getName()).substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                datas.get(i).setSortLetters(letter.toUpperCase());
            } else {
                datas.get(i).setSortLetters("#");
            }
        }
        return datas;
    }


    /**
     * Pull-to-refresh reloads only the list; the favourite header is not requested again.
     */
    @Override
    public void onRefresh() {
        getConcernData();
    }

    /**
     * btn_done differs from iv_back only in posting FindActivityFinishEvent before this activity
     * finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_done:
                EventBus.getDefault().post(new FindActivityFinishEvent());
                finish();
                break;
        }
    }

    /**
     * Non-static inner adapter, so its row handlers can use the activity's concernList,
     * setFavouriteView and getString.
     */
    class MyConcernAdapter extends BaseRecycleAdapter<MyConcernData.MyConcern> {

        public MyConcernAdapter(Context context, List<MyConcernData.MyConcern> datas) {
            super(context, datas);
        }

        @Override
        public int getItemLayoutId(int layoutID) {
            return R.layout.item_find_favourite;
        }

        @Override
        public void bindData(BaseViewHolder holder, int position, MyConcernData.MyConcern item) {
            TextView tvIndex = holder.getTextView(R.id.tv_index);
            TextView tvFavourite = holder.getTextView(R.id.tv_favourite);
            ImageView ivFavourite = holder.getImageView(R.id.img_favourite);
            ImageManager.displayCircleImg(holder.getImageView(R.id.iv_avatar), item.getThumb(), R.drawable.default_avatar);
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_num, "粉丝: " + item.getFans());
            // Only the string "1" marks the favourite. Any other value, null included, gives the
            // set-as-favourite text, colour and image.
            if ("1".equals(item.getFavourite())) {
                tvFavourite.setText(getString(R.string.current_favourite));
                tvFavourite.setTextColor(Color.parseColor("#ff5c5d"));
                ivFavourite.setBackgroundResource(R.drawable.img_favourite1);
            } else {
                tvFavourite.setText(getString(R.string.set_to_favourite));
                tvFavourite.setTextColor(Color.parseColor("#999999"));
                ivFavourite.setBackgroundResource(R.drawable.img_favourite0);
            }
            /**
             * 获取首字母
             */
            int section = item.getSortLetters().charAt(0);
            // The letter header shows only on the first row that carries its sort letter. For rows
            // A, A, B it appears at positions 0 and 2 and is hidden at 1.
            if (position == getPositionForSection(section)) {
                tvIndex.setVisibility(View.VISIBLE);
                tvIndex.setText(item.getSortLetters());
            } else {
                tvIndex.setVisibility(View.GONE);
            }
            // item is the entry bound to this row. Its tid goes to the server with the user id,
            // and the reply is handed to setFavourite for that same entry.
            holder.setClickListener(R.id.btn_favourite, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params = new RequestParams();
                    params.put("uid", ESportApp.user_id);
                    params.put("tid", item.getTid());
                    AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=MyFavourite&a=setFavourite", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            setFavourite(item, content);
                        }

                        @Override
                        public void onFailure(Throwable throwable, String content) {
                            super.onFailure(throwable, content);
                            ToastShow.show(getString(R.string.set_favourite_failed));
                        }
                    });
                }
            });
        }

        /**
         * On status 1 it first updates the header and preferences through setFavouriteView. It
         * then sets favourite to "1" on every entry whose tid matches and "0" on the rest: for
         * tids 5, 7 and 9, choosing 7 gives 0, 1, 0. Any other status shows a failure toast, and a
         * reply that is not JSON is only printed.
         */
        private void setFavourite(MyConcernData.MyConcern item, String content) {
            try {
                JSONObject object = new JSONObject(content);
                if (object.optInt("status") == 1) {
                    setFavouriteView(item.getThumb(), item.getName(), item.getTid());
                    for (int i = 0; i < concernList.size(); i++) {
                        MyConcernData.MyConcern concern = concernList.get(i);
                        if (concern.getTid().equals(item.getTid())) {
                            concernList.get(i).setFavourite("1");
                        } else {
                            concernList.get(i).setFavourite("0");
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastShow.show(getString(R.string.set_favourite_failed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Scans from the top and returns the first row whose upper-cased sort letter equals
         * section, or -1 if none does. bindData calls it for every bound row, so each call can
         * cost up to one step per row.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = mDatas.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Back only finishes this screen and posts no event, unlike btn_done.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
