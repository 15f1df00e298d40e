/*
 * Larger avatar row that keeps all ItemAvatar behaviour but uses its own type and layout.
 */
package lib.ut.item.upload;

import lib.ut.R;


public class ItemAvatarLarge extends ItemAvatar {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_avatar_large;
    }
}
