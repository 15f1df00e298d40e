/*
 * Error decor showing the layout_net_error layout, with its retry view registered through the
 * ErrorDecorEx retry hook.
 */
package lib.ut.view;

import lib.ut.R;
import android.content.Context;
import android.support.annotation.NonNull;

import lib.ys.decor.ErrorDecorEx;

public class NetErrorDecor extends ErrorDecorEx {

    public NetErrorDecor(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public int getContentViewId() {
        return R.layout.layout_net_error;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViews() {
        // Registers net_error_layout_retry as the view whose click triggers retry.
        setOnRetryClick(R.id.net_error_layout_retry);
    }
}
