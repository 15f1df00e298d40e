/*
 * Binds each group member Profile to a row showing the member's name and the header_url avatar.
 * The avatar is drawn with a corner radius taken from R.dimen.radius, over an ic_avatar_def
 * placeholder.
 */
package yt.co.app.adapter;

import android.widget.TextView;

import lib.ut.model.Profile;
import lib.ys.LogUtil;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.dimen.DimenUtil;
import lib.ys.network.image.option.ImageDisplayOption;

import yt.co.app.R;
import yt.co.app.adapter.holder.ItemHolder;

public class GroupMemberAdapter extends BaseItemAdapter<Profile, ItemHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_group_member;
    }

    @Override
    protected void bindItem(int position, ItemHolder holder) {
        Profile item = getItem(position);
        holder.getPic().url(item.getString(Profile.ProfileField.header_url)).placeHolder(R.mipmap.ic_avatar_def)
                .option(new ImageDisplayOption(DimenUtil.getDimenPx(R.dimen.radius))).load();
        TextView text = holder.getNameText();
        // Every bind also writes the name to the log through LogUtil with the "dev" tag, before
        // the text is set.
        LogUtil.logErrorIfEnabledMsg("dev", "name " + item.getString(Profile.ProfileField.name));
        text.setText(item.getString(Profile.ProfileField.name));
    }
}
