/*
 * Binds a SearchKeyword into a keyword suggestion row, filling only the keyword text with its own
 * layout and holder.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.KeywordHolder;
import lib.ut.model.SearchKeyword;
import lib.ys.adapter.BaseItemAdapter;

public class SearchKeywordAdapter extends BaseItemAdapter<SearchKeyword, KeywordHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_ut_search_keyword;
    }

    @Override
    protected void bindItem(int position, KeywordHolder holder) {
        SearchKeyword item = getItem(position);
        holder.getKeyword().setText(item.getString(SearchKeyword.SearchKeywordField.keyword));
    }
}
