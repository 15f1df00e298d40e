/*
 * Row that shows a contact prompt: the text field when it is set, otherwise a built-in two-colour
 * HTML message in the language ConfigPrefs reports. Tapping launches the Activity in the intent
 * field, waiting for a result when the intent carries a non-zero "startActivityForResult" code.
 * Without an intent the click is reported as not handled. check always passes.
 */
package lib.ut.item.text;

import lib.ut.R;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.adapter.BaseViewHolder;

/**
 * 显示联系我们的提示
 */
public class ItemTextContactUs extends FormItem {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 67;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_contact_us;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        String text = getString(FormField.text);
        // TextUtils.isEmpty treats both null and "" as empty, so either one selects the built-in
        // message.
        if (TextUtils.isEmpty(text)) {
            String html = ConfigPrefs.getInstance().isChinese() ?
                    "<font color='#999999'>\u5982\u679c\u60a8\u9700\u8981\u4efb\u4f55\u66f4\u6539\uff0c </font><font color='#f3bc2f'> \u8bf7\u4e0e\u6211\u4eec\u8054\u7cfb\u3002</font>" :
                    "<font color='#999999'>If you need any changes\uff0c </font><font color='#f3bc2f'> please contact us.</font>";
            // Html.fromHtml turns the font tags into coloured spans, so the two parts of the
            // message keep their colours.
            setText(holder.getText(), Html.fromHtml(html));
        } else {
            setText(holder.getText(), text);
        }
    }

    @Override
    public boolean onItemClick(Object itemData, View view) {
        Intent intent = (Intent) getObject(FormField.intent);
        if (intent != null) {
            int currentView = intent.getIntExtra("currentView", 0);
            int requestCode = intent.getIntExtra("startActivityForResult", 0);
            // getIntExtra returns 0 when the extra is absent, so plain startActivity is used in
            // that case too.
            if (requestCode != 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
            return true;
        } else {
            return false;
        }
    }
}
