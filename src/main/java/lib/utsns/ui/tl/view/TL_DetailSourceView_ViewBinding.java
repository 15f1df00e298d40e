/*
 * Connects a TL_DetailSourceView to its child views: the constructor looks up each required child,
 * stores it in the target's fields and wires the source layout's click to onSourceClick, and
 * unbind undoes all of it. The clickable view is kept in its own field so unbind can still remove
 * its listener after the target's fields are cleared.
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


public class TL_DetailSourceView_ViewBinding implements Unbinder {
  private TL_DetailSourceView target;

  private View view2131822160;

  @UiThread
  public TL_DetailSourceView_ViewBinding(TL_DetailSourceView target) {
    // Uses the target view itself as the root the children are searched in.
    this(target, target);
  }

  @UiThread
  public TL_DetailSourceView_ViewBinding(final TL_DetailSourceView target, View source) {
    this.target = target;

    View view;
    // A missing id in source, or a view of another type, makes the lookup throw with the
    // description string naming the field.
    target.tlItemRpstContentTv = Utils.findRequiredViewAsType(source, R.id.tl_item_rpst_content_tv, "field 'tlItemRpstContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tl_item_rpst_content_layout, "field 'tlItemRpstSourceContentLayout' and method 'onSourceClick'");
    target.tlItemRpstSourceContentLayout = Utils.castView(view, R.id.tl_item_rpst_content_layout, "field 'tlItemRpstSourceContentLayout'", RelativeLayout.class);
    view2131822160 = view;
    // The debouncing listener drops repeated clicks in quick succession, so a double tap reaches
    // onSourceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSourceClick(p0);
      }
    });
    target.tlItemRpstSourceImg = Utils.findRequiredViewAsType(source, R.id.tl_item_rpst_source_img, "field 'tlItemRpstSourceImg'", SimpleDraweeView.class);
    target.tlItemRpstSourceContentTv = Utils.findRequiredViewAsType(source, R.id.tl_item_rpst_source_content_tv, "field 'tlItemRpstSourceContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TL_DetailSourceView target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlItemRpstContentTv = null;
    target.tlItemRpstSourceContentLayout = null;
    target.tlItemRpstSourceImg = null;
    target.tlItemRpstSourceContentTv = null;

    // The anonymous listener captures target, so removing it stops the layout from keeping the
    // target reachable.
    view2131822160.setOnClickListener(null);
    view2131822160 = null;
  }
}
