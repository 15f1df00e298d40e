/*
 * Wires a TL_ItemTopView to its layout. The constructor finds four required views by id, assigns
 * them to the target's fields, and attaches debounced click listeners to the image, report text
 * and title that call onImgClick, onRepostClick and onNameClick. The time text gets no listener.
 * unbind undoes this once, nulling the fields and removing the three listeners; a second call
 * throws IllegalStateException.
 */
package lib.utsns.ui.tl.view;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lib.ys.network.image.NetworkImageView;

public class TL_ItemTopView_ViewBinding implements Unbinder {
	private TL_ItemTopView target;

	/**
	 * The three clickable views are kept only so that unbind can detach their listeners.
	 */
	private View imgView;

	private View reportView;

	private View titleView;

	@UiThread
	public TL_ItemTopView_ViewBinding(TL_ItemTopView target) {
		this(target, target);
	}

	@UiThread
	public TL_ItemTopView_ViewBinding(final TL_ItemTopView target, View source) {
		this.target = target;

		View view = Utils.findRequiredView(source, R.id.tl_item_img,
				"field 'tlItemImg' and method 'onImgClick'");
		target.tlItemImg = Utils.castView(view, R.id.tl_item_img,
				"field 'tlItemImg'",
				NetworkImageView.class);
		this.imgView = view;
		// DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
		// with the previous one, so a fast double tap calls onImgClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onImgClick();
			}
		});
		View view1 = Utils.findRequiredView(source, R.id.tl_item_report_tv,
				"field 'tlItemReportTv' and method 'onRepostClick'");
		target.tlItemReportTv = Utils.castView(view1, R.id.tl_item_report_tv,
				"field 'tlItemReportTv'",
				TextView.class);
		this.reportView = view1;
		view1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onRepostClick();
			}
		});
		View view2 = Utils.findRequiredView(source, R.id.tl_item_title_tv,
				"field 'tlItemTitleTv' and method 'onNameClick'");
		target.tlItemTitleTv = Utils.castView(view2, R.id.tl_item_title_tv,
				"field 'tlItemTitleTv'",
				TextView.class);
		this.titleView = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNameClick();
			}
		});
		target.tlItemTimeTv = Utils.findRequiredViewAsType(source, R.id.tl_item_time_tv,
				"field 'tlItemTimeTv'",
				TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TL_ItemTopView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later call hit the check above.
		this.target = null;

		target.tlItemImg = null;
		target.tlItemReportTv = null;
		target.tlItemTitleTv = null;
		target.tlItemTimeTv = null;

		this.imgView.setOnClickListener(null);
		this.imgView = null;
		this.reportView.setOnClickListener(null);
		this.reportView = null;
		this.titleView.setOnClickListener(null);
		this.titleView = null;
	}
}
