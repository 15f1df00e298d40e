/*
 * Wires a TL_ItemBottomView to its children: for each of the repost, comment and like areas the
 * constructor finds the layout, stores it, keeps it in a field and attaches a debouncing click
 * listener calling the matching handler, then stores the text view beside it. unbind clears every
 * stored field and removes the three listeners, and may run only once.
 */
package lib.utsns.ui.tl.view;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


public class TL_ItemBottomView_ViewBinding implements Unbinder {
  private TL_ItemBottomView target;

  /**
   * Each clickable layout is kept here so unbind can remove its listener after the target's fields
   * are nulled.
   */
  private View view2131821087;

  private View view2131822164;

  private View view2131822166;

  @UiThread
  public TL_ItemBottomView_ViewBinding(TL_ItemBottomView target) {
    // The target is also the root searched for children.
    this(target, target);
  }

  @UiThread
  public TL_ItemBottomView_ViewBinding(final TL_ItemBottomView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the constructor throw, naming the field and
    // method from the description string.
    view = Utils.findRequiredView(source, R.id.tl_item_repost_layout, "field 'tlItemRepostLayout' and method 'onRepostClick'");
    target.tlItemRepostLayout = Utils.castView(view, R.id.tl_item_repost_layout, "field 'tlItemRepostLayout'", LinearLayout.class);
    view2131821087 = view;
    // Repeated taps in quick succession are dropped by the debouncing listener, so one tap gives
    // one onRepostClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepostClick(p0);
      }
    });
    target.tlItemRepostTv = Utils.findRequiredViewAsType(source, R.id.tl_item_repost_tv, "field 'tlItemRepostTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tl_item_cmt_layout, "field 'tlItemCmtLayout' and method 'onCmtClic'");
    target.tlItemCmtLayout = Utils.castView(view, R.id.tl_item_cmt_layout, "field 'tlItemCmtLayout'", LinearLayout.class);
    view2131822164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCmtClic(p0);
      }
    });
    target.tlItemCmtTv = Utils.findRequiredViewAsType(source, R.id.tl_item_cmt_tv, "field 'tlItemCmtTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tl_item_up_layout, "field 'tlItemUpLayout' and method 'onUpClick'");
    target.tlItemUpLayout = Utils.castView(view, R.id.tl_item_up_layout, "field 'tlItemUpLayout'", LinearLayout.class);
    view2131822166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpClick(p0);
      }
    });
    target.tlItemUpTv = Utils.findRequiredViewAsType(source, R.id.tl_item_up_tv, "field 'tlItemUpTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TL_ItemBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above instead of clearing
    // twice.
    this.target = null;

    target.tlItemRepostLayout = null;
    target.tlItemRepostTv = null;
    target.tlItemCmtLayout = null;
    target.tlItemCmtTv = null;
    target.tlItemUpLayout = null;
    target.tlItemUpTv = null;

    // The anonymous listeners capture target, so removing them stops the layouts from keeping it
    // reachable.
    view2131821087.setOnClickListener(null);
    view2131821087 = null;
    view2131822164.setOnClickListener(null);
    view2131822164 = null;
    view2131822166.setOnClickListener(null);
    view2131822166 = null;
  }
}
