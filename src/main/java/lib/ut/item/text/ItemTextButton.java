/*
 * Text row whose button label comes from the text field, on top of ItemText's text and flag
 * binding.
 */
package lib.ut.item.text;

import lib.ut.R;
import android.text.TextUtils;
import android.widget.TextView;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;

public class ItemTextButton extends ItemText {

	@Override
	protected void refreshView(BaseViewHolder holder) {
		refreshHolder((FormItemHolder2) holder);
	}

	@Override
	public int getType() {
		return 71;
	}

	@Override
	public int getContentViewId() {
		return R.layout.form_item_text_button;
	}

	@Override
	protected void refreshHolder(FormItemHolder2 holder) {
		super.refreshHolder(holder);
		
		String text = getString(FormField.text);
		// An empty or null text leaves the label set by the layout in place.
		if (!TextUtils.isEmpty(text)) {
			TextView tx = (TextView) holder.getView(R.id.button_text);
			tx.setText(text);
		}

		// The main text always gets the enabled style; no enable field is consulted.
		enableText(holder.getText());
	}
}
