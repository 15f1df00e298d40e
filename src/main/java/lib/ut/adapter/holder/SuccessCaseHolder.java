package lib.ut.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ut.AppResources;
import lib.ys.adapter.BaseViewHolder;

/**
 * Holder for a success case row with a detail text and two separate service type texts.
 */
public class SuccessCaseHolder extends BaseViewHolder {

    public SuccessCaseHolder(View itemView) {
        super(itemView);
    }

    public TextView getDetail() {
        return getView(AppResources.Id.success_case_tv_detail);
    }

    public TextView getServiceType() {
        return getView(AppResources.Id.success_case_tv_service_type);
    }

    public TextView getServiceType2() {
        return getView(AppResources.Id.success_case_tv_service_type_2);
    }
}
