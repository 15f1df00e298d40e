/*
 * Binds each SuccessCase into a SuccessCaseHolder row, showing its detail, service text and
 * country. When the app channel is "provider", it also shows an edit area whose button opens an
 * edit screen for that case.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.adapter.holder.SuccessCaseHolder;
import lib.ut.model.SuccessCase;
import lib.ut.model.SuccessCase.SuccessCaseField;
import lib.ys.adapter.BaseItemAdapter;

public class SuccessCaseAdapter extends BaseItemAdapter<SuccessCase, SuccessCaseHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_success_case;
    }

    @Override
    protected void bindItem(int position, SuccessCaseHolder holder) {
        final SuccessCase item = getItem(position);
        holder.getDetail().setText(item.getString(SuccessCaseField.detail));
        holder.getServiceType2().setText(item.getString(SuccessCaseField.sev));
        // The view named getServiceType shows the country field, while getServiceType2 shows sev.
        holder.getServiceType().setText(item.getString(SuccessCaseField.country));
        // Only the "provider" channel touches the edit layout here; for other channels its
        // visibility is left as the layout sets it.
        if (AppUT.getChannel().equals("provider")) {
            holder.findView(R.id.success_case_edit_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.success_case_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens whatever activity handles this action, passing the tapped row's item
                    // under the key mSuccessCase. The listener is replaced on each bind, so it
                    // always refers to the current item.
                    Intent intent = new Intent("ut.biz.app.success_case_content_edit");
                    intent.putExtra("mSuccessCase", item);
                    startActivity(intent);
                }
            });
        }
    }
}
