/*
 * Wraps a list item view and exposes its one network image view, fetched by a fixed resource id
 * through the inherited getView lookup.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class BannerHolder extends BaseViewHolder {

    public BannerHolder(View itemView) {
        super(itemView);
    }

    public NetworkImageView getBanner(){
        return getView(R.id.new_banner_iv);
    }
}
