/*
 * Exposes a photo cell's network image and its selection icon. Unlike the other holders here, both
 * lookups call the inherited findView instead of getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.ImageView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class PhotoHolder extends BaseViewHolder {

    public PhotoHolder(View itemView) {
        super(itemView);
    }

    public NetworkImageView getImageView() {
        return findView(R.id.photo_img_view);
    }

    public ImageView getSelectIcon() {
        return findView(R.id.photo_select_icon);
    }
}
