/*
 * Shows one of three states inside a single RelativeLayout: the always-present loading_layout
 * view, a no-data tip, or a network-error panel. The tip and error panels start as ViewStubs and
 * are inflated the first time they are needed, then toggled with visibility after that. Each show
 * method first makes the whole view visible, then hides the other panels. A retry listener set
 * through setRetryListener is attached to a panel only when that panel is inflated.
 */
package lib.utsns.common.view;

import lib.utsns.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class LoadingView extends RelativeLayout {
	private LinearLayout loadingLayout;
	private LinearLayout netErrorLayout = null;
	private LinearLayout noDataLayout = null;

	private ViewStub noDataStub;
	private OnClickListener reloadListener;
	private ImageView errorImage = null;
	private TextView noDataText = null;
	private ViewStub netErrorStub;

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadingView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated with this view as its parent, so the id lookups below search its
		// children.
		LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
		this.loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
		this.netErrorStub = (ViewStub) findViewById(R.id.loading_net_err_viewstub);
		this.noDataStub = (ViewStub) findViewById(R.id.loading_no_data_viewstub);
	}

	public void showContent() {
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		if (noDataLayout != null)
			noDataLayout.setVisibility(View.GONE);
		if (netErrorLayout != null)
			netErrorLayout.setVisibility(View.GONE);
	}

	public void showEmpty() {
		showNoDataTip(R.string.empty_tip_no_content);
	}

	public void showNoDataTip(int tipResId) {
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		if (noDataLayout != null)
			noDataLayout.setVisibility(View.VISIBLE);
		else {
			// A ViewStub can be inflated only once and is replaced by its layout, so the inflated
			// panel is kept and reused on later calls.
			noDataLayout = ((LinearLayout) this.noDataStub.inflate());
			// The listener is read only here, so setRetryListener must be called before the first
			// showEmpty or showNoDataTip call to reach this panel.
			noDataLayout.setOnClickListener(this.reloadListener);
			
			this.errorImage = ((ImageView) this.noDataLayout.findViewById(R.id.loading_net_error_img));

			this.noDataText = ((TextView) this.noDataLayout.findViewById(R.id.loading_no_data_tv));
		}
		if (netErrorLayout != null)
			netErrorLayout.setVisibility(View.GONE);

		// The text is set on every call, so a later call with a different resource id updates the
		// tip already on screen.
		noDataText.setText(tipResId);
	}

	public void showNetError() {
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		if (noDataLayout != null)
			noDataLayout.setVisibility(View.GONE);
		if (netErrorLayout != null) {
			netErrorLayout.setVisibility(View.VISIBLE);
		} else {
			netErrorLayout = ((LinearLayout) this.netErrorStub.inflate());
			// As with the no-data panel, only the listener set before this first inflation is
			// attached.
			netErrorLayout.setOnClickListener(this.reloadListener);
		}
	}

	public boolean isShowingContent() {
		// Both checks are needed because hide() hides only the outer view and leaves
		// loading_layout visible.
		return getVisibility() == View.VISIBLE && loadingLayout.getVisibility() == View.VISIBLE;
	}

	public void setRetryListener(OnClickListener reloadListener) {
		this.reloadListener = reloadListener;
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
