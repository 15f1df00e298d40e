package lib.ut.view;

import android.content.Context;
import android.support.annotation.NonNull;

import lib.ut.AppResources;
import lib.ys.decor.ErrorDecorEx;

/**
 * Network error view. Its net_error_layout_retry view is registered through setOnRetryClick.
 */
public class NetErrorDecor extends ErrorDecorEx {

    public NetErrorDecor(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public int getContentViewId() {
        return AppResources.layout.layout_net_error;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViews() {
        setOnRetryClick(AppResources.id.net_error_layout_retry);
    }
}
