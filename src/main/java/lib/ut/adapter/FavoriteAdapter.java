/*
 * Binds a user's favorite company: real name, service type, slogan and a circular logo. The
 * service type is not read directly. The raw company_type value is mapped to a display name
 * through the GlConfig singleton, so the shown text depends on that table. The logo URL goes to
 * the image view as stored, without resolveUrl.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.FavoriteHolder;
import lib.ut.model.UserFavorite;
import lib.ut.model.config.GlConfig;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.renderer.CircleRenderer;

public class FavoriteAdapter extends BaseItemAdapter<UserFavorite, FavoriteHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_favorite;
    }

    @Override
    protected void bindItem(int position, FavoriteHolder holder) {
        UserFavorite item = getItem(position);
        // 名称
        holder.getName().setText(item.getString(UserFavorite.UserFavoriteField.real_name));
        // 服务类型
        String companyType = GlConfig.getInstance().getCompanyName(item.getString(UserFavorite.UserFavoriteField.company_type));
        // Whatever getCompanyName returns for an unknown type is shown as is.
        holder.getServiceType().setText(companyType);
        // 口号
        holder.getSlogan().setText(item.getString(UserFavorite.UserFavoriteField.company_slogan));
        // LOGO
        holder.getLogo().url(item.getString(UserFavorite.UserFavoriteField.header_url)).renderer(new CircleRenderer()).load();
    }
}
