/*
 * Holds a search history row and returns its name text view, which is found by a fixed resource id
 * through getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class SearchHistoryHolder2 extends BaseViewHolder {

    public SearchHistoryHolder2(View itemView) {
        super(itemView);
    }

    public TextView getName() {
        return getView(R.id.search_history_tv_name);
    }
}
