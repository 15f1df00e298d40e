package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

/**
 * Row holder for one search history entry. It exposes only the text view.
 */
public class SearchHistoryHolder extends BaseViewHolder {
    public SearchHistoryHolder(View itemView) {
        super(itemView);
    }

    public TextView getHistoryText() {
        return (TextView) findView(R.id.tv_search_history);
    }
}
