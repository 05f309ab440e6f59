/*
 * Shows two three-column grids of news channels, selected and unselected, which initRss fills from
 * the channel array and the two stored id lists. A tap moves a channel to the end of the other
 * grid. A long press puts both grids in edit mode, and back or save leaves it. While the activity
 * is resumed, SelectedDataSetObserver follows the selected adapter and keeps its id order in
 * navStr. Saving writes both lists to ESportApp.spNav. If the observer has fired, saving then
 * overwrites RSS_ZIXUN with navStr and posts updateNav so TabNews rebuilds its bar.
 */
package com.evmefen.esports.activity.news;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.event.TabNewsEvent;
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

/**
 * Lets the user choose which news channels appear. Channels come from the "1" array of
 * InitHandler.initInfo. Selected ids are stored comma-joined under RSS_ZIXUN and unselected ids under
 * NO_RSS_ZIXUN, e.g. "3,7,12".
 */
public class ActivityZixunRss extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = ActivityZixunRss.class.getSimpleName();

    /**
     * Both adapters are built in onCreate over selected_data and unselected_data, and each later
     * change hands those same lists back through set().
     */
    private CheeseDynamicAdapter mUnselectedAdapter, mSelectedAdapter;
    private SelectedDataSetObserver mSelectedDataSetObserver = new SelectedDataSetObserver();
    private DynamicGridView unselectedGridView, selectedGridView;
    /**
     * Backing lists in display order: initRss fills them, and onItemClick moves objects between
     * them by index.
     */
    private List<JSONObject> selected_data = new ArrayList<>(), unselected_data = new ArrayList<>();
    /**
     * Comma-joined ids of the selected adapter in its current order. SelectedDataSetObserver sets
     * it, and it is read only when isChange is true.
     */
    String navStr;
    /**
     * Set once the observer has seen a change; it decides whether saving also overwrites RSS_ZIXUN
     * and notifies TabNews.
     */
    boolean isChange = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_zixun_rss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_rss);

        try {
            // initRss runs before the adapters exist, so the adapters created below are built over
            // the lists it has just filled; any exception from it is only logged.
            initRss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        selectedGridView = findViewById(R.id.selected_grid);

        mSelectedAdapter = new CheeseDynamicAdapter(this, selected_data,
                3); // 3列的 Items
        selectedGridView.setAdapter(mSelectedAdapter);
        unselectedGridView = findViewById(R.id.unselected_grid);
        mUnselectedAdapter = new CheeseDynamicAdapter(this, unselected_data, 3);
        unselectedGridView.setAdapter(mUnselectedAdapter);

        // Both grids share one long-press handler and one click handler; onItemClick tells them
        // apart by the parent's view id.
        selectedGridView.setOnItemLongClickListener(this);
        unselectedGridView.setOnItemLongClickListener(this);

        selectedGridView.setOnItemClickListener(this);
        unselectedGridView.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Only the selected grid's mode is checked because onItemLongClick starts edit mode on
        // both grids together. The first back press ends editing and a second one closes the
        // screen.
        if (selectedGridView.isEditMode()) {
            selectedGridView.stopEditMode();
            unselectedGridView.stopEditMode();
        } else {
            finish();
        }
    }

    /**
     * Joins the selected adapter's ids in adapter order and stores them under RSS_ZIXUN, e.g. ids
     * 3 and 7 give "3,7," and then "3,7" once the trailing comma is cut. Items that are not
     * JSONObjects or have no id are skipped; a JSON error stops the loop and the ids gathered so
     * far are still stored.
     */
    public void setItems() {
        StringBuffer sb = new StringBuffer();
        try {
            for (Object o : mSelectedAdapter.getItems()) {
                if (o instanceof JSONObject) {
                    if (((JSONObject) o).has("id")) {
                        sb.append(((JSONObject) o).getString("id"));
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

        ESportApp.spNav.edit().putString("RSS_ZIXUN", sb.toString()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so reordering in the selected grid reaches navStr only
        // while this screen is in the foreground; onPause removes the same observer instance,
        // keeping register and unregister paired.
        mSelectedAdapter.registerDataSetObserver(mSelectedDataSetObserver);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mSelectedAdapter.unregisterDataSetObserver(mSelectedDataSetObserver);
    }

    /**
     * If InitHandler.initInfo has no "1" array, this asks AppUtils.InitNewsTopInfo to load it and
     * runs again from the success callback; otherwise it rebuilds both lists from the stored id
     * strings.
     */
    private void initRss() {
        if (InitHandler.initInfo != null && InitHandler.initInfo.has("1")) {
            try {
                JSONArray jArray = InitHandler.initInfo.getJSONArray("1");

                if (jArray == null || jArray.length() == 0) {
                    return;
                }

                // Stored ids are compared with each channel's id string; a stored id with no
                // matching channel adds nothing.
                String[]
                        unselectedIds =
                        ESportApp.spNav.getString("NO_RSS_ZIXUN", "").split(",");

                String[] selectedIds = ESportApp.spNav.getString("RSS_ZIXUN", "").split(",");

                selected_data.clear();
                // 已选

                for (String str : selectedIds) {
                    // Selected channels follow the stored RSS_ZIXUN order, not the array order:
                    // for stored "7,3" and an array holding 3 then 7, selected_data becomes [7,
                    // 3]. A stored id that is repeated adds its channel more than once.
                    for (int j = 0; j < jArray.length(); j++) {
                        if (str.equals(jArray.getJSONObject(j).getString("id"))) {
                            selected_data.add(jArray.getJSONObject(j));
                        }
                    }
                }

                // 未选

                unselected_data.clear();
                // Unselected channels likewise follow the NO_RSS_ZIXUN order.
                for (String str : unselectedIds) {
                    for (int j = 0; j < jArray.length(); j++) {
                        if (str.equals(jArray.getJSONObject(j).getString("id"))) {
                            unselected_data.add(jArray.getJSONObject(j));
                        }
                    }
                }

                // Channels named in neither stored list are appended to unselected_data in array
                // order; both branches on order add to the same list. contains matches by
                // reference, since JSONObject keeps Object's equals and getJSONObject returns the
                // instance held by the array.
                for (int j = 0; j < jArray.length(); j++) {
                    if (!selected_data.contains(jArray.getJSONObject(j))
                            && !unselected_data.contains(jArray.getJSONObject(j))) {

                        if (Integer.valueOf(jArray.getJSONObject(j).getString("order")) >= 0) {
                            unselected_data.add(jArray.getJSONObject(j));
                        } else if (Integer.valueOf(jArray.getJSONObject(j).getString("order")) < 0) {
                            unselected_data.add(jArray.getJSONObject(j));
                        }
                    }
                }

                // When initRss reruns from the load callback, the adapters already exist and these
                // calls refresh the grids.
                mUnselectedAdapter.set(unselected_data);
                mSelectedAdapter.set(selected_data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Each successful load that still leaves no "1" array starts another load through this
            // same branch.
            AppUtils.InitNewsTopInfo(new AppUtils.InitTopCallBack() {
                @Override
                public void onsuccess() {
                    initRss();
                }
            });
        }
    }

    /**
     * Rebuilds navStr from the adapter's current item order and marks the selection as changed.
     */
    class SelectedDataSetObserver extends DataSetObserver {
        /**
         * Repeats the joining done in setItems but keeps the result in navStr, so nothing is
         * stored until save is pressed.
         */
        @Override
        public void onChanged() {
            super.onChanged();
            StringBuffer sb = new StringBuffer();
            try {
                for (Object o : mSelectedAdapter.getItems()) {
                    if (o instanceof JSONObject) {
                        if (((JSONObject) o).has("id")) {
                            sb.append(((JSONObject) o).getString("id"));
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

    /**
     * Writes both backing lists as comma-joined ids in list order, e.g. selected [3, 7] and
     * unselected [12] give RSS_ZIXUN "3,7" and NO_RSS_ZIXUN "12". The two keys are written in two
     * separate commits.
     */
    private void saveZixunRss() {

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

        ESportApp.spNav.edit().putString("RSS_ZIXUN", rssBuffer.toString()).commit();
        ESportApp.spNav.edit().putString("NO_RSS_ZIXUN", no_rssBuffer.toString()).commit();
    }

    // 点击即在已选和未选之间移动；"要闻"、"特写" 不能移出已选
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.selected_grid:
                // The clicked position is used directly as an index into the backing list of the
                // grid that was clicked.
                JSONObject o = (JSONObject) parent.getItemAtPosition(position);
                try {
                    // A channel with no name logs the JSON error and is still moved.
                    if (o.getString("name").equals("要闻")) {
                        return;
                    } else if (o.getString("name").equals("特写")) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The clicked channel is removed and appended to the end of the other list, and
                // both adapters get their lists again so each grid redraws.
                unselected_data.add(selected_data.remove(position));
                mUnselectedAdapter.set(unselected_data);
                mSelectedAdapter.set(selected_data);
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
        // Edit mode starts on both grids whichever one was pressed; returning false reports the
        // long press as not consumed.
        selectedGridView.startEditMode();
        unselectedGridView.startEditMode();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Leaves edit mode on both grids before saving, as the back press does.
                if (selectedGridView.isEditMode()) {
                    selectedGridView.stopEditMode();
                    unselectedGridView.stopEditMode();
                }
                saveZixunRss();
                // navStr is written after saveZixunRss, so the adapter's dragged order replaces
                // the RSS_ZIXUN value saved just before. The event then makes TabNews rebuild its
                // nav.
                if (isChange) {
                    ESportApp.spNav.edit().putString("RSS_ZIXUN", navStr).commit();
                    CommonUtils.getIntance().initRss(1);
                    EventBus.getDefault().post(new TabNewsEvent("updateNav"));
                }
                finish();
                break;
        }
    }
}
