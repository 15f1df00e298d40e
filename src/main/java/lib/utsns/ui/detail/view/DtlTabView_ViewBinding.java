/*
 * Butter Knife binding for DtlTabView. It finds the three tab layouts, their count texts and the
 * slider in the source view and stores them in the view's fields. It also wires each tab layout's
 * click to onRepostClick, onCmtClic or onUpClick. The clickable views are kept here so that unbind
 * can detach their listeners after clearing the target's fields. unbind may be called once; a
 * second call throws because target is already null.
 */
package lib.utsns.ui.detail.view;

import lib.utsns.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lib.utsns.common.view.SliderViewOnDraw;

public class DtlTabView_ViewBinding implements Unbinder {

    private DtlTabView target;

    private View repostClickView;
    private View commentClickView;
    private View upClickView;

    @UiThread
    public DtlTabView_ViewBinding(DtlTabView view) {
        // The view serves both as the binding target and as the root in which its children are
        // looked up.
        this(view, view);
    }

    @UiThread
    public DtlTabView_ViewBinding(final DtlTabView target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent; its message names both the field and the
        // click method that need the view.
        View repostView = Utils.findRequiredView(source, R.id.dlt_tab_repost_layout, "field 'dltTabRepostLayout' and method 'onRepostClick'");
        target.dltTabRepostLayout = Utils
                .castView(repostView, R.id.dlt_tab_repost_layout, "field 'dltTabRepostLayout'", LinearLayout.class);
        repostClickView = repostView;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast
        // double tap runs onRepostClick once.
        repostView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRepostClick();
            }
        });

        target.dltTabRepostTv = Utils.findRequiredViewAsType(source, R.id.dlt_tab_repost_tv, "field 'dltTabRepostTv'", TextView.class);

        View commentView = Utils.findRequiredView(source, R.id.dlt_tab_cmt_layout, "field 'dltTabCmtLayout' and method 'onCmtClic'");
        target.dltTabCmtLayout = Utils.castView(commentView, R.id.dlt_tab_cmt_layout, "field 'dltTabCmtLayout'",
                LinearLayout.class);
        commentClickView = commentView;
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCmtClic();
            }
        });

        target.dltTabCmtTv = Utils.findRequiredViewAsType(source, R.id.dlt_tab_cmt_tv, "field 'dltTabCmtTv'", TextView.class);

        View upView = Utils.findRequiredView(source, R.id.dlt_tab_up_layout, "field 'dltTabUpLayout' and method 'onUpClick'");
        target.dltTabUpLayout = Utils.castView(upView, R.id.dlt_tab_up_layout, "field 'dltTabUpLayout'", LinearLayout.class);
        upClickView = upView;
        upView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpClick();
            }
        });

        target.dltTabUpTv = Utils.findRequiredViewAsType(source, R.id.dlt_tab_up_tv, "field 'dltTabUpTv'", TextView.class);
        target.dltTabSliderViewOnDraw = Utils
                .findRequiredViewAsType(source, R.id.dlt_tab_SliderViewOnDraw, "field 'dltTabSliderViewOnDraw'", SliderViewOnDraw.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final DtlTabView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dltTabRepostLayout = null;
        target.dltTabRepostTv = null;
        target.dltTabCmtLayout = null;
        target.dltTabCmtTv = null;
        target.dltTabUpLayout = null;
        target.dltTabUpTv = null;
        target.dltTabSliderViewOnDraw = null;

        // The listeners hold the target, so they are removed from the views here; without this, a
        // click after unbind would still call into the view.
        repostClickView.setOnClickListener(null);
        repostClickView = null;

        commentClickView.setOnClickListener(null);
        commentClickView = null;

        upClickView.setOnClickListener(null);
        upClickView = null;
    }
}
