package lib.ut.item.upload;

import lib.ut.AppResources;

/**
 * Shares form_item_avatar_large with ItemAvatarLarge. Only getType differs.
 */
public class ItemAvatarSquare extends ItemAvatar {

    @Override
    public int getType() {
        return 74;
    }

    @Override
    public int getContentViewId() {
        return AppResources.layout.form_item_avatar_large;
    }
}
