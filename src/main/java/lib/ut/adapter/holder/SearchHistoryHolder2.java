package lib.ut.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ut.AppResources;
import lib.ys.adapter.BaseViewHolder;

/**
 * Holder for a search history entry showing one name text.
 */
public class SearchHistoryHolder2 extends BaseViewHolder {

    public SearchHistoryHolder2(View itemView) {
        super(itemView);
    }

    public TextView getName() {
        return getView(AppResources.Id.search_history_tv_name);
    }
}
