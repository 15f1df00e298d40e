/*
 * Gives typed access to an album row's image, name and count views. Each getter fetches the view
 * by id through the base holder and casts it, so the layout must use matching view types there or
 * the cast throws ClassCastException.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class AlbumItemHolder extends BaseViewHolder {

    public AlbumItemHolder(View itemView) {
        super(itemView);
    }

    public NetworkImageView getImage() {
        return (NetworkImageView) getView(R.id.album_item_image);
    }

    public TextView getName() {
        return (TextView) getView(R.id.album_item_name);
    }

    public TextView getNumber() {
        return (TextView) getView(R.id.album_item_number);
    }


}
