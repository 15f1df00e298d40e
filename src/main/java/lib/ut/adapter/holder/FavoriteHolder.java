/*
 * Returns the views of a favorite item: name, service type and slogan texts plus a network-loaded
 * logo, each found by its own fixed resource id through the base holder's getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class FavoriteHolder extends BaseViewHolder {

    public FavoriteHolder(View itemView) {
        super(itemView);
    }

    public TextView getName(){
        return getView(R.id.favorite_tv_name);
    }

    public TextView getServiceType(){
        return getView(R.id.favorite_tv_service_type);
    }

    public TextView getSlogan(){
        return getView(R.id.favorite_tv_slogan);
    }

    public NetworkImageView getLogo(){
        return getView(R.id.favorite_logo);
    }
}
