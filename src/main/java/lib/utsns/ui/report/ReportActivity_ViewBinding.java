/*
 * Connects ReportActivity's view fields to views looked up by id inside a root view, and wires the
 * report button to onReportBtnClick. Every lookup is required, so a missing or wrongly typed view
 * fails in the constructor instead of leaving a null field. unbind reverses this work and may be
 * called only once.
 */
package lib.utsns.ui.report;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;


public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept only so that unbind can detach the click listener after the reportBtn field has been
   * cleared.
   */
  private View reportBtnView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.rprtCmtLayout = Utils.findRequiredViewAsType(source, R.id.rprt_cmt_layout, "field 'rprtCmtLayout'", LinearLayout.class);
    target.rprtCmtUserTv = Utils.findRequiredViewAsType(source, R.id.rprt_cmt_user_tv, "field 'rprtCmtUserTv'", TextView.class);
    target.rprtCmtImg = Utils.findRequiredViewAsType(source, R.id.rprt_cmt_img, "field 'rprtCmtImg'", SimpleDraweeView.class);
    target.rprtCmtTitleTv = Utils.findRequiredViewAsType(source, R.id.rprt_cmt_title_tv, "field 'rprtCmtTitleTv'", TextView.class);
    target.rprtCmtTimeTv = Utils.findRequiredViewAsType(source, R.id.rprt_cmt_time_tv, "field 'rprtCmtTimeTv'", TextView.class);
    target.rprtCmtContentTv = Utils.findRequiredViewAsType(source, R.id.rprt_cmt_content_tv, "field 'rprtCmtContentTv'", TextView.class);
    target.repostGrid = Utils.findRequiredViewAsType(source, R.id.repost_grid, "field 'repostGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.report_btn, "field 'reportBtn' and method 'onReportBtnClick'");
    target.reportBtn = Utils.castView(view, R.id.report_btn, "field 'reportBtn'", Button.class);
    reportBtnView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls onReportBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rprtCmtLayout = null;
    target.rprtCmtUserTv = null;
    target.rprtCmtImg = null;
    target.rprtCmtTitleTv = null;
    target.rprtCmtTimeTv = null;
    target.rprtCmtContentTv = null;
    target.repostGrid = null;
    target.reportBtn = null;

    reportBtnView.setOnClickListener(null);
    reportBtnView = null;
  }
}
