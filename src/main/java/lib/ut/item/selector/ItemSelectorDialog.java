/*
 * Selector whose result holds a plain string code under "data" rather than a Child; the code
 * becomes the value and the name looked up for it becomes the shown text.
 */
package lib.ut.item.selector;

import android.content.Intent;

import lib.ut.model.config.GlConfig;

/**
 * 点击弹窗选择，具体的选择逻辑需要根据实例进行调整。
 */
public class ItemSelectorDialog extends ItemSelector {

    @Override
    public int getType() {
        return 31;
    }

    @Override
    protected void onActivityResult(int requestCode, Intent data) {
        String currencyCode = data.getStringExtra("data");
        String currencyName = GlConfig.getInstance().getCurrencyCode(currencyCode);

        // The (Object) casts pick the put overload that takes an Object.
        put(FormField.val, (Object) currencyCode);
        put(FormField.text, (Object) currencyName);
    }
}
