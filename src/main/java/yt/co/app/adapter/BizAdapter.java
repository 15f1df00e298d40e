/*
 * Shows business or user profile rows. One of two row layouts is picked from the type passed to
 * the constructor, not from each item. The base adapter asks getItemViewType for the type and
 * getItemLayoutId maps it to a layout. fillViewHolder then writes the avatar, names, company type
 * and order count into whichever of those views the layout provides.
 */
package yt.co.app.adapter;

import android.support.annotation.IntDef;
import android.widget.TextView;

import lib.ut.model.config.GlConfig;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.AbstractAdapter;

import yt.co.app.R;
import yt.co.app.adapter.holder.BizHolder;
import yt.co.app.model.Biz;

public class BizAdapter extends AbstractAdapter<Biz, BizHolder>{

    private int viewType;

    public BizAdapter(int type) {
        viewType = type;
    }

    @Override
    protected void bindViewHolder(int position, BizHolder holder, int viewType) {
    }

    @Override
    protected void fillViewHolder(int position, BizHolder holder, int viewType) {
        Biz biz = getItem(position);

        ProfileBinder.loadAvatar(holder.getAvatar(), biz.getString( Biz.BizField.header_url ));


        setTextIfNotNull(holder.getUserName(), biz.getString( Biz.BizField.user_name ));

        setTextIfNotNull(holder.getCompanyName(), biz.getString( Biz.BizField.company_name ));

        // The company_type value is passed to GlConfig's getCompanyName, and the row shows the
        // name that call returns.
        setTextIfNotNull(holder.getCompanyType(), GlConfig.getInstance().getCompanyName(biz.getString( Biz.BizField.company_type )));

        setTextIfNotNull(holder.getCount(), biz.getString( Biz.BizField.order_num ));

    }

    @Override
    public int getItemLayoutId(int position) {
        return getItemViewType(position) == ViewType.TYPE_BIZ?R.layout.layout_item_biz:R.layout.layout_item_um;
    }

    @ViewType
    @Override
    public int getItemViewType(int position) {
        // Only a constructor type of 200 gives TYPE_BIZ; any other value, for example 100, gives
        // TYPE_UM for every row.
        if(viewType==200){
            return ViewType.TYPE_BIZ;
        }
        return ViewType.TYPE_UM;
    }

    @Override
    public int getViewTypeCount() {
        // Counts the constants declared in ViewType by reflection, giving 2 for TYPE_BIZ and
        // TYPE_UM.
        return ViewType.class.getDeclaredFields().length;
    }

    @IntDef({ViewType.TYPE_BIZ, ViewType.TYPE_UM})
    private @interface ViewType {
        int TYPE_BIZ = 0;
        int TYPE_UM = 1;
    }

    /**
     * Lets one fill routine serve both layouts by skipping any view the holder returns as null.
     */
    private void setTextIfNotNull(TextView textView, String text){
        if(textView!=null)
            textView.setText(text);
    }
}
