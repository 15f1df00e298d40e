/*
 * Returns the text views of a success case item: a detail text and two service type texts, each
 * fetched by its own fixed resource id through getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class SuccessCaseHolder extends BaseViewHolder {

    public SuccessCaseHolder(View itemView) {
        super(itemView);
    }

    public TextView getDetail() {
        return getView(R.id.success_case_tv_detail);
    }

    public TextView getServiceType() {
        return getView(R.id.success_case_tv_service_type);
    }

    /**
     * The second service type view has its own id, separate from the one getServiceType reads.
     */
    public TextView getServiceType2() {
        return getView(R.id.success_case_tv_service_type_2);
    }
}
