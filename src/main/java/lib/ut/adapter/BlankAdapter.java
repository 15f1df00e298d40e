/*
 * Adapter that binds Language items to BlankHolder rows and reports 0 as its layout id. Its bind
 * step reads each item's language name and branches on whether that name is empty.
 */
package lib.ut.adapter;

import lib.ut.adapter.holder.BlankHolder;
import lib.ut.model.Language;
import lib.ut.model.Language.LanguageField;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.StringUtils;

/**
 * 空白布局
 *
 */
public class BlankAdapter extends BaseItemAdapter<Language, BlankHolder> {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindItem(int position, BlankHolder holder) {
        // StringUtils.isEmpty on the language_name value picks which of the two branches runs.
        String groupName = getItem(position).getString(LanguageField.language_name);
        if(StringUtils.isEmpty(groupName)) {

        } else {

        }
    }
}
