/*
 * Shows a popup listing past search keywords and reports picks through the EventBus. The caller
 * passes the list with setItems and then calls showHistory, which binds it to the adapter. Picking
 * a row sends event 26 with that row's keyword, and the clear button sends event 27; both then
 * close the popup. The visible flag is only stored for callers and is not tied to whether the
 * popup is shown.
 */
package yt.co.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import lib.ut.adapter.SearchHistoryAdapter2;
import lib.ut.model.SearchModel;
import lib.ut.stats.EventBus;
import lib.ut.view.CustomListView;
import lib.ys.ex.BasePopup;

import yt.co.app.R;

public class SearchHistoryDialog extends BasePopup {

    CustomListView list;
    SearchHistoryAdapter2 adapter;
    View historyLayout;
    private List items;
	private boolean visible;

	public SearchHistoryDialog(Context context) {
        super(context);
    }

    @Override
    public int getWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_search_history;
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {
        historyLayout = findView(R.id.history_list_layout);
        list = findView(R.id.recycle_view);
        adapter = new SearchHistoryAdapter2();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that showHistory gave the adapter, so items
                // must be set before rows can be clicked.
                SearchModel item = (SearchModel) items.get(position);
                // 26: a history keyword was picked
                EventBus.getInstance().send(26, item.getString(SearchModel.SearchModelField.keyword));
                dismissPopup();
            }
        });

        findView(R.id.clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 27: the history was cleared
                EventBus.getInstance().send(27);
                dismissPopup();
            }
        });
        // Outside touches are ignored, so the popup closes only through a pick or the clear
        // button.
        setTouchOutsideDismiss(false);
    }

    @Override
    public void setViews() {

    }

    /**
     * Sets the adapter on every call, so a new items list replaces the shown rows each time.
     */
    public void showHistory() {
        adapter.setData(items);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The layout is only made visible if findViews found it in the inflated view.
        if (historyLayout != null) {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissPopup() {
        super.dismissPopup();
    }

    public void setItems(List items) {
        this.items = items;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
