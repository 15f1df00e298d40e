/*
 * Adapter for evaluation rows. It supplies the layout_item_evaluation layout with a
 * PlaceholderHolder; binding sets no data, so rows show the layout as inflated.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.PlaceholderHolder;
import lib.ut.model.Evaluation;
import lib.ys.adapter.BaseItemAdapter;

public class EvaluationAdapter extends BaseItemAdapter<Evaluation, PlaceholderHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_evaluation;
    }

    @Override
    protected void bindItem(int position, PlaceholderHolder holder) {

    }
}
