/*
 * Binds each Profile to a user row, showing its name and loading its header image URL into the
 * picture view with the default avatar as placeholder.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.FriendHolder;
import lib.ut.model.Profile;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;

public class UserProfileAdapter extends BaseItemAdapter<Profile, FriendHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_user;
    }

    @Override
    protected void bindItem(final int position, FriendHolder holder) {
        Profile item = getItem(position);
        int placeholderResource = R.drawable.ic_avatar_def;
        String text = item.getString(Profile.ProfileField.name);
        holder.getNameText().setText(text);
        // The default avatar shows while the image loads.
        holder.getPicture()
                .url(item.getString(Profile.ProfileField.header_url))
                .option(new ImageDisplayOption(0))
                .placeHolder(placeholderResource)
                .load();
    }
}
