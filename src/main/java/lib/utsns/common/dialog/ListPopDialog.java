/*
 * Builds a pop-up list of tappable rows on top of PopDialog. Each row is inflated from a layout,
 * given its item's text, optional left icon and click listener, and added to a vertical container
 * as wide as the screen. The container is created once per dialog and handed to the dialog's
 * content area on the first setItems call, with background taps dismissing the dialog.
 */
package lib.utsns.common.dialog;

import lib.utsns.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lib.utsns.common.util.DeviceUtils;

public class ListPopDialog extends PopDialog {
	private LinearLayout container = null;
	
	/**
	 * Plain data for one row; the text also becomes the row's tag, and a null icon leaves the row
	 * without a drawable.
	 */
	public static class Item {
		public String text;
		public Drawable icon;
		public View.OnClickListener listener;
	}
	
	public ListPopDialog(Context ctx) {
		super(ctx, R.style.SNSPopDialogStyle);
		init();
	}
	
	public ListPopDialog(Context ctx, int style) {
		super(ctx, style);
		init();
	}
	
	private void init() {
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth(getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		container.setBackgroundResource(R.color.app_white);
		container.setPadding(1, 1, 1, 1);
		container.setLayoutParams(params);
	}
	
	public void setItems(List<Item> items) {
		for (int i = 0; i < items.size(); i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.sns_pop_item, null);
			
			layout.setOnClickListener(items.get(i).listener);
			TextView content = (TextView) layout.findViewById(R.id.sns_pop_item_content);
			View divider = layout.findViewById(R.id.sns_pop_item_divider);
			content.setText(items.get(i).text);
			if (items.get(i).icon != null) {
				content.setCompoundDrawablesWithIntrinsicBounds(items.get(i).icon, null, null, null);
			}
			// For example, with three items rows 0 and 1 keep their divider and row 2, the last
			// one, hides it.
			if (i == items.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			layout.setTag(items.get(i).text);
			container.addView(layout);
			
		}
		// The container only gains a parent on the first call; later calls append rows to the
		// already attached container instead of attaching it again.
		if (container.getParent() == null) {
			setContent(container, true);
		}
	}

}
