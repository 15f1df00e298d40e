/*
 * Binds SearchModel entries to search-history rows, showing each entry's keyword as the row's name
 * text.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.SearchHistoryHolder2;
import lib.ut.model.SearchModel;
import lib.ut.model.SearchModel.SearchModelField;
import lib.ys.adapter.BaseItemAdapter;

public class SearchHistoryAdapter2 extends BaseItemAdapter<SearchModel, SearchHistoryHolder2> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_search_history;
    }

    @Override
    protected void bindItem(int position, SearchHistoryHolder2 holder) {
        SearchModel searchModel = getItem(position);
        // Only the keyword field is read, so no other part of the model changes how the row looks.
        holder.getName().setText(searchModel.getString(SearchModelField.keyword));
    }
}
