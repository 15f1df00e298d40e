/*
 * Tab bar for a post's detail screen with repost, comment and like tabs; each tab shows a count,
 * and a sliding indicator marks the selected tab. Construction inflates the layout into this view
 * and binds its children. setTimeLine fills in the counts. A tab click clears all three selected
 * flags, selects the clicked tab, moves the indicator to it and notifies the TabClickListener if
 * one is set. Selection state lives only in the views' selected flags.
 */
package lib.utsns.ui.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lib.utsns.common.view.SliderViewOnDraw;
import lib.utsns.net.bean.TimeLineBean;

import yt.co.app.R;

public class DtlTabView extends RelativeLayout {

    private static final String TAG = "DtlTabView";

    private Context context  = null;

    private View rootView = null;


    @BindView(R.id.end_time_tv)
    LinearLayout dltTabRepostLayout;
    @BindView(R.id.time_zone_tv)
    TextView dltTabRepostTv;
    @BindView(R.id.splash_iv)
    LinearLayout dltTabCmtLayout;
    @BindView(R.id.success_case_country)
    TextView dltTabCmtTv;
    @BindView(R.id.service_type_grid_view)
    LinearLayout dltTabUpLayout;
    @BindView(R.id.success_case_tv_detail)
    TextView dltTabUpTv;
    @BindView(R.id.edit_success_case_detail_count)
    SliderViewOnDraw dltTabSliderViewOnDraw;

    /**
     * Last non-null timeline passed to setTimeLine; it is read only inside that method.
     */
    private TimeLineBean timeLine  = null;

    public DtlTabView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DtlTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DtlTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化Layout
     */
    protected void initView() {
        // With this view as parent, the layout is attached to it and inflate returns this view, so
        // rootView is the tab view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dtl_tab_layout, this);
        // Binds the fields and click handlers through DtlTabView_ViewBinding; this must happen
        // before moveTo or any setter uses the fields.
        ButterKnife.bind(rootView);
        // The indicator starts under the repost tab, but that tab's selected flag is not set until
        // a click.
        dltTabSliderViewOnDraw.moveTo(dltTabRepostLayout, 2, R.color.color_f6a914);
    }

    public void setTimeLine(TimeLineBean timeLine) {
        // A null timeline leaves the current counts on screen. Negative counts are shown as 0; for
        // example, getForwarded() returning -1 fills dtl_repost with 0.
        if (timeLine != null) {
            this.timeLine = timeLine;
            if (this.timeLine.getForwarded() >= 0) {
                dltTabRepostTv.setText(getResources().getString(R.string.dtl_repost, this.timeLine.getForwarded()));
            } else {
                dltTabRepostTv.setText(getResources().getString(R.string.dtl_repost, 0));
            }

            if (this.timeLine.getComments() >= 0) {
                dltTabCmtTv.setText(getResources().getString(R.string.dtl_cmt, this.timeLine.getComments()));
            } else {
                dltTabCmtTv.setText(getResources().getString(R.string.dtl_cmt, 0));
            }

            if (this.timeLine.getLikes() >= 0) {
                dltTabUpTv.setText(getResources().getString(R.string.dtl_up, this.timeLine.getLikes()));
            } else {
                dltTabUpTv.setText(getResources().getString(R.string.dtl_up, 0));
            }
        }
    }

    @OnClick({R.id.dlt_tab_repost_layout})
    public void onRepostClick() {
        // Clearing all three tabs first leaves exactly one tab selected after each click.
        resetTabs();
        dltTabRepostLayout.setSelected(true);
        dltTabSliderViewOnDraw.moveTo(dltTabRepostLayout, 0, R.color.color_f6a914);
        if (tabClickListener != null) {
            tabClickListener.onRepostSelected(dltTabRepostTv);
        }
    }

    @OnClick({R.id.dlt_tab_cmt_layout})
    public void onCmtClic() {
        resetTabs();
        dltTabCmtLayout.setSelected(true);
        dltTabSliderViewOnDraw.moveTo(dltTabCmtLayout, 0, R.color.color_f6a914);
        if (tabClickListener != null) {
            tabClickListener.onCommentSelected(dltTabCmtTv);
        }
    }

    @OnClick({R.id.dlt_tab_up_layout})
    public void onUpClick() {
        resetTabs();
        dltTabUpLayout.setSelected(true);
        dltTabSliderViewOnDraw.moveTo(dltTabUpLayout, 0, R.color.color_f6a914);
        if (tabClickListener != null) {
            tabClickListener.onUpSelected(dltTabUpTv);
        }
    }


    public interface TabClickListener {
        void onRepostSelected(View button);

        void onCommentSelected(View button);

        void onUpSelected(View button);
    }

    private TabClickListener tabClickListener;

    public void setOnTabBtnClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    private void resetTabs() {
        dltTabRepostLayout.setSelected(false);
        dltTabCmtLayout.setSelected(false);
        dltTabUpLayout.setSelected(false);
    }
}
