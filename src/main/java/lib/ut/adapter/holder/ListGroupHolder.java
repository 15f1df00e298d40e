/*
 * One holder class serves both group rows and child rows: the group getters return a text and an
 * arrow image, and the child getters return a name text and a select image. A caller should use
 * the getters that match the row layout it inflated.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class ListGroupHolder extends BaseViewHolder {

    public ListGroupHolder(View itemView) {
        super(itemView);
    }

    public TextView getGroupText() {
        return getView(R.id.item_list_group_tv);
    }

    public ImageView getGroupArrow() {
        return getView(R.id.item_list_group_iv_arrow);
    }

    /**
     * Child getters use item_list_child ids, separate from the item_list_group ids above.
     */
    public TextView getChildName() {
        return getView(R.id.item_list_child_tv_name);
    }

    public ImageView getChildSelect() {
        return getView(R.id.item_list_child_iv_select);
    }
}
