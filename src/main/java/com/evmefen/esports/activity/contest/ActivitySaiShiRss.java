/*
 * Lets the user sort contests into a subscribed grid and an unsubscribed grid, and stores the
 * choice in shared preferences as comma-joined id lists. On create, initRss matches the saved
 * RSS_SAISHI and NO_RSS_SAISHI ids against ESportApp.contestObj's data to fill selected_data and
 * unselected_data. Taps move an item from one list to the end of the other, and a long press puts
 * both grids into edit mode. While the activity is resumed, an observer on the selected adapter
 * keeps that adapter's id order in navStr. Saving writes both lists, then overwrites RSS_SAISHI
 * with navStr if the observer fired, notifies other screens and closes.
 */
package com.evmefen.esports.activity.contest;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.event.TabContestEvent;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.view.dynamicgrid.CheeseDynamicAdapter;
import com.evmefen.esports.view.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySaiShiRss extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = ActivitySaiShiRss.class.getSimpleName();
    private DynamicGridView selected_gridView;
    private CheeseDynamicAdapter mSelectedAdapter;
    private DynamicGridView unselected_gridView;
    private CheeseDynamicAdapter mUnselectedAdapter;
    /**
     * Registered only between onResume and onPause, so adapter changes made while paused are not
     * recorded.
     */
    private SelectedDataSetObserver mSelectedDataSetObserver = new SelectedDataSetObserver();
    /**
     * These two lists back the adapters. Clicks edit them in place by grid position, so their
     * order must match what each grid shows.
     */
    private List<JSONObject> selected_data = new ArrayList<>();
    private List<JSONObject> unselected_data = new ArrayList<>();
    /**
     * Set by the observer on the first reported change and never reset while the activity lives.
     */
    boolean isChange = false;
    String navStr;

    @Override
    protected int getContentView() {
        return R.layout.activity_saishi_rss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // initRss fills selected_data and unselected_data before the adapters below are built
            // over those same lists.
            initRss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        selected_gridView = findViewById(R.id.selected_grid);
        mSelectedAdapter = new CheeseDynamicAdapter(this, selected_data, 3);
        selected_gridView.setAdapter(mSelectedAdapter);
        unselected_gridView = findViewById(R.id.unselected_grid);
        mUnselectedAdapter = new CheeseDynamicAdapter(this, unselected_data, 3);
        unselected_gridView.setAdapter(mUnselectedAdapter);
        selected_gridView.setOnItemLongClickListener(this);
        unselected_gridView.setOnItemLongClickListener(this);
        selected_gridView.setOnItemClickListener(this);
        unselected_gridView.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode on both grids, and a second press closes the
        // screen. Only the selected grid is checked because both grids always enter and leave edit
        // mode together here.
        if (selected_gridView.isEditMode()) {
            selected_gridView.stopEditMode();
            unselected_gridView.stopEditMode();
        } else {
            finish();
        }
    }

    /**
     * Joins the selected adapter's ids in adapter order and writes them to RSS_SAISHI right away.
     * For example, items with ids 5 and 9 build "5,9," and the trailing comma is trimmed to "5,9".
     * Items without an id are skipped, and a JSONException keeps the ids appended so far.
     */
    public void setItems() {
        /**
         * @desc 记录数据
         */
        StringBuffer sb = new StringBuffer();
        try {
            for (Object item : mSelectedAdapter.getItems()) {
                if (item instanceof JSONObject) {
                    if (((JSONObject) item).has("id")) {
                        sb.append(((JSONObject) item).getString("id"));
                        sb.append(",");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sb.toString().startsWith(",")) {
            sb.deleteCharAt(0);
        }
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        MyLog.e(TAG + "sb.toString()", "" + sb.toString());
        ESportApp.spNav.edit().putString("RSS_SAISHI", sb.toString()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSelectedAdapter.registerDataSetObserver(mSelectedDataSetObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSelectedAdapter.unregisterDataSetObserver(mSelectedDataSetObserver);
    }

    private void initRss() {
        // Without contest data, it asks AppUtils.InitContestTopInfo to load it and runs again from
        // the success callback.
        if (ESportApp.contestObj == null || !ESportApp.contestObj.has("data")) {
            AppUtils.InitContestTopInfo(new AppUtils.InitTopCallBack() {
                @Override
                public void onsuccess() {
                    initRss();
                }
            });
        } else {
            try {
                JSONArray jArray = ESportApp.contestObj.getJSONArray("data");
                // With no contests, both lists keep whatever they held and the adapters are not
                // reset.
                if (jArray == null || jArray.length() == 0) {
                    return;
                }
                String no_saishi_id = ESportApp.spNav.getString("NO_RSS_SAISHI", "");
                String saishi_id = ESportApp.spNav.getString("RSS_SAISHI", "");
                String[] rss_saishi = saishi_id.split(",");
                String[] no_rss_saishi = no_saishi_id.split(",");

                selected_data.clear();
                // The outer loop runs over the stored ids, so the saved order wins over the data
                // order. For example, RSS_SAISHI "7,3" gives contest 7 then contest 3, wherever
                // they sit in data.
                for (String saishi : rss_saishi) {
                    for (int i = 0; i < jArray.length(); i++) {
                        if (saishi.equals(jArray.getJSONObject(i).getString("id"))) {
                            selected_data.add(jArray.getJSONObject(i));
                        }
                    }
                }
                unselected_data.clear();
                for (String saishi : no_rss_saishi) {
                    for (int i = 0; i < jArray.length(); i++) {
                        if (saishi.equals(jArray.getJSONObject(i).getString("id"))) {
                            unselected_data.add(jArray.getJSONObject(i));
                        }
                    }
                }

                // Any contest not placed by either stored list is appended to unselected_data.
                // contains compares JSONObject instances, which works because getJSONObject
                // returns the same stored object on each call.
                for (int i = 0; i < jArray.length(); i++) {
                    if (!selected_data.contains(jArray.getJSONObject(i)) && !unselected_data.contains(jArray.getJSONObject(i))) {
                        // Both branches append to unselected_data, so "order" only has to parse as
                        // an integer. A value that does not parse throws NumberFormatException,
                        // which this catch does not handle.
                        if (Integer.valueOf(jArray.getJSONObject(i).getString("order")) >= 0) {
                            unselected_data.add(jArray.getJSONObject(i));
                        } else if (Integer.valueOf(jArray.getJSONObject(i).getString("order")) < 0) {
                            unselected_data.add(jArray.getJSONObject(i));
                        }
                    }
                }

                mUnselectedAdapter.set(unselected_data);
                mSelectedAdapter.set(selected_data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Persists both lists in their current order, skipping items without an id. The two preference
     * keys are committed separately.
     */
    private void saveSaishiRss() {
        StringBuffer rssBuffer = new StringBuffer();
        StringBuffer no_rssBuffer = new StringBuffer();
        try {
            for (Object item : selected_data) {
                if (item instanceof JSONObject) {
                    if (((JSONObject) item).has("id")) {
                        rssBuffer.append(((JSONObject) item).getString("id"));
                        rssBuffer.append(",");
                    }
                }
            }
            for (Object item : unselected_data) {
                if (item instanceof JSONObject) {
                    if (((JSONObject) item).has("id")) {
                        no_rssBuffer.append(((JSONObject) item).getString("id"));
                        no_rssBuffer.append(",");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (rssBuffer.toString().startsWith(",")) {
            rssBuffer.deleteCharAt(0);
        }
        if (rssBuffer.toString().endsWith(",")) {
            rssBuffer.deleteCharAt(rssBuffer.length() - 1);
        }
        if (no_rssBuffer.toString().startsWith(",")) {
            no_rssBuffer.deleteCharAt(0);
        }
        if (no_rssBuffer.toString().endsWith(",")) {
            no_rssBuffer.deleteCharAt(no_rssBuffer.length() - 1);
        }
        // commit writes synchronously, so the values are on disk before the save handler goes on.
        ESportApp.spNav.edit().putString("RSS_SAISHI", rssBuffer.toString()).commit();
        ESportApp.spNav.edit().putString("NO_RSS_SAISHI", no_rssBuffer.toString()).commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.selected_grid:
                // At least one subscription must remain, so a tap on the only selected item does
                // nothing.
                if (selected_data.size() == 1) {
                    // the last subscribed item cannot be removed
                } else {
                    // position indexes the list directly, and the item goes to the end of the
                    // other list. Both lists are then passed back to their adapters so both grids
                    // redraw.
                    unselected_data.add(selected_data.remove(position));
                    mUnselectedAdapter.set(unselected_data);
                    mSelectedAdapter.set(selected_data);
                }
                break;
            case R.id.unselected_grid:
                selected_data.add(unselected_data.remove(position));
                mUnselectedAdapter.set(unselected_data);
                mSelectedAdapter.set(selected_data);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on either grid puts both grids into edit mode. Returning false leaves the
        // event unconsumed.
        selected_gridView.startEditMode();
        unselected_gridView.startEditMode();
        return false;
    }

    class SelectedDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            /**
             * @desc 记录数据
             */
            StringBuffer sb = new StringBuffer();
            try {
                for (Object item : mSelectedAdapter.getItems()) {
                    if (item instanceof JSONObject) {
                        if (((JSONObject) item).has("id")) {
                            sb.append(((JSONObject) item).getString("id"));
                            sb.append(",");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sb.toString().startsWith(",")) {
                sb.deleteCharAt(0);
            }
            if (sb.toString().endsWith(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            navStr = sb.toString();
            isChange = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Edit mode is stopped before the lists are saved.
                if (selected_gridView.isEditMode()) {
                    selected_gridView.stopEditMode();
                    unselected_gridView.stopEditMode();
                }
                saveSaishiRss();
                // saveSaishiRss has just written RSS_SAISHI from selected_data. If the observer
                // saw a change, that value is overwritten with the adapter's order, and other
                // screens are told through initRss(2) and an "update_nav" TabContestEvent.
                if (isChange) {
                    ESportApp.spNav.edit().putString("RSS_SAISHI", navStr).commit();
                    CommonUtils.getIntance().initRss(2);
                    EventBus.getDefault().post(new TabContestEvent("update_nav"));
                }
                finish();
                break;
        }
    }
}
