/*
 * Adapter for company glory rows on the layout_item_glory layout. Binding sets no text. It only
 * hides all five content text views, so each row shows just what the layout itself draws outside
 * them.
 */
package lib.ut.adapter;

import android.view.View;

import lib.ut.R;
import lib.ut.adapter.holder.GloryHolder;
import lib.ut.model.CompanyProfile;
import lib.ys.adapter.BaseItemAdapter;

public class CompanyGloryAdapter extends BaseItemAdapter<CompanyProfile, GloryHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_glory;
    }

    @Override
    protected void bindItem(int position, GloryHolder holder) {
        CompanyProfile item = getItem(position);
        holder.getContent1Text().setVisibility(View.GONE);
        holder.getContent2Text().setVisibility(View.GONE);
        holder.getContent3Text().setVisibility(View.GONE);
        holder.getContent4Text().setVisibility(View.GONE);
        holder.getContent5Text().setVisibility(View.GONE);
    }
}
