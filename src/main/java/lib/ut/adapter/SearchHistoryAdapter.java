/*
 * Binds a stored search keyword into a search-history row, setting only the keyword text read from
 * the SearchKeyword model.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.SearchHistoryHolder;
import lib.ut.model.SearchKeyword;
import lib.ys.adapter.BaseItemAdapter;

public class SearchHistoryAdapter extends BaseItemAdapter<SearchKeyword, SearchHistoryHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_ut_search_history;
    }

    @Override
    protected void bindItem(int position, SearchHistoryHolder holder) {
        SearchKeyword item = getItem(position);
        holder.getHistoryText().setText(item.getString(SearchKeyword.SearchKeywordField.keyword));
    }
}
