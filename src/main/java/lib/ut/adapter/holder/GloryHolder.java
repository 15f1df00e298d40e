package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

/**
 * Exposes one year text and five content texts for an honours row. Each getter looks its TextView
 * up by id on each call. Content slots are numbered 1 to 5, so a sixth entry has no view here.
 */
public class GloryHolder extends BaseViewHolder {
    public GloryHolder(View itemView) {
        super(itemView);
    }

    public TextView getYearText() {
        return (TextView) findView(R.id.glory_tv_year);
    }

    public TextView getContent1Text() {
        return (TextView) findView(R.id.glory_tv_content_1);
    }

    public TextView getContent2Text() {
        return (TextView) findView(R.id.glory_tv_content_2);
    }

    public TextView getContent3Text() {
        return (TextView) findView(R.id.glory_tv_content_3);
    }

    public TextView getContent4Text() {
        return (TextView) findView(R.id.glory_tv_content_4);
    }

    public TextView getContent5Text() {
        return (TextView) findView(R.id.glory_tv_content_5);
    }
}
