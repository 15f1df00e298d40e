/*
 * Avatar row with its own type that reuses the large avatar layout and all ItemAvatar behaviour.
 */
package lib.ut.item.upload;

import lib.ut.R;


public class ItemAvatarSquare extends ItemAvatar {

    @Override
    public int getType() {
        return 74;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_avatar_large;
    }
}
