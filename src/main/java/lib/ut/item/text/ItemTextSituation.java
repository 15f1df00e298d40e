package lib.ut.item.text;

import lib.ut.AppResources;

public class ItemTextSituation extends ItemText {
    /**
     * Differs from ItemText only in its type id and layout.
     */
    @Override
    public int getType() {
        return 121;
    }

    @Override
    public int getContentViewId() {
        return AppResources.Layout.form_item_text_situation;
    }
}
