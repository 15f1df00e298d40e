/*
 * ItemText row that changes only its layout and type code; binding and clicks are inherited.
 */
package lib.ut.item.text;

import lib.ut.R;


public class ItemTextSituation extends ItemText {
    @Override
    public int getType() {
        return 121;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_situation;
    }
}
