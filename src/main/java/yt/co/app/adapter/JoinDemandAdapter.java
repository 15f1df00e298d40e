/*
 * Binds each UTouUser to a row showing its real_name, a logo from logo_url, and a check-state icon
 * that ProfileBinder sets from the state field.
 */
package yt.co.app.adapter;

import lib.ut.model.UTouUser;
import lib.ut.model.UTouUser.UTouUserField;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;

import yt.co.app.R;
import yt.co.app.adapter.holder.CompanyHolder;

public class JoinDemandAdapter extends BaseItemAdapter<UTouUser, CompanyHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_join_demand;
    }

    @Override
    protected void bindItem(int position, CompanyHolder holder) {
        UTouUser item = getItem(position);
        String name = item.getString(UTouUserField.real_name);
        holder.getNameText().setText(name);

        int userType = item.getInt(UTouUserField.user_type);
        int imgId = R.mipmap.ic_avatar_def;
        // The placeholder depends on user_type: 2 gives ic_gov_logo, 3 gives ic_park_logo, and any
        // other value keeps ic_avatar_def.
        if (userType == 2) imgId = R.mipmap.ic_gov_logo;
        else if (userType == 3) imgId = R.mipmap.ic_park_logo;
        holder.getLogo().url(item.getString(UTouUserField.logo_url)).option(new ImageDisplayOption(0)).placeHolder(imgId).load();

        int checkState = item.getInt(UTouUserField.state);
        ProfileBinder.setCheckStateIcon(holder.getCheckStateText(), checkState);

    }
}
