/*
 * Connects a TL_ItemSourceView to its inflated layout. The constructor looks up four required
 * views by id, stores them in the target's fields, and gives the content layout a debounced click
 * listener that forwards to onSourceClick. The one-argument constructor searches the view itself.
 * unbind works once: it nulls the target's fields, detaches the listener and drops its own
 * references, and a second call throws IllegalStateException.
 */
package lib.utsns.ui.tl.view;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;


public class TL_ItemSourceView_ViewBinding implements Unbinder {
	private TL_ItemSourceView target;

	/**
	 * Kept only so unbind can remove the click listener it installed.
	 */
	private View sourceContentView;

	@UiThread
	public TL_ItemSourceView_ViewBinding(TL_ItemSourceView target) {
		this(target, target);
	}

	@UiThread
	public TL_ItemSourceView_ViewBinding(
			final TL_ItemSourceView target, View source) {
		this.target = target;

		target.tlItemRpstContentTv = Utils.findRequiredViewAsType(source, R.id.tl_item_rpst_content_tv,
				"field 'tlItemRpstContentTv'", TextView.class);
		// Looked up once as a plain View so the same instance can be cast into the field and also
		// given the listener; if the id is missing, findRequiredView throws and puts this
		// description in the message.
		View view = Utils.findRequiredView(source, R.id.tl_item_rpst_content_layout,
				"field 'tlItemRpstSourceContentLayout' and method 'onSourceClick'");
		target.tlItemRpstSourceContentLayout = Utils.castView(view, R.id.tl_item_rpst_content_layout,
				"field 'tlItemRpstSourceContentLayout'",
				RelativeLayout.class);
		this.sourceContentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSourceClick(p0);
			}
		});
		target.tlItemRpstSourceImg = Utils.findRequiredViewAsType(source, R.id.tl_item_rpst_source_img,
				"field 'tlItemRpstSourceImg'", SimpleDraweeView.class);
		target.tlItemRpstSourceContentTv = Utils.findRequiredViewAsType(source, R.id.tl_item_rpst_source_content_tv,
				"field 'tlItemRpstSourceContentTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TL_ItemSourceView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tlItemRpstContentTv = null;
		target.tlItemRpstSourceContentLayout = null;
		target.tlItemRpstSourceImg = null;
		target.tlItemRpstSourceContentTv = null;

		this.sourceContentView.setOnClickListener(null);
		this.sourceContentView = null;
	}
}
