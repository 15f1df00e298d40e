/*
 * Holds a keyword row and returns its one text view, found by a fixed resource id through getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class KeywordHolder extends BaseViewHolder {

    public KeywordHolder(View itemView) {
        super(itemView);
    }

    public TextView getKeyword(){
        return getView(R.id.tv_keyword);
    }
}
