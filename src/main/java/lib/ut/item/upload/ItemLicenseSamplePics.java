/*
 * Picture grid that behaves like ItemPics but has the license sample layout and its own type.
 */
package lib.ut.item.upload;

import lib.ut.R;
import android.widget.AdapterView;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;

public class ItemLicenseSamplePics extends ItemPics implements AdapterView.OnItemClickListener {

    @Override
    public int getType() {
        return 53;
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_license_sample_pics;
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        // Because initView runs on every refresh, each refresh attaches a new adapter and rereads
        // the limit before the base refresh refills it from the stored images.
        initView(holder);
        super.refreshHolder(holder);
    }
}
