/*
 * Bottom action bar for the detail screen: it reuses TL_ItemBottomView's layout, bindings and
 * click handling, but setData shows the fixed repost, comment and like labels instead of counts.
 */
package lib.utsns.ui.tl.view;

import lib.utsns.R;
import android.content.Context;
import android.util.AttributeSet;

import lib.utsns.net.bean.TimeLineBean;

public class TL_DtlBottomView extends TL_ItemBottomView {
    private static final String TAG = TL_DtlBottomView.class.getSimpleName();

    public TL_DtlBottomView(Context context) {
        super(context);
    }

    public TL_DtlBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TL_DtlBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does not call super, so no counts are written; it sets the parent's protected entry field
     * and package-level bound views directly, and the like layout's selected state still follows
     * is_likes.
     */
    @Override
    public void setData(TimeLineBean data) {
        if (data != null) {
            timeLineBean = data;

            tlItemRepostTv.setText(R.string.tl_repost);

            tlItemCmtTv.setText(R.string.tl_cmt);

            tlItemUpTv.setText(R.string.tl_up);

            if (timeLineBean.getIs_likes() == 1) {
                tlItemUpLayout.setSelected(true);
            } else {
                tlItemUpLayout.setSelected(false);
            }

        }

    }
}
