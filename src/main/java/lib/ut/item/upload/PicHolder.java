/*
 * View holder for one picture cell that finds, on each call, the NetworkImageView showing the
 * picture and the view used to remove it.
 */
package lib.ut.item.upload;

import lib.ut.R;
import android.view.View;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class PicHolder extends BaseViewHolder {

    public PicHolder(View itemView) {
        super(itemView);
    }

    public NetworkImageView getImageView() {
        return (NetworkImageView) findView(R.id.item_pic_iv);
    }

    public View getRemoveView() {
        return findView(R.id.item_pic_remove);
    }
}
