/*
 * Shows the user's saved news items from the local database in a list, opens a tapped item as a
 * news page, and offers an edit mode for selecting and deleting items. onCreate inflates the
 * layout once, loads the list and hands it to the adapter, and onCreateView returns that same view
 * each time. The adapter holds the same list object as mShoucang, because setData stores the
 * reference, so removing an item from mShoucang also removes its row. mDeleteInfos holds the
 * selected items and is created in the adapter's constructor, so the adapter must exist before any
 * selection. isEditFlag switches rows between normal and checkbox mode, and each getView call sets
 * the header buttons and isDel from it.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.R;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.domain.items.shoucangItem;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.ui.activity_new.ActivityNews;

import java.util.ArrayList;

public class FragmentNewsCollect extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private View mMainView;
    ListView shoucang_list;
    TextView shoucang_text;
    ImageView shoucang_delete;
    TextView shoucang_delete1;
    private ArchiveAdapter mAdapter;
    /**
     * The list object the adapter displays. It is null when the database returns none, which
     * checkShoucang and getCount both allow.
     */
    private ArrayList<shoucangItem> mShoucang;
    /**
     * Items checked for deletion, kept in step with each item's checked flag by onItemClick and by
     * the row checkbox listener.
     */
    private ArrayList<shoucangItem> mDeleteInfos;
    /**
     * Set by getView in edit mode: true once at least one item is selected. It decides whether the
     * second header button asks to delete or only leaves edit mode.
     */
    boolean isDel = false;
    /**
     * When true, rows show checkboxes and a tap toggles selection instead of opening the article.
     */
    private boolean isEditFlag = false;
    Activity act;

    public FragmentNewsCollect(Activity act) {
        this.act = act;
    }

    /** Used when the system restores the fragment; onCreate takes the activity it is attached to. */
    public FragmentNewsCollect() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigned so that both constructors end up holding the activity the fragment is
        // attached to.
        act = getActivity();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated once per instance with the view pager as layout parent but not attached to it;
        // onCreateView reuses this view.
        mMainView = inflater.inflate(R.layout.fragment_collect_news, (ViewGroup) getActivity()
                .findViewById(R.id.viewpager), false);

        shoucang_list = mMainView.findViewById(R.id.shoucang_list);
        shoucang_text = mMainView.findViewById(R.id.shoucang_text);
        shoucang_delete = mMainView.findViewById(R.id.shoucang_delete);
        shoucang_delete.setOnClickListener(this);
        shoucang_delete1 = mMainView.findViewById(R.id.shoucang_delete1);
        shoucang_delete1.setOnClickListener(this);

        // Built before the load because the adapter's constructor also creates mDeleteInfos.
        mAdapter = new ArchiveAdapter();
        shoucang_list.setAdapter(mAdapter);
        shoucang_list.setOnItemClickListener(this);

        // This same list object goes to the adapter below, so later removals from mShoucang show
        // up in the list.
        mShoucang = DatabaseUtils.getCollect();
        checkShoucang();
        mAdapter.setData(mShoucang);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still sit in a container from an earlier onCreateView. That
        // container is emptied first because a view with a parent cannot be added again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Removes each selected item from the shown list and, by its code, from the database. It then
     * updates the empty-state views, clears the selection and leaves edit mode. It does nothing
     * when size, the selection count taken when the button was pressed, is below 1.
     */
    private void deleteSelected(int size) {

        if (size >= 1) {

            for (shoucangItem info : mDeleteInfos) {
                mShoucang.remove(info);

                DatabaseUtils.deleteCollectFromTable(info.code);
                size = size - 1;
            }
            Toast.makeText(act, "所选收藏已删除", Toast.LENGTH_SHORT).show();
            checkShoucang();
            mDeleteInfos.clear();
            // Its notifyDataSetChanged redraws the list without the removed rows and hides the
            // checkboxes.
            setExitEditModelResponse();
        }
    }

    /**
     * Shows the empty-state text instead of the list when the list is null or has no items, and
     * the list otherwise. It is called after loading and after deletion.
     */
    public void checkShoucang() {
        if (mShoucang == null) {
            shoucang_text.setVisibility(View.VISIBLE);
            shoucang_list.setVisibility(View.GONE);
            return;
        } else if (mShoucang.size() == 0) {
            shoucang_text.setVisibility(View.VISIBLE);
            shoucang_list.setVisibility(View.GONE);
            return;
        }
        shoucang_text.setVisibility(View.GONE);
        shoucang_list.setVisibility(View.VISIBLE);

    }

    /**
     * 退出编辑模式的操作响应
     */
    private void setExitEditModelResponse() {
        // The header goes back to the single edit button, and the redraw hides the row checkboxes.
        isEditFlag = false;
        shoucang_delete.setVisibility(View.VISIBLE);
        shoucang_delete1.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mShoucang directly, which matches the rows because the adapter
        // shows that same list.
        shoucangItem item = mShoucang.get(position);
        if (isEditFlag) {
            // Toggles selection. The contains check keeps an item from being added twice, since
            // the checkbox listener in getView adds items too.
            if (!item.checked) {
                item.checked = true;
                if (!mDeleteInfos.contains(item)) {
                    mDeleteInfos.add(item);
                }
            } else {
                item.checked = false;
                mDeleteInfos.remove(item);
            }
            // Redraws so the checkbox and the header button label, cancel or delete, follow the
            // new selection count.
            mAdapter.notifyDataSetChanged();
        } else {
            // Outside edit mode, the item's code is passed as the id extra to the news screen.
            Intent intent = new Intent(act, ActivityNews.class);
            intent.putExtra("id", item.code);
            act.startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {

        // Neither header button does anything while there are no saved items.
        if (mShoucang == null || mShoucang.size() < 1) {
            return;
        }

        switch (v.getId()) {
            case R.id.shoucang_delete: {
                // Enters edit mode. The redraw in getView swaps the header buttons and shows the
                // checkboxes.
                isEditFlag = true;
                mAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.shoucang_delete1: {
                // Captured for the dialog text and passed to deleteSelected on confirmation.
                int size = mDeleteInfos.size();
                // isDel comes from the last getView pass. With a selection the button asks for
                // confirmation; without one it acts as cancel and only leaves edit mode.
                if (isDel) {
                    StringBuilder sb = new StringBuilder();
                    // The count sits between resource strings. For example, with 3 items selected
                    // the text is the first string, then "3", then the other two strings.
                    sb.append(getString(R.string.delete_select_game)).append(size)
                            .append(getString(R.string.delete_selecte_a))
                            .append(getString(R.string.shoucang_state_title));
                    String msg = sb.toString();
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle(getString(R.string.mygame_sure_del))
                            .setMessage(msg)
                            .setPositiveButton(getString(R.string.sure),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            deleteSelected(size);
                                            isEditFlag = false;
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Cancelling keeps edit mode and the current
                                            // selection.
                                            dialog.dismiss();
                                        }
                                    }).show()
                            .setCanceledOnTouchOutside(true);
                } else {
                    isEditFlag = false;
                    mAdapter.notifyDataSetChanged();
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Adapter over the saved-item list. Besides building rows, each getView call also sets the
     * header buttons' visibility and label and the isDel flag from isEditFlag and the selection
     * size.
     */
    private class ArchiveAdapter extends BaseAdapter {

        private ArrayList<shoucangItem> data;

        public ArchiveAdapter() {
            super();
            data = new ArrayList<>();
            // Creates the fragment's selection list, so the fragment relies on this constructor
            // having run in onCreate.
            mDeleteInfos = new ArrayList<>();
        }

        public int getCount() {
            // data is null when the database returned no list; the list then shows no rows.
            int size = (data != null) ? data.size() : 0;
            return size;
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses the row's cached holder when the view is recycled, so findViewById runs only
            // for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(act).inflate(
                        R.layout.shoucangitem, null);

                holder.imageurl = (ImageView) convertView
                        .findViewById(R.id.imageurl);
                holder.shoucang_text1 = (TextView) convertView
                        .findViewById(R.id.shoucang_text1);
                holder.shoucang_text2 = (TextView) convertView
                        .findViewById(R.id.shoucang_text2);
                holder.checkbox = convertView.findViewById(R.id.ck_archive_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final shoucangItem info = data.get(position);

            if (info != null) {

                // The header state is set on every row draw. It depends only on fragment state, so
                // every row writes the same values.
                if (isEditFlag) {
                    holder.checkbox.setVisibility(View.VISIBLE);
                    shoucang_delete.setVisibility(View.GONE);
                    shoucang_delete1.setVisibility(View.VISIBLE);

                    // With no selection the second button reads as cancel and isDel is false. With
                    // one or more, it reads as delete and isDel is true.
                    int size = mDeleteInfos.size();
                    if (size < 1) {
                        shoucang_delete1.setText("取消");
                        isDel = false;
                    } else {
                        shoucang_delete1.setText("删除");
                        isDel = true;
                    }
                } else {
                    holder.checkbox.setVisibility(View.INVISIBLE);
                    shoucang_delete.setVisibility(View.VISIBLE);
                    shoucang_delete1.setVisibility(View.GONE);
                }

                // The listener is replaced before setChecked below. Otherwise setChecked on a
                // recycled view would fire the old listener and change the item that view showed
                // before.
                holder.checkbox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    info.checked = true;
                                    if (!mDeleteInfos.contains(info)) {
                                        mDeleteInfos.add(info);
                                    }
                                } else {
                                    info.checked = false;
                                    mDeleteInfos.remove(info);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                // Restores the box from the item's own flag. A change fires the listener just set,
                // which writes the same value and adds no duplicate.
                if (info.checked) {
                    holder.checkbox.setChecked(true);
                } else {
                    holder.checkbox.setChecked(false);
                }

                // An empty title falls back to a fixed placeholder text.
                if (!TextUtils.isEmpty(info.title)) {
                    holder.shoucang_text1.setText(info.title);
                } else {
                    holder.shoucang_text1.setText("示例应用收藏");
                }

                // Passes a default drawable for rows whose image is missing or still loading.
                ImageManager.display(holder.imageurl, info.ImageUrl, R.drawable.default_news_item);
            }

            return convertView;
        }

        private class ViewHolder {

            public ImageView imageurl;
            public TextView shoucang_text1;
            public TextView shoucang_text2;
            public CheckBox checkbox;
        }

        /**
         * Stores the given list by reference, not a copy, and redraws. A null list shows no rows.
         */
        public void setData(ArrayList<shoucangItem> appList) {
            data = appList;
            notifyDataSetChanged();
        }
    }
}
