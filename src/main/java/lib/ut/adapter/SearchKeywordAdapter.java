package lib.ut.adapter;

import lib.ut.AppResources;
import lib.ut.adapter.holder.KeywordHolder;
import lib.ut.model.SearchKeyword;
import lib.ys.adapter.BaseItemAdapter;

public class SearchKeywordAdapter extends BaseItemAdapter<SearchKeyword, KeywordHolder> {
    @Override
    public int getLayoutId() {
        return AppResources.Layout.layout_item_ut_search_keyword;
    }

    @Override
    protected void bindViewHolder(int position, KeywordHolder holder) {
        SearchKeyword item = getItem(position);
        holder.getKeyword().setText(item.getString(SearchKeyword.KeywordField.keyword));
    }
}
