/*
 * Exposes a year text view and five numbered content text views of a glory item, each fetched by
 * its own fixed id. There is no indexed lookup, so a caller picks a content slot by calling the
 * matching numbered method.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class GloryHolder2 extends BaseViewHolder {

    public GloryHolder2(View itemView) {
        super(itemView);
    }

    public TextView getYear() {
        return getView(R.id.glory_tv_year);
    }

    public TextView getContent1() {
        return getView(R.id.glory_tv_content_1);
    }

    public TextView getContent2() {
        return getView(R.id.glory_tv_content_2);
    }

    public TextView getContent3() {
        return getView(R.id.glory_tv_content_3);
    }

    public TextView getContent4() {
        return getView(R.id.glory_tv_content_4);
    }

    public TextView getContent5() {
        return getView(R.id.glory_tv_content_5);
    }
}
