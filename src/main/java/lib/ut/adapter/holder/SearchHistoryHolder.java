package lib.ut.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ut.AppResources;
import lib.ys.adapter.BaseViewHolder;

/**
 * Row holder for one search history entry. It exposes only the text view.
 */
public class SearchHistoryHolder extends BaseViewHolder {
    public SearchHistoryHolder(View itemView) {
        super(itemView);
    }

    public TextView getHistoryText() {
        return (TextView) findView(AppResources.Id.tv_search_history);
    }
}
