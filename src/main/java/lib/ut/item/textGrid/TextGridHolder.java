/*
 * View holder for one grid cell that looks up the text view and the divider by id through findView
 * on each call.
 */
package lib.ut.item.textGrid;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class TextGridHolder extends BaseViewHolder {

    public TextGridHolder(View itemView) {
        super(itemView);
    }

    public TextView getTextView(){
        return (TextView) findView(R.id.item_gv_text_tv);
    }

    public View getDivider(){
        return findView(R.id.item_gv_divider);
    }
}
